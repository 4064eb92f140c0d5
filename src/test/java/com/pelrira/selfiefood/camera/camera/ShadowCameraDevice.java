/*
 * Extends ShadowCamera with fixed parameters and a synchronous capture. getParameters fills a
 * Parameters object with the supported values once, and takePicture counts each call and runs the
 * shutter and JPEG callbacks on the caller's thread before it returns. Tests read picturesTaken
 * and may set inputImage beforehand.
 */
package com.pelrira.selfiefood.camera.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the camera device: Robolectric's ShadowCamera plus the 4-argument takePicture it
 * leaves out. The JPEG callback gets a real JPEG made from the input image (a plain food-coloured
 * picture unless a test sets one), the way a camera hands over its capture; the parameters
 * list what a phone camera supports.
 */
@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {
    /**
     * Null gives the default picture; an image a test sets stays in use for every later capture
     * until it is cleared.
     */
    public static Bitmap inputImage;
    public static int picturesTaken;

    @RealObject
    private Camera camera;

    /**
     * A device's parameters: 4:3 and 16:9 preview and picture sizes, flash off/torch, auto and
     * continuous focus with one focus area, and zoom.
     */
    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        // A Parameters object that already has max-zoom counts as filled, so values set on it
        // since are left alone.
        if (parameters.get("max-zoom") == null) {
            parameters.set("preview-size-values", "320x240,640x480,1280x960,1280x720,1920x1080");
            parameters.set("picture-size-values", "640x480,1280x960,2560x1920,1920x1080,3264x2448");
            parameters.set("flash-mode-values", "off,torch");
            parameters.set("focus-mode-values", "auto,continuous-picture");
            parameters.set("max-num-focus-areas", "1");
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", "10");
        }
        // The shadow keeps its own supported-mode lists; they are set on every call so its getters
        // agree with the strings above.
        ShadowCamera.ShadowParameters shadow = Shadow.extract(parameters);
        shadow.setSupportedFlashModes("off", "torch");
        shadow.setSupportedFocusModes("auto", "continuous-picture");
        return parameters;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        picturesTaken++;
        if (shutter != null) {
            shutter.onShutter();
        }
        Bitmap image = inputImage;
        if (image == null) {
            // Default picture: 640x480, filled with a single colour.
            image = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            new Canvas(image).drawColor(Color.rgb(214, 120, 40));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90; the raw and postview callbacks are never called.
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (jpeg != null) {
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
