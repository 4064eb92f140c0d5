/*
 * Builds the geometry for the lamp effect: a fixed-size vertex array for drawBitmapMesh and two
 * open paths that leave the bitmap along opposite edges and curve into a single lamp point.
 * setBitmapSize has to be called before updatePaths, which throws while either size is not
 * positive. setDirection only records a side; updatePaths reads it to choose where the paths
 * start, which edges they follow and where their Bezier control points sit, and then reloads both
 * PathMeasures.
 */
package com.pelrira.selfiefood.camera.infra.lampanim;

import android.graphics.Path;
import android.graphics.PathMeasure;

final class LampPathBuilder {
    /**
     * 40 cells per axis, which the constructor sets again, giving 41 vertices per row and per
     * column.
     */
    protected int meshWidth = 40;
    protected int meshHeight = 40;

    /**
     * -1 marks a size that has not been set yet, and updatePaths rejects any size of zero or less.
     */
    private int bitmapWidth = -1, bitmapHeight = -1;
    /**
     * Holds interleaved x,y pairs row by row, in the order drawBitmapMesh reads them. With 40 by
     * 40 cells that is 41*41*2 = 3362 floats.
     */
    protected float[] meshPoints;
    /**
     * 2개의 펜을 준비 하여, 왼쪽과 오른쪽에서 따로 이동시키면, 가온대로 모이면서 전구에 도착 하게 된다.
     */
    private Path firstPath = new Path(), secondPath = new Path();
    /**
     * Reloaded after every rebuild with forceClosed false, so each length follows the open path
     * and does not loop back to its start.
     */
    private PathMeasure firstMeasure = new PathMeasure(), secondMeasure = new PathMeasure();
    private Direction direction = Direction.DOWN;

    public LampPathBuilder(int width, int height) {
        meshWidth = 40;
        meshHeight = 40;
        // (meshWidth + 1) * (meshHeight + 1) vertices, x and y each
        meshPoints = new float[(meshWidth + 1) * (meshHeight + 1) * 2];
    }

    public void setBitmapSize(int _width, int _height) {
        bitmapWidth = _width;
        bitmapHeight = _height;
    }

    public float[] getMeshPoints() {
        return meshPoints;
    }

    public int getMeshWidth() {
        return meshWidth;
    }

    public int getMeshHeight() {
        return meshHeight;
    }

    /**
     * Takes effect only at the next updatePaths, since the paths are not rebuilt here.
     */
    public final void setDirection(Direction mDirection) {
        this.direction = mDirection;
    }

    /**
     * Rebuilds the two edge paths that run from the bitmap's sides to the lamp point for the current direction.
     */
    public final void updatePaths(float left_p, float top_p) {
        // Without a bitmap size the edges would collapse onto the origin, so the method fails
        // before building anything.
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            throw new IllegalArgumentException("Bitmap size must be > 0, do you call setBitmapSize(int, int) method?");
        }
        switch (direction) {
            // Both paths start at the bottom corners and run up the side edges to the top corners.
            // The first control point keeps the edge's x and the second takes the lamp's x, so
            // each curve leaves its edge vertically and reaches the lamp vertically.
            case UP: {
                float width = bitmapWidth, height = bitmapHeight;
                firstPath.reset();
                secondPath.reset();

                firstPath.moveTo(0f, height);
                firstPath.lineTo(0f, 0f);
                // Both control points sit midway between the top edge and the lamp. For example,
                // lamp y -200 gives y -100.
                firstPath.cubicTo(0f, top_p / 2, left_p, top_p / 2, left_p, top_p);

                secondPath.moveTo(width, height);
                secondPath.lineTo(width, 0f);
                secondPath.cubicTo(width, top_p / 2, left_p, top_p / 2, left_p, top_p);

                firstMeasure.setPath(firstPath, false);
                secondMeasure.setPath(secondPath, false);
                break;
            }
            // Paths start at the top corners, run down the sides, then curve from the bottom
            // corners. The control y lies midway between the bottom edge and the lamp: with height
            // 800 and lamp y 1200 it is 1000.
            case DOWN: {
                float width = bitmapWidth, height = bitmapHeight;
                firstPath.reset();
                secondPath.reset();

                firstPath.moveTo(0f, 0f);
                firstPath.lineTo(0f, height);
                firstPath.cubicTo(0f, (top_p + height) / 2, left_p, (top_p + height) / 2, left_p, top_p);

                secondPath.moveTo(width, 0f);
                secondPath.lineTo(width, height);
                secondPath.cubicTo(width, (top_p + height) / 2, left_p, (top_p + height) / 2, left_p, top_p);

                firstMeasure.setPath(firstPath, false);
                secondMeasure.setPath(secondPath, false);
                break;
            }
            // Paths start at the left corners and run along the top and bottom edges to x = width.
            // The control x lies midway between the right edge and the lamp: with width 600 and
            // lamp x 1000 it is 800. The first control keeps the edge's y and the second takes the
            // lamp's y.
            case RIGHT: {
                float width = bitmapWidth, height = bitmapHeight;
                firstPath.reset();
                secondPath.reset();

                firstPath.moveTo(0f, 0f);
                firstPath.lineTo(width, 0f);
                firstPath.cubicTo((left_p + width) / 2, 0f, (left_p + width) / 2, top_p, left_p, top_p);

                secondPath.moveTo(0f, height);
                secondPath.lineTo(width, height);
                secondPath.cubicTo((left_p + width) / 2, height, (left_p + width) / 2, top_p, left_p, top_p);

                firstMeasure.setPath(firstPath, false);
                secondMeasure.setPath(secondPath, false);
                break;
            }
            // Mirror of RIGHT. The paths start at the right corners and run to x = 0, and the
            // control x is midway between the left edge and the lamp: lamp x -300 gives -150.
            case LEFT: {
                float width = bitmapWidth, height = bitmapHeight;
                firstPath.reset();
                secondPath.reset();

                firstPath.moveTo(width, 0f);
                firstPath.lineTo(0f, 0f);
                firstPath.cubicTo(left_p / 2, 0f, left_p / 2, top_p, left_p, top_p);

                secondPath.moveTo(width, height);
                secondPath.lineTo(0f, height);
                secondPath.cubicTo(left_p / 2, height, left_p / 2, top_p, left_p, top_p);

                firstMeasure.setPath(firstPath, false);
                secondMeasure.setPath(secondPath, false);
                break;
            }
        }
    }

    /**
     * The array is new on each call, but it holds the same Path objects, so a caller that keeps
     * them sees later rebuilds.
     */
    public final Path[] getPaths() {
        return new Path[]{firstPath, secondPath};
    }

    /**
     * The side of the bitmap through which both paths leave toward the lamp point.
     */
    public enum Direction {
        UP, DOWN, LEFT, RIGHT
    }
}
