/*
 * Draws the tap-to-focus ring. showFocusAt clamps the ring image inside the focus layout, converts
 * its rectangle into camera focus-area coordinates, and starts the focusing animation. Runnables
 * and animation listeners chain from there: they blink the ring when that animation ends, then
 * fade and clear it after a delay. pendingTags is the shared state that lets clear() cancel those
 * chained steps. Callbacks add a tag when their animation starts and act at the end only if the
 * tag is still there.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraState;

import java.util.HashSet;

import unnamed.Logger;
import unnamed.LoggerFactory;

public final class FocusOverlay {
    private final Activity activity;
    private final CameraState state;
    /**
     * Holds "auto" and "clear" while the focusing and fade animations run; clear() empties it.
     */
    HashSet<String> pendingTags = new HashSet<>();
    private View focusLayout;
    private Rect focusRect;
    private Rect defaultFocusRect;
    ImageView focusImage;
    ImageView lastFocusImage;

    private Runnable hideRunnable = new FocusFadeRunnable(this);
    int alpha = 255;
    int alphaStep = -32;

    Runnable blinkRunnable = new FocusBlinkRunnable(this);
    protected static final Logger LOG = LoggerFactory.DEFAULT;


    public FocusOverlay(Activity activity, View view, CameraState state) {
        this.activity = activity;
        this.state = state;

        focusLayout = view.findViewById(R.id.take_camera_focus_layout);
        focusImage = (ImageView) view.findViewById(R.id.take_camera_focus_image_view);

        focusImage.setVisibility(View.INVISIBLE);
        // lastFocusImage is the view the fade animation runs on; here and in clear() it points
        // back at the single focus image.
        lastFocusImage = focusImage;


    }

    public final Rect getFocusRect() {
        return focusRect;
    }

    public final Rect getDefaultFocusRect() {
        // Computed once and then cached: a 100x100 square centered in the layout, using the layout
        // size at the first call.
        if (defaultFocusRect != null) {
            return defaultFocusRect;
        }

        int centerX = focusLayout.getWidth() / 2;
        int centerY = focusLayout.getHeight() / 2;

        defaultFocusRect = computeFocusRect(100, 100, 1.0F,
                new Point(centerX, centerY), focusLayout.getWidth(), focusLayout.getHeight());

        return defaultFocusRect;
    }


    // Returns true when the tag was not pending; the tag is removed either way.
    final boolean consumeTag(String tag) {
        boolean b = !pendingTags.contains(tag);

        pendingTags.remove(tag);

        return b;
    }

    public final void showFocusAt(Point point) {
        // Clearing first cancels the previous ring's pending runnables, animation and tags before
        // a new ring starts.
        clear();

        int focusPointX = 0;
        int focusPointY = 0;

        focusRect = null;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();

        // Start centered with zero margins, which is the look kept when the camera state is not
        // ready and no focus rectangle is computed.
        layoutParams.setMargins(focusPointX, focusPointY, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        Point centerPoint;

        if (state.isReady()) {
            if (point == null) {
                int centerX = focusLayout.getWidth() / 2;
                int centerY = focusLayout.getHeight() / 2;

                centerPoint = new Point(centerX, centerY);
            } else {
                centerPoint = point;
            }

            ImageView focusImageView = focusImage;
            int imageWidth = focusImageView.getLayoutParams().width;
            int imageHeight = focusImageView.getLayoutParams().height;

            int containerWidth = focusLayout.getWidth();
            int containerHeight = focusLayout.getHeight();

            // Clamping keeps the whole image inside the layout. With a 1080-wide layout and a
            // 200-wide image, a tap at x=50 gives 50-100=-50, clamped to 0, and a tap at x=1050
            // gives 950, clamped to 880.
            focusPointX = clamp(centerPoint.x - imageWidth / 2, 0, containerWidth - imageWidth);
            focusPointY = clamp(centerPoint.y - imageHeight / 2, 0, containerHeight - imageHeight);

            RelativeLayout.LayoutParams focusLayoutParams = (RelativeLayout.LayoutParams) focusImageView.getLayoutParams();
            focusLayoutParams.setMargins(focusPointX, focusPointY, 0, 0);
            focusLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);

            focusImageView.setLayoutParams(focusLayoutParams);


            focusRect = computeFocusRect(focusImage.getLayoutParams().width,
                    focusImage.getLayoutParams().height, 1.0F, centerPoint,
                    focusLayout.getWidth(), focusLayout.getHeight());
        }

        focusImage.setImageResource(R.drawable.take_image_focus);
        focusImage.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.focusing_started);
        focusImage.startAnimation(anim);
        anim.setAnimationListener(new FocusAnimationListener(this));

        focusImage.removeCallbacks(blinkRunnable);
        focusImage.setAlpha(255);
        focusImage.removeCallbacks(hideRunnable);
        // Reposted rather than added, so only the latest tap schedules the fade.
        focusImage.postDelayed(hideRunnable, 1000L);

        lastFocusImage = focusImage;
        focusImage.setImageResource(R.drawable.take_image_focus);
    }

    public final void clear() {
        // Emptying the tags makes any in-flight animation-end callback skip its blink or its
        // second clear.
        pendingTags.clear();

        lastFocusImage = focusImage;
        focusImage.clearAnimation();
        focusImage.setAlpha(255);
        focusImage.removeCallbacks(hideRunnable);
        focusImage.removeCallbacks(blinkRunnable);
        focusImage.setVisibility(View.INVISIBLE);

    }

    // Maps a rectangle in view coordinates into the camera's -1000..1000 focus area space.
    private static Rect computeFocusRect(int width, int height,
                                         float f1,
                                         Point point, int containerWidth, int containerHeight) {
        // In a 1080x1440 layout, a 100x100 rectangle at the center spans 490..590 by 670..770. The
        // inverse of the scale, center-translate and 90 degree rotation maps view (X, Y) to
        // ((Y-720)*2000/1440, (540-X)*2000/1080). That gives about -69.4..69.4 by -92.6..92.6,
        // which rounds to Rect(-69, -93, 69, 93).
        int scaledWidth = (int) (width * 1.0F);
        int scaledHeight = (int) (height * 1.0F);
        int containerX = clamp(point.x - scaledWidth / 2, 0, containerWidth - scaledWidth);
        int containerY = clamp(point.y - scaledHeight / 2, 0, containerHeight - scaledHeight);

        Matrix matrix = new Matrix();

        float scaleX = containerWidth / 2000.0F;
        float scaleY = containerHeight / 2000.0F;
        matrix.postScale(scaleX, scaleY);

        float translateX = containerWidth / 2.0F;
        float translateY = containerHeight / 2.0F;
        matrix.postTranslate(translateX, translateY);

        matrix.preRotate(90.0F);
        RectF rectF = new RectF(containerX, containerY, containerX + scaledWidth, containerY + scaledHeight);
        Matrix localMatrix = new Matrix();

        matrix.invert(localMatrix);

        localMatrix.mapRect(rectF);
        Rect rect = new Rect();
        rectF.round(rect);

        return rect;
    }

    // The lower bound is always 0; the min argument is not used.
    private static int clamp(int value, int min, int max) {
        // For example, clamp(1200, 0, 880) = 880 and clamp(-50, 0, 880) = 0. A negative max, which
        // occurs when the image is wider than the layout, yields 0.
        return Math.max(Math.min(value, max), 0);
    }
}
