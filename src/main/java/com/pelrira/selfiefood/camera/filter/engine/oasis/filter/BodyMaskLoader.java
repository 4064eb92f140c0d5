/*
 * Builds the body focus mask for a MaskBlendFilter. It decodes a drawable, resizes it to 128 by
 * 128, keeps one byte per pixel from the green channel and uploads the bytes as a GL_ALPHA
 * texture, storing the id in bodyMaskTexture. MaskBlendFilter.onInit queues it with runOnDraw, so
 * it runs later inside onDraw.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GpuShaders;

import java.nio.ByteBuffer;

final class BodyMaskLoader implements Runnable {

    final TiltShiftGroup.MaskBlendFilter filter;

    BodyMaskLoader(TiltShiftGroup.MaskBlendFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;

        Bitmap bmp = TiltShiftGroup.MaskBlendFilter.scaleBitmap(BitmapFactory.decodeResource(FoodApplication.getContext().getResources(), R.drawable.ff_focus_mask_body, options),
                128,
                128,
                false);

        ByteBuffer data = ByteBuffer.allocate(bmp.getHeight() * bmp.getWidth());
        for (int i = 0; i < bmp.getHeight(); ++i) {
            for (int j = 0; j < bmp.getWidth(); ++j) {
                int pixel = bmp.getPixel(j, i);
                // Green is 0..255. The byte cast keeps the same eight bits, so 200 becomes -56 in
                // Java, but GL reads it back as unsigned 200.
                char value = (char) Color.green(pixel);
                data.put((byte) value);
            }
        }
        data.position(0);

        this.filter.bodyMaskTexture = GpuShaders.loadTexture(data, bmp.getWidth(), bmp.getHeight(),
                GLES20.GL_ALPHA, this.filter.bodyMaskTexture);
    }
}
