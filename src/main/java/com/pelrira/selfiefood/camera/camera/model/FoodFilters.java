/*
 * Catalogues the food camera's colour filters as an enum. Each entry bundles a numeric id, a
 * filter class, two raw resources, an unsharpen strength, a list icon, name and icon-label
 * strings, a tint amount and a group string. createFilterForType records the chosen type in a
 * static field. It returns a blank filter for no-filter; for every other type it builds the
 * entry's class reflectively with a context and one of the two raw resources. fromId maps numeric
 * ids back to entries and falls back to no-filter.
 */
package com.pelrira.selfiefood.camera.camera.model;

import android.content.Context;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGroup;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.food.FilterOasisBlankFilter;
import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.food.FilterOasisLUTRaw;

import java.lang.reflect.Constructor;

import unnamed.Logger;
import unnamed.LoggerFactory;

public class FoodFilters {

    /**
     * Strength values handed to entries; go by the value, not the name, e.g. UNSHARPEN_010 holds
     * 0.3 and UNSHARPEN_088 holds 0.7.
     */
    public static final float UNSHARPEN_000 = 0.0F;
    public static final float UNSHARPEN_010 = 0.3F;
    public static final float UNSHARPEN_088 = 0.7F;
    public static final float UNSHARPEN_150 = 0.8F;

    private static final Logger LOG = LoggerFactory.DEFAULT;

    /**
     * Last type passed to createFilterForType, starting as no-filter; it reflects whichever call
     * ran most recently.
     */
    public static FilterType currentFilterType = FilterType._FILTER_no_filter;

    /**
     * extra selects the alternate raw resource and has no effect for no-filter. The result can be
     * null, because createGroup logs and swallows reflective failures.
     */
    public static FilterOasisGroup createFilterForType(Context context, FilterType type, boolean extra) {

        FilterOasisGroup filterGroup;
        // Recorded before construction, so it changes even when the group can't be built.
        currentFilterType = type;
        switch (type) {
            case _FILTER_no_filter:
                filterGroup = new FilterOasisBlankFilter();
                break;
            default:
                filterGroup = type.createGroup(context, extra);
        }
        return filterGroup;
    }

