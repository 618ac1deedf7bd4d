package com.bratanor.util;

import java.lang.reflect.Method;

/** Calls of methods the platform hides. */
public class ReflectionUtils {

	/** A no-argument method of an object, called by name (also when it is not public). */
	public static class MethodInvoker {
		private final Object target;
		private final String methodName;

		public MethodInvoker(Object target, String methodName) {
			this.target = target;
			this.methodName = methodName;
		}

		public Object invoke() throws Exception {
			Method method = target.getClass().getDeclaredMethod(methodName);
			method.setAccessible(true);
			return method.invoke(target);
		}
	}
}
