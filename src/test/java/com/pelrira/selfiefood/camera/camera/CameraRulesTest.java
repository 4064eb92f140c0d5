/*
 * Feeds SizeSelector fixed lists of camera sizes and checks the size each GridRatio receives,
 * including null when no size has the ratio's shape and the larger picture the front camera gets.
 */
package com.pelrira.selfiefood.camera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.hardware.Camera;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CameraSize;
import unnamed.SizeSelector;

/**
 * The aspect-ratio rules the camera's parameters rest on: each ratio only takes sizes of its shape,
 * and the smallest one above the bound wins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FoodApplication.class)
public class CameraRulesTest {

    /**
     * Camera.Size is an inner class, so a Camera instance is needed to build one. Arguments are
     * width-height pairs: sizes(320, 240, 640, 480) gives 320x240 and 640x480, and an odd count
     * throws.
     */
    private static List<Camera.Size> sizes(int... wh) {
        Camera camera = Camera.open(0);
        List<Camera.Size> list = new ArrayList<>();
        for (int i = 0; i < wh.length; i += 2) {
            list.add(camera.new Size(wh[i], wh[i + 1]));
        }
        camera.release();
        return list;
    }

    @Test
    public void previewSizeFollowsTheAspectRatio() {
        // Three 4:3 sizes and two 16:9 ones (1280x720, 1920x1080); each ratio may only choose from
        // its own shape.
        List<Camera.Size> list = sizes(320, 240, 640, 480, 1280, 960, 1280, 720, 1920, 1080);
        CameraSize threeToFour = SizeSelector.selectPreviewSize(list, GridRatio.TREE_TO_FOUR);
        assertEquals(640, threeToFour.width);
        assertEquals(480, threeToFour.height);
        // 1:1 is cropped from the 4:3 frame, so it picks the same size.
        assertEquals(threeToFour.toString(), SizeSelector.selectPreviewSize(list, GridRatio.ONE_TO_ONE).toString());
        CameraSize full = SizeSelector.selectPreviewSize(list, GridRatio.FULL);
        assertEquals(1280, full.width);
        assertEquals(720, full.height);
    }

    @Test
    public void noSizeOfTheRatioGivesNone() {
        // Only 4:3 sizes, so FULL gets null rather than a nearest match.
        assertNull(SizeSelector.selectPreviewSize(sizes(640, 480, 1280, 960), GridRatio.FULL));
    }

    @Test
    public void frontPictureIsBoundedAt2560() {
        // 2560x1920 is not above the bound and 4032x3024 is larger than 3264x2448, so the front
        // picture must be 3264x2448.
        List<Camera.Size> list = sizes(1280, 960, 2560, 1920, 3264, 2448, 4032, 3024);
        CameraSize front = SizeSelector.selectPictureSize(list, GridRatio.TREE_TO_FOUR, true);
        assertEquals(3264, front.width);
        assertEquals(2448, front.height);
    }
}