    public enum FilterType {
        /**
         * Arguments in order: id, filter class, raw resource, alternate raw resource, strength,
         * list icon, name, icon label, alpha, secondary alpha, group. The zero resources here are
         * never read, because createFilterForType never calls createGroup for this entry.
         */
        _FILTER_no_filter(0, FilterOasisBlankFilter.class, 0, 0, 0.0F, R.drawable.fx_list_original, R.string.original, R.string.filter_icon_OR1,
                1.0F, 1.0F, 0),
        // yummy(YU)
        _FILTER_default_01(1, FilterOasisLUTRaw.class, R.raw.ff_default_01, R.raw.f_default_01, UNSHARPEN_088,
                R.drawable.fx_list_default_01, R.string.default_01, R.string.filter_icon_YU1,
                1.0F, 1.0F, R.string.filter_group_yummy),
        _FILTER_sushi_02(2, FilterOasisLUTRaw.class, R.raw.ff_sushi_02, R.raw.f_sushi_02, UNSHARPEN_088,
                R.drawable.fx_list_sushi_02, R.string.default_01, R.string.filter_icon_YU2,
                1.0F, 1.0F, R.string.filter_group_yummy),
        _FILTER_noodle_vongole_04(3, FilterOasisLUTRaw.class, R.raw.ff_noodle_vongole_04, R.raw.f_noodle_vongole_04, UNSHARPEN_088,
                R.drawable.fx_list_noodle_vongole_04, R.string.default_01, R.string.filter_icon_YU3,
                1.0F, 1.0F, R.string.filter_group_yummy),
        /**
         * Ids don't follow declaration order (yummy jumps from 3 to 25), so fromId matches by
         * value rather than by ordinal.
         */
        _FILTER_white_04(25, FilterOasisLUTRaw.class, R.raw.ff_white_04, R.raw.f_white_04, UNSHARPEN_088,
                R.drawable.fx_list_white_04, R.string.default_01, R.string.filter_icon_YU4,
                1.0F, 0.9F, R.string.filter_group_yummy),
        _FILTER_white_06(26, FilterOasisLUTRaw.class, R.raw.ff_white_06, R.raw.f_white_06, UNSHARPEN_088,
                R.drawable.fx_list_white_06, R.string.default_01, R.string.filter_icon_YU5,
                1.0F, 1.0F, R.string.filter_group_yummy),
        // positano(PO)
        _FILTER_positano_01(91, FilterOasisLUTRaw.class, R.raw.ff_positano_01, R.raw.f_positano_01, UNSHARPEN_088,
                R.drawable.fx_list_positano_01, R.string.positano_01, R.string.filter_icon_PO1,
                1.0F, 0.9F, R.string.filter_group_positano),
        /**
         * Positano ids run from 91 to 95; each id must stay unique, because fromId returns the
         * first match.
         */
        _FILTER_positano_02(92, FilterOasisLUTRaw.class, R.raw.ff_positano_02, R.raw.f_positano_02, UNSHARPEN_088,
                R.drawable.fx_list_positano_02, R.string.positano_01, R.string.filter_icon_PO2,
                1.0F, 1.0F, R.string.filter_group_positano),
        _FILTER_positano_03(93, FilterOasisLUTRaw.class, R.raw.ff_positano_03, R.raw.f_positano_03, UNSHARPEN_088,
                R.drawable.fx_list_positano_03, R.string.positano_01, R.string.filter_icon_PO3,
                1.0F, 1.0F, R.string.filter_group_positano),
        /**
         * This secondary value of 0.8 becomes tintAmount 0.8; entries passing 1.0 get tintAmount
         * 1.0.
         */
        _FILTER_positano_04(94, FilterOasisLUTRaw.class, R.raw.ff_positano_04, R.raw.f_positano_04, UNSHARPEN_088,
                R.drawable.fx_list_positano_04, R.string.positano_01, R.string.filter_icon_PO4,
                1.0F, 0.8F, R.string.filter_group_positano),
        _FILTER_positano_05(95, FilterOasisLUTRaw.class, R.raw.ff_positano_05, R.raw.f_positano_05, UNSHARPEN_088,
                R.drawable.fx_list_positano_05, R.string.positano_01, R.string.filter_icon_PO5,
                1.0F, 1.0F, R.string.filter_group_positano),
        // picnic(PI)
        _FILTER_picnic_park_01(32, FilterOasisLUTRaw.class, R.raw.ff_picnic_park_01, R.raw.f_picnic_park_01, UNSHARPEN_088,
                R.drawable.fx_list_picnic_park_01, R.string.picnic_park_01, R.string.filter_icon_PI1,
                1.0F, 0.9F, R.string.filter_group_picnic),
        /**
         * The raw and icon resource names differ from the constant name (picnic_02, not
         * picnic_park_02), so check the R names when editing.
         */
        _FILTER_picnic_park_02(33, FilterOasisLUTRaw.class, R.raw.ff_picnic_02, R.raw.f_picnic_02, UNSHARPEN_088,
                R.drawable.fx_list_picnic_02, R.string.picnic_park_01, R.string.filter_icon_PI2,
                1.0F, 0.8F, R.string.filter_group_picnic),
        /**
         * Shares the picnic_02 list icon with the entry above; only its raw resources differ.
         */
        _FILTER_picnic_park_03(34, FilterOasisLUTRaw.class, R.raw.ff_picnic_cho_03, R.raw.f_picnic_cho_03, UNSHARPEN_088,
                R.drawable.fx_list_picnic_02, R.string.picnic_park_01, R.string.filter_icon_PI3,
                1.0F, 1.0F, R.string.filter_group_picnic),
        // tropical(TR)
        _FILTER_sparkling_01(28, FilterOasisLUTRaw.class, R.raw.ff_sparkling_01, R.raw.f_sparkling_01, UNSHARPEN_088,
                R.drawable.fx_list_sparkling_01, R.string.sparkling_01, R.string.filter_icon_TR1,
                1.0F, 0.9F, R.string.filter_group_tropical),
        /**
         * Every tropical entry passes 0.9, so the whole group gets tintAmount 0.9.
         */
        _FILTER_sparkling_02(29, FilterOasisLUTRaw.class, R.raw.ff_sparkling_02, R.raw.f_sparkling_02, UNSHARPEN_088,
                R.drawable.fx_list_sparkling_02, R.string.sparkling_01, R.string.filter_icon_TR2,
                1.0F, 0.9F, R.string.filter_group_tropical),
        _FILTER_sparkling_03(30, FilterOasisLUTRaw.class, R.raw.ff_sparkling_03, R.raw.f_sparkling_03, UNSHARPEN_088,
                R.drawable.fx_list_sparkling_03, R.string.sparkling_01, R.string.filter_icon_TR3,
                1.0F, 0.9F, R.string.filter_group_tropical),
        _FILTER_sparkling_04(31, FilterOasisLUTRaw.class, R.raw.ff_sparkling_04, R.raw.f_sparkling_04, UNSHARPEN_088,
                R.drawable.fx_list_sparkling_04, R.string.sparkling_01, R.string.filter_icon_TR4,
                1.0F, 0.9F, R.string.filter_group_tropical),
        // sweet(SW)
        _FILTER_sweet_dessert(17, FilterOasisLUTRaw.class, R.raw.ff_sweet_dessert, R.raw.f_sweet_dessert, UNSHARPEN_088,
                R.drawable.fx_list_sweet_dessert, R.string.sweet_dessert, R.string.filter_icon_SW1,
                1.0F, 1.0F, R.string.filter_group_sweet),
        _FILTER_sweet_strawberry(18, FilterOasisLUTRaw.class, R.raw.ff_sweet_strawberry, R.raw.f_sweet_strawberry, UNSHARPEN_088,
                R.drawable.fx_list_sweet_strawberry, R.string.sweet_dessert, R.string.filter_icon_SW2,
                1.0F, 1.0F, R.string.filter_group_sweet),
        _FILTER_kinfolk_gelato(19, FilterOasisLUTRaw.class, R.raw.ff_kinfolk_gelato, R.raw.f_kinfolk_gelato, UNSHARPEN_088,
                R.drawable.fx_list_kinfolk_gelato, R.string.sweet_dessert, R.string.filter_icon_SW3,
                1.0F, 1.0F, R.string.filter_group_sweet),
        _FILTER_sweet_vanilla(27, FilterOasisLUTRaw.class, R.raw.ff_sweet_vanilla, R.raw.f_sweet_vanilla, UNSHARPEN_088,
                R.drawable.fx_list_sweet_vanilla, R.string.sweet_dessert, R.string.filter_icon_SW4,
                1.0F, 1.0F, R.string.filter_group_sweet),
        // fresh salad(FR)
        _FILTER_fresh_salad_01(4, FilterOasisLUTRaw.class, R.raw.ff_fresh_salad_01, R.raw.f_fresh_salad_01, UNSHARPEN_088,
                R.drawable.fx_list_fresh_salad_01, R.string.fresh_salad_01, R.string.filter_icon_FR1,
                1.0F, 1.0F, R.string.filter_group_fresh),
        _FILTER_test_05(5, FilterOasisLUTRaw.class, R.raw.ff_test_05, R.raw.f_test_05, UNSHARPEN_088,
                R.drawable.fx_list_test_05, R.string.fresh_salad_01, R.string.filter_icon_FR2,
                1.0F, 1.0F, R.string.filter_group_fresh),
        /**
         * Both raw arguments name ff_sushi_03, so the extra flag gives the same resource for this
         * entry.
         */
        _FILTER_sushi_03(6, FilterOasisLUTRaw.class, R.raw.ff_sushi_03, R.raw.ff_sushi_03, UNSHARPEN_088,
                R.drawable.fx_list_sushi_03, R.string.fresh_salad_01, R.string.filter_icon_FR3,
                1.0F, 1.0F, R.string.filter_group_fresh),
        _FILTER_white_table_04(7, FilterOasisLUTRaw.class, R.raw.ff_white_table_04, R.raw.f_white_table_04, UNSHARPEN_088,
                R.drawable.fx_list_white_table_04, R.string.fresh_salad_01, R.string.filter_icon_FR4,
                1.0F, 1.0F, R.string.filter_group_fresh),
        // chewy(CH)
        _FILTER_noodle_pasta_cream_01(8, FilterOasisLUTRaw.class, R.raw.ff_noodle_pasta_cream_01, R.raw.f_noodle_pasta_cream_01, UNSHARPEN_010,
                R.drawable.fx_list_noodle_pasta_cream_01, R.string.noodle_pasta_cream_01, R.string.filter_icon_CH1,
                1.0F, 1.0F, R.string.filter_group_chewy),
        /**
         * Chewy entries use 0.3, the lowest non-zero strength in the table.
         */
        _FILTER_noodle_pasta_cream_03(9, FilterOasisLUTRaw.class, R.raw.ff_noodle_pasta_cream_03, R.raw.f_noodle_pasta_cream_03, UNSHARPEN_010,
                R.drawable.fx_list_noodle_pasta_cream_03, R.string.noodle_pasta_cream_01, R.string.filter_icon_CH2,
                1.0F, 1.0F, R.string.filter_group_chewy),
        _FILTER_noodle_vongole_02(10, FilterOasisLUTRaw.class, R.raw.ff_noodle_vongole_02, R.raw.f_noodle_vongole_02, UNSHARPEN_010,
                R.drawable.fx_list_noodle_vongole_02, R.string.noodle_pasta_cream_01, R.string.filter_icon_CH3,
                1.0F, 1.0F, R.string.filter_group_chewy),
        _FILTER_noodle_pasta_tomato_02(11, FilterOasisLUTRaw.class, R.raw.ff_noodle_pasta_tomato_02, R.raw.f_noodle_pasta_tomato_02, UNSHARPEN_010,
                R.drawable.fx_list_noodle_pasta_tomato_02, R.string.noodle_pasta_cream_01, R.string.filter_icon_CH4,
                1.0F, 1.0F, R.string.filter_group_chewy),
        // BBQ(BQ)
        _FILTER_bbq_tacos(14, FilterOasisLUTRaw.class, R.raw.ff_bbq_tacos, R.raw.f_bbq_tacos, UNSHARPEN_088,
                R.drawable.fx_list_bbq_tacos, R.string.bbq_tacos, R.string.filter_icon_BQ1,
                1.0F, 1.0F, R.string.filter_group_bbq),
        _FILTER_steak_raw(15, FilterOasisLUTRaw.class, R.raw.ff_steak_raw, R.raw.f_steak_raw, UNSHARPEN_088,
                R.drawable.fx_list_steak_raw,  R.string.bbq_tacos, R.string.filter_icon_BQ2,
                1.0F, 1.0F, R.string.filter_group_bbq),
        _FILTER_sushi_04(16, FilterOasisLUTRaw.class, R.raw.ff_sushi_04, R.raw.f_sushi_04, UNSHARPEN_088,
                R.drawable.fx_list_sushi_04,  R.string.bbq_tacos, R.string.filter_icon_BQ3,
                1.0F, 1.0F, R.string.filter_group_bbq),
        // CRISPY(CP)
        _FILTER_bagette(12, FilterOasisLUTRaw.class, R.raw.ff_bagette, R.raw.f_bagette, UNSHARPEN_150,
                R.drawable.fx_list_bagette, R.string.bagette, R.string.filter_icon_CP1,
                1.0F, 1.0F, R.string.filter_group_crispy),
        /**
         * Crispy entries use 0.8, the highest strength in the table.
         */
        _FILTER_pinterrest_crunch(13, FilterOasisLUTRaw.class, R.raw.ff_pinterest_crunch, R.raw.f_pinterest_crunch, UNSHARPEN_150,
                R.drawable.fx_list_pinterest_crunch, R.string.bagette, R.string.filter_icon_CP2,
                1.0F, 1.0F, R.string.filter_group_crispy),
        // romantic(RO)
        _FILTER_kinfolk_slsad_01(20, FilterOasisLUTRaw.class, R.raw.ff_kinfolk_slsad_01, R.raw.f_kinfolk_slsad_01, UNSHARPEN_088,
                R.drawable.fx_list_kinfolk_slsad_01, R.string.kinfolk_slsad_01, R.string.filter_icon_RO1,
                1.0F, 1.0F, R.string.filter_group_romantic),
        _FILTER_analog_06(21, FilterOasisLUTRaw.class, R.raw.ff_analog_06, R.raw.f_analog_06, UNSHARPEN_088,
                R.drawable.fx_list_analog_06, R.string.kinfolk_slsad_01, R.string.filter_icon_RO2,
                1.0F, 1.0F, R.string.filter_group_romantic),
        _FILTER_fish_n_chips_01(22, FilterOasisLUTRaw.class, R.raw.ff_fish_n_chips_01, R.raw.f_fish_n_chips_01, UNSHARPEN_088,
                R.drawable.fx_list_fish_n_chips_01, R.string.kinfolk_slsad_01, R.string.filter_icon_RO3,
                1.0F, 1.0F, R.string.filter_group_romantic),
        _FILTER_baristar_01(23, FilterOasisLUTRaw.class, R.raw.ff_baristar_01, R.raw.f_baristar_01, UNSHARPEN_088,
                R.drawable.fx_list_baristar_01, R.string.kinfolk_slsad_01, R.string.filter_icon_RO4,
                1.0F, 1.0F, R.string.filter_group_romantic),
        /**
         * The last entry ends with the semicolon, so new entries go before it, each with an id not
         * used elsewhere.
         */
        _FILTER_cafe_03(24, FilterOasisLUTRaw.class, R.raw.ff_cafe_03, R.raw.f_cafe_03, UNSHARPEN_088,
                R.drawable.fx_list_cafe_03, R.string.kinfolk_slsad_01, R.string.filter_icon_RO5,
                1.0F, 1.0F, R.string.filter_group_romantic);


