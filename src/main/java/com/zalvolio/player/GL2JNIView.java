package com.zalvolio.player;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL ES 2.0 surface the HD player draws on: the player's native renderer is told the
 * surface size and draws each frame into the current GL context.
 */
public class GL2JNIView extends GLSurfaceView {

	public GL2JNIView(Context context, final KMPlayer player) {
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				player.setDisplaySize(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				player.callbackRendering();
			}
		});
	}
}
