/*
 * Declares native helpers that read GL pixels into a native buffer address, upload RGB texture
 * data from one, and blur a Bitmap in place of Java code.
 */
package com.linecorp.b612.android.gl;

import android.graphics.Bitmap;

public class GlNativeHelper {
	static {
		System.loadLibrary("stlport_shared");
		System.loadLibrary("b612_glnativehelper");
	}

	public native void glReadPixels(int x, int y, int width, int height, int format, int type, long rgbaBuffer);
	public native void glTexImage2DRGB(int width, int height, long rgbBuffer);
	public native void blurFilter(Bitmap bitmapData, int divideSize);
}
