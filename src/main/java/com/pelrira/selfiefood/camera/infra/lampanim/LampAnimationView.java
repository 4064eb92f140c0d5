/*
 * Draws a bitmap warped through the vertex mesh of a LampPathBuilder, scaled into a bound
 * rectangle by a center-crop matrix. setBitmap has to come first: it stores the bitmap, creates
 * the path builder and computes the matrix, and the other setters rely on that builder and bitmap.
 * setBitmapBound recomputes the matrix for a new rectangle. setLampPoint maps a view point back
 * into bitmap coordinates and has the builder rebuild its paths from it. In debug mode onDraw also
 * paints a gray background, the lamp point, the mesh vertices and both edge paths.
 */
package com.pelrira.selfiefood.camera.infra.lampanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import unnamed.BitmapLayout;

public class LampAnimationView extends View {
    /**
     * Created by setBitmap. onDraw returns before using it while the bitmap is still null.
     */
    private LampPathBuilder pathBuilder = null;
    private Rect bitmapBound = new Rect();
    /**
     * Stored in bitmap coordinates, after the inverse matrix has been applied, so it lines up with
     * the mesh and the paths.
     */
    private Point lampPoint = new Point();
    private Bitmap bitmap;
    /**
     * Maps bitmap pixels into bitmapBound in view space. inverseMatrix is re-inverted after every
     * change so the two always match.
     */
    private final Matrix bitmapMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    private boolean debugMode = false;

    private Paint paint = new Paint();

    public LampAnimationView(Context context) {
        super(context);
    }
    public LampAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LampAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBitmap(Bitmap _bitmap) {
        if (_bitmap == null || _bitmap.isRecycled()) {
            Log.e("lampdev", "LampAnimationView : bitmap is null or recycled");
            return;
        }

        bitmap = _bitmap;

        // A fresh builder for each bitmap, with a 40 by 40 cell mesh, so the direction goes back
        // to DOWN whenever the bitmap is replaced.
        pathBuilder = new LampPathBuilder(40, 40);
        pathBuilder.setBitmapSize(_bitmap.getWidth(), _bitmap.getHeight());
        pathBuilder.setDirection(LampPathBuilder.Direction.DOWN);

        BitmapLayout.setCenterCropMatrix(bitmapMatrix, _bitmap, bitmapBound);
        // Recomputed here because setLampPoint reads inverseMatrix to convert touch coordinates.
        bitmapMatrix.invert(inverseMatrix);

        invalidate();
    }

    public void setBitmapBound(Rect rect) {
        this.bitmapBound.set(rect);
        BitmapLayout.setCenterCropMatrix(bitmapMatrix, bitmap, bitmapBound);
        bitmapMatrix.invert(inverseMatrix);

        invalidate();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setDirection(LampPathBuilder.Direction mDirection) {
        pathBuilder.setDirection(mDirection);
        pathBuilder.updatePaths(lampPoint.x, lampPoint.y);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (debugMode) {
            canvas.drawColor(Color.LTGRAY);
        }

        if (bitmap == null) {
            return;
        }

        // Everything drawn after this is in bitmap coordinates, so the mesh, lamp point and paths
        // need no further mapping.
        canvas.concat(bitmapMatrix);

        // The mesh has meshWidth by meshHeight cells, so (w+1)*(h+1) x,y pairs are read from
        // offset 0, with no per-vertex colors.
        canvas.drawBitmapMesh(bitmap, pathBuilder.getMeshWidth(), pathBuilder.getMeshHeight(),
                pathBuilder.getMeshPoints(), 0, null, 0, paint);
        
        if (debugMode) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(lampPoint.x, lampPoint.y, 5, paint);
            canvas.drawPoints(pathBuilder.getMeshPoints(), paint);

            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.STROKE);
            final Path[] paths = pathBuilder.getPaths();
            // getPaths returns exactly the first and second edge paths, so the loop stops at two.
            for (int i = 0, length = 2; i < length; i++) {
                canvas.drawPath(paths[i], paint);
            }
        }
    }

    public void setLampPoint(int x, int y) {
        final float[] fa = {x, y};
        // Converts view coordinates to bitmap coordinates. For example, with scale 2 and translate
        // (-100, 0), view (300, 400) becomes ((300+100)/2, 400/2) = (200, 200), and the int cast
        // then truncates.
        inverseMatrix.mapPoints(fa);
        lampPoint.set((int) fa[0], (int) fa[1]);

        // The view is not invalidated here, so the new paths show up at the next draw that
        // something else triggers.
        pathBuilder.updatePaths(lampPoint.x, lampPoint.y);
    }
}
