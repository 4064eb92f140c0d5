/*
 * Builds a one-filter Oasis group from a lookup-table image stored as a raw resource, and exposes
 * setIntensity to scale its effect. The raw bytes are read fully and then decoded. This avoids the
 * density scaling BitmapFactory.decodeResource applies to drawables, so the table keeps its exact
 * pixel size.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.LookupTableFilter;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGroup;

import java.io.InputStream;
import java.util.ArrayList;

import unnamed.StreamUtils;

public class FilterOasisLUTRaw extends FilterOasisGroup {
    LookupTableFilter mLut;
    public FilterOasisLUTRaw(Context context, int resId){
        super(init(context,resId));
        // Kept so setIntensity can reach the lookup filter without searching the group.
        mLut = (LookupTableFilter) mFilters.get(0);
    }

    static ArrayList<GlFilterBase> init(Context context, int resId){
        ArrayList<GlFilterBase> filters = new ArrayList<>();
        if(0 == resId){
            filters.add(new GlFilterBase());
        } else {
            InputStream s = context.getResources().openRawResource(resId);
            // The whole resource is buffered in memory because decodeByteArray needs the complete
            // byte array.
            byte[] lutbuf = StreamUtils.readBytes(s);
            Bitmap bitmap = BitmapFactory.decodeByteArray(lutbuf, 0, lutbuf.length);
            LookupTableFilter lut = new LookupTableFilter(bitmap);
            filters.add(lut);
        }
        return filters;
    }

    /**
     * Forwards the value to the lookup filter; the group itself holds no intensity.
     */
    public void setIntensity(float intensity){
        mLut.setIntensity(intensity);
    }
}
