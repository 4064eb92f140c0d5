/*
 * Chains GL passes: each child draws the texture left by the one before into the next buffer of a
 * frame-buffer ring, so the texture of the last child's buffer is the group's output. Init,
 * destroy and size changes go to every child in list order. Subclasses add their children to
 * mFilters after calling the constructor.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import unnamed.GroupFrameBuffer;

/**
 * Runs its filters in list order, each into the next buffer of its frame-buffer ring (the shared
 * one unless setGroupFrameBuffer gave another), and returns the texture of the last pass. An empty
 * group returns its input texture.
 */
public class FilterOasisGroup extends GlFilterBase {
    protected ArrayList<GlFilterBase> mFilters;
    /**
     * A shared instance by default, so every group that keeps it draws into the same ring.
     */
    protected GroupFrameBuffer mFrameBuffer = GroupFrameBuffer.getInstance();

    public FilterOasisGroup(ArrayList<GlFilterBase> filters) {
        // Kept as given, not copied; subclasses fill it after super().
        mFilters = filters;
    }

    public void setGroupFrameBuffer(GroupFrameBuffer frameBuffer) {
        mFrameBuffer = frameBuffer;
    }

    @Override
    public void onInit() {
        for (GlFilterBase filter : mFilters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        for (GlFilterBase filter : mFilters) {
            filter.destroy();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GlFilterBase filter : mFilters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            // Returns -1 before any buffer is bound; FilterOasisSoftFocus checks for this value.
            return -1;
        }
        int texture = textureId;
        for (GlFilterBase filter : mFilters) {
            // Binding must come before the child draws and ending after it, or the child renders
            // into whatever target was bound.
            mFrameBuffer.bindNextFramebuffer();
            filter.onDraw(texture, cubeBuffer, textureBuffer);
            texture = mFrameBuffer.endAndGetTexture();
        }
        return texture;
    }
}
