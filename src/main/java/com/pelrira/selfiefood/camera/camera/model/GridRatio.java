/*
 * Maps an int code to a grid with rows and cellCount; ONE_TO_ONE and TREE_TO_FOUR hold identical
 * values.
 */
package com.pelrira.selfiefood.camera.camera.model;

/**
 * 그레드뷰 비률
 */
public enum GridRatio {

    ONE_TO_ONE(0, 3, 4),
    TREE_TO_FOUR(1, 3, 4),
    FULL(2, 9, 16);

    public int code;
    public int rows;
    public int cellCount;

    GridRatio(int code, int rows, int cellCount) {
        this.code = code;
        this.rows = rows;
        this.cellCount = cellCount;
    }

    public static GridRatio fromCode(int code) {
        for (GridRatio ratio : values()) {
            if (ratio.code == code)
                return ratio;
        }
        // Any unmatched code, such as 7, falls back to TREE_TO_FOUR rather than null.
        return TREE_TO_FOUR;
    }
}
