/*
 * Checks FoodFilters.createFilterForType for every FilterType. Native graphics mode makes decoded
 * bitmaps hold real pixel values. The no-filter type yields a FilterOasisBlankFilter that passes
 * its input through. Every other type yields a FilterOasisLUTRaw whose table is checked for size
 * and gradient layout. A sampled signature proves that no two types share a back-camera table. It
 * also proves front and back tables differ, except for _FILTER_sushi_03.
 */
package com.pelrira.selfiefood.camera.filter.engine.oasis.filter.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters.FilterType;
import com.pelrira.selfiefood.camera.filter.engine.gpuimage.LookupTableFilter;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Every filter type builds its filter from its lookup image, for the back camera and the gallery
 * and for the front camera, and each image is a lookup table in the layout LookupTableFilter reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterLookupTablesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noFilterIsTheEmptyGroup() {
        FilterOasisGroup group = FoodFilters.createFilterForType(context, FilterType._FILTER_no_filter, true);
        assertTrue(group instanceof FilterOasisBlankFilter);
        group.init();
        // An empty group hands its input texture on.
        assertEquals(7, group.onDraw(7, null, null));
    }

    @Test
    public void eachTypeDecodesToALookupTable() {
        // Maps each back-table signature to the first type that produced it; a repeat means two
        // types decode to the same image.
        Map<String, FilterType> seen = new HashMap<>();
        for (FilterType type : FilterType.values()) {
            if (type == FilterType._FILTER_no_filter) {
                continue;
            }
            Bitmap back = table(type, false);
            Bitmap front = table(type, true);
            checkLayout(type, back);
            checkLayout(type, front);
            // put returns the type already stored for that signature, so null means the table is
            // new; on a clash the message names both types.
            FilterType other = seen.put(signature(back), type);
            assertEquals("same table as " + other + ": " + type, null, other);
            // _FILTER_sushi_03 is the one type whose front-camera table equals its back table;
            // every other type must decode a different front image.
            if (type == FilterType._FILTER_sushi_03) {
                assertEquals(signature(back), signature(front));
            } else {
                assertNotEquals(type.name(), signature(back), signature(front));
            }
        }
        // Every type except the no-filter one contributed its own signature.
        assertEquals(FilterType.values().length - 1, seen.size());
    }

    private Bitmap table(FilterType type, boolean front) {
        FilterOasisGroup group = FoodFilters.createFilterForType(context, type, front);
        assertTrue(type.name(), group instanceof FilterOasisLUTRaw);
        // mLut.getTable() is the decoded bitmap the lookup filter samples from.
        return ((FilterOasisLUTRaw) group).mLut.getTable();
    }

    /**
     * 512 x 512, 8 x 8 tiles of 64 levels: red grows along x in a tile, green along y, blue with
     * the tile index.
     */
    private static void checkLayout(FilterType type, Bitmap table) {
        assertEquals(LookupTableFilter.TABLE_SIZE, table.getWidth());
        assertEquals(LookupTableFilter.TABLE_SIZE, table.getHeight());
        // Pixel (0, 0) is the darkest entry of the first tile, the base each gradient must exceed
        // by more than 128.
        int dark = table.getPixel(0, 0);
        assertTrue(type.name(), Color.red(table.getPixel(63, 0)) > Color.red(dark) + 128);
        assertTrue(type.name(), Color.green(table.getPixel(0, 63)) > Color.green(dark) + 128);
        // (448, 448) is the top-left pixel of the last tile, since 7 x 64 = 448, and there blue is
        // at its highest.
        assertTrue(type.name(), Color.blue(table.getPixel(448, 448)) > Color.blue(dark) + 128);
        // Red restarts at the next tile: x = 64 is the first column of tile 1, so its red is below
        // that of x = 63, the last column of tile 0.
        assertTrue(type.name(), Color.red(table.getPixel(64, 0)) < Color.red(table.getPixel(63, 0)));
    }

    private static String signature(Bitmap table) {
        StringBuilder sb = new StringBuilder();
        // Samples 14 pixels, i = 0, 37, ..., 481, with y = 7i mod 512 (i = 37 gives y = 259),
        // enough to tell the images apart without reading them whole.
        for (int i = 0; i < 512; i += 37) {
            sb.append(Integer.toHexString(table.getPixel(i, (i * 7) % 512))).append(',');
        }
        return sb.toString();
    }
}