        /**
         * Numeric key matched by fromId; it doesn't depend on declaration order, so reordering
         * entries keeps lookups intact.
         */
        public int id;
        /**
         * Must name a FilterOasisGroup subclass with a public (Context, int) constructor, because
         * createGroup looks that constructor up reflectively.
         */
        Class<?> filterClass;
        /**
         * Used by default; altRawResId replaces it when createGroup's extra flag is true.
         */
        private int rawResId;
        private int altRawResId;
        public int iconResId;
        /**
         * Unsharpen amount taken from the constants above, e.g. 0.7 for most entries.
         */
        public float strength;

        public int nameResId;

        public int iconLabelResId;
        /**
         * Set to 1.0 by the constructor regardless of the alpha argument.
         */
        public float alpha;
        /**
         * Receives the constructor's secondaryAlpha argument, e.g. 0.9 for positano_01.
         */
        public float tintAmount;
        /**
         * Set to 1.0 by the constructor; the secondary value passed in is stored in tintAmount
         * instead.
         */
        public float secondaryAlpha;
        /**
         * String resource naming the group; entries sharing it belong together, and no-filter
         * passes 0.
         */
        public int groupResId;

        FilterType(
                int id,
                Class<?> filterClass,
                int rawResID,
                int altRawResId,
                float strength,
                int iconResId,
                int iconNameResId,
                int iconLabelResId,
                float alpha,
                float secondaryAlpha,
                int groupResID) {

            this.id = id;
            this.filterClass = filterClass;
            this.rawResId = rawResID;
            this.altRawResId = altRawResId;
            this.iconResId = iconResId;
            this.strength = strength;
            this.nameResId = iconNameResId;
            this.iconLabelResId = iconLabelResId;
            this.alpha = 1.0F;
            this.tintAmount = secondaryAlpha;
            this.secondaryAlpha = 1.0F;
            this.groupResId = groupResID;
        }

        /**
         * Linear scan over values(). An unknown id such as 999 returns no-filter rather than null,
         * and if two entries share an id, the one declared earlier wins.
         */
        public static FilterType fromId(int newId) {
            for (FilterType filterType : FilterType.values()) {
                if (filterType.id == newId) {
                    return filterType;
                }
            }
            return _FILTER_no_filter;
        }

        /**
         * Picks altRawResId when extra is true, else rawResId; e.g. _FILTER_sushi_02 with extra
         * true gets R.raw.f_sushi_02.
         */
        public final FilterOasisGroup createGroup(Context context, boolean extra) {
            FilterOasisGroup filterGroup = null;
            try {
                // getConstructor finds only a public constructor taking exactly (Context, int); if
                // there is none, the NoSuchMethodException is handled by the catch below.
                Constructor constructor = filterClass.getConstructor(Context.class, int.class);
                filterGroup = (FilterOasisGroup) constructor.newInstance(context, (extra) ? altRawResId : rawResId);
            } catch (Exception e) {
                LOG.error(e);
            }
            return filterGroup;
        }
    }

}
