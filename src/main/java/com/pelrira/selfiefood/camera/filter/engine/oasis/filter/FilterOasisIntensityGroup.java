/*
 * Wraps a single IntensityFilter in an Oasis group so a per-draw strength can be passed with each
 * frame. drawWithIntensity stores the value on the child filter, then runs the group draw. The
 * child pushes the stored value to the shader in its pre-draw hook.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.ParamFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class FilterOasisIntensityGroup extends FilterOasisGroup {
    /**
     * Field initializers run after the super constructor, so mFilters already holds the list from
     * createFilters and index 0 is the IntensityFilter.
     */
    IntensityFilter intensityFilter = (IntensityFilter)mFilters.get(0);

    private static ArrayList<GlFilterBase> createFilters() {
        ArrayList<GlFilterBase> list = new ArrayList<>();
        list.add(new IntensityFilter());
        return list;
    }

    static final class IntensityFilter extends ParamFilter {
        float intensity;

        public IntensityFilter() {
            intensity = 0.0F;
        }

        // Only stores the value; it is applied to the shader right before drawing
        @Override
        public final void setIntensity(float f) {
            // Calls made before the filter is initialized are ignored, so the previous value,
            // starting at 0, stays in effect.
            if (isInitialized()) {
                intensity = f;
            }
        }

        /**
         * Runs just before the draw call, so the parent's setIntensity sees the latest stored
         * value on every frame.
         */
        @Override
        public final void onDrawArraysPre() {
            super.setIntensity(intensity);
        }
    }

    public FilterOasisIntensityGroup() {
        super(createFilters());
    }

    public final int drawWithIntensity(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2, float f) {
        intensityFilter.setIntensity(f);
        return onDraw(i, floatBuffer, floatBuffer2);
    }
}
