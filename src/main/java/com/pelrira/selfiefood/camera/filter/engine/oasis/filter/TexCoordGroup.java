/*
 * A group holding one plain GlFilterBase, so each draw is a single pass into the ring's next frame
 * buffer, and that buffer's texture is returned.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;

import java.util.ArrayList;

/**
 * Copies a bitmap texture into the frame-buffer chain with the texture coordinates it is drawn
 * with, so the later passes all read a texture of the output size.
 */
public class TexCoordGroup extends FilterOasisGroup {
    public TexCoordGroup() {
        super(new ArrayList<GlFilterBase>());
        mFilters.add(new GlFilterBase());
    }
}
