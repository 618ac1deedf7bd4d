/*
 * Stand-in for the desugar runtime's ThrowableExtension (Bazel/D8 desugaring support, which is not
 * published): the one call the code makes, printing a throwable's stack trace.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
