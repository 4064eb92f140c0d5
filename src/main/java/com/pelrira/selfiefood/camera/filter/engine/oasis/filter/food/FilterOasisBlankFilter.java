/*
 * An Oasis group built with no child filters, so its output depends entirely on how
 * FilterOasisGroup handles an empty list.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter.food;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGroup;

import java.util.ArrayList;

public class FilterOasisBlankFilter extends FilterOasisGroup{

    public FilterOasisBlankFilter() {
        super(new ArrayList<GlFilterBase>());
    }
}
