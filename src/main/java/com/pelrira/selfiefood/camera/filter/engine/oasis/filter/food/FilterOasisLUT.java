/*
 * Builds a one-filter Oasis group that applies a colour lookup table decoded from a drawable
 * resource. A resource id of 0 selects a plain GlFilterBase in place of the table.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelrira.selfiefood.camera.filter.engine.gpuimage.GlFilterBase;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.LookupTableFilter;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGroup;

import java.util.ArrayList;

public class FilterOasisLUT extends FilterOasisGroup {

    public FilterOasisLUT(Context context, int resId){
        super(init(context,resId));
    }

    static ArrayList<GlFilterBase> init(Context context, int resId){
        ArrayList<GlFilterBase> filters = new ArrayList<>();
        Bitmap bitmap;
        LookupTableFilter lut;
        // 0 is never a valid Android resource id, so it is used here to mean no table.
        if(0 == resId){
            filters.add(new GlFilterBase());
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(),resId);
            lut = new LookupTableFilter(bitmap);
            filters.add(lut);
        }
        return filters;
    }

}
