/*
 * Computes screen-fitted sizes and builds AnimatorSets that move, scale and re-pad an ImageView
 * between two rectangles. Callers set the source and target rectangles with setFromBitmapRect and
 * setToBitmapRect, and set originalRect directly, before calling zoomIn or zoomOut, which read
 * those fields. Each direction expands one rectangle to the required aspect and records the added
 * margin as a padding ratio. createZoomAnimator then animates x, y, scaleX, scaleY and two
 * padding-ratio properties together over 300 ms.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Display;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.infra.model.Size;

import java.util.Arrays;

public final class ZoomAnimatorUtils {
    /**
     * Set by the caller and read by zoomIn, so it must be non-null before zoomIn runs.
     */
    public Rect originalRect;
    /**
     * The area the bitmap occupies inside the rectangle given to setFromBitmapRect; zoomOut reads
     * it.
     */
    Rect fromRect;
    Rect toRect;
    private Logger LOG = new Logger("ZoomAnimatorUtils");
    /**
     * The rectangle exactly as the caller passed it, before mapping by scale type.
     */
    Rect fromRectCopy = new Rect();
    /**
     * The raw target rectangle, which zoomOut expands to find its padding ratio.
     */
    Rect toRectCopy = new Rect();

    /**
     * Treats the shorter screen side as the width and the longer side as the height, whatever the
     * orientation. A size within both bounds is returned unchanged, and a larger one is scaled
     * down. For example, on a 1080x1920 screen an image of 2160x1920 gets ratio min(0.5, 1.0) =
     * 0.5 and becomes 1080x960.
     */
    public final Size calculateFitSize(Activity context, int originalWidth, int originalHeight) {
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = Math.min(display.getWidth(), display.getHeight());
        int height = Math.max(display.getWidth(), display.getHeight());
        int[] result;
        if (originalWidth <= width && originalHeight <= height) {
            result = new int[]{originalWidth, originalHeight};
        } else {
            result = fitInside(originalWidth, originalHeight, width, height);
        }

        return new Size(result[0], result[1]);
    }

    private static AnimatorSet createZoomAnimator(ImageView image, Size imageSize,
                                                         int offset, int duration,
                                                         boolean isZoomOut, float[] paddingRatio,
                                                         Rect imageRect, Rect fromRect) {

        // Scale and position are zeroed, so the image stays collapsed at the origin until the
        // animators first set their values.
        image.setScaleX(0f);
        image.setScaleY(0f);
        image.setX(0f);
        image.setY(0f);

        AnimatorSet animatorSet = new AnimatorSet();
        // The offset delays the whole set, in milliseconds.
        animatorSet.setStartDelay((long) offset);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();

        // ObjectAnimator looks for setPaddingRatioH(float) and setPaddingRatioV(float) on the
        // view, so the ImageView passed in needs both. paddingRatio is ordered as H from, H to, V
        // from, V to.
        ObjectAnimator paddingHAnimator = ObjectAnimator.ofFloat(image, "paddingRatioH", paddingRatio[0], paddingRatio[1]);
        paddingHAnimator.setDuration(300L);
        paddingHAnimator.setInterpolator(interpolator);

        ObjectAnimator paddingVAnimator = ObjectAnimator.ofFloat(image, "paddingRatioV", paddingRatio[2], paddingRatio[3]);
        paddingVAnimator.setDuration(300L);
        paddingVAnimator.setInterpolator(interpolator);

        // Zooming in scales from 1 to the ratio of fromRect to imageRect. Zooming out measures
        // both ends against the image's own size. For example, with an image 1000 wide, imageRect
        // 500 wide and fromRect 250 wide, scaleX runs from 0.5 to 0.25.
        float scaleFromX = 1f;
        float scaleFromY = 1f;
        float scaleToX = fromRect.width() / (float) imageRect.width();
        float scaleToY = fromRect.height() / (float) imageRect.height();
        if (isZoomOut) {
            scaleFromX = imageRect.width() / (float) imageSize.width;
            scaleFromY = imageRect.height() / (float) imageSize.height;
            scaleToX = fromRect.width() / (float) imageSize.width;
            scaleToY = fromRect.height() / (float) imageSize.height;
        }

        ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(image, "scaleX", scaleFromX, scaleToX);
        widthAnimator.setDuration(300L);
        widthAnimator.setInterpolator(interpolator);
        // A zero pivot scales about the top-left corner, so the x and y animators place that
        // corner exactly.
        image.setPivotX(0);
        ObjectAnimator heightAnimator = ObjectAnimator.ofFloat(image, "scaleY", scaleFromY, scaleToY);
        heightAnimator.setDuration(300L);
        heightAnimator.setInterpolator(interpolator);
        image.setPivotY(0);

        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(image, "x", imageRect.left, fromRect.left);
        xAnimator.setDuration(300L);
        xAnimator.setInterpolator(interpolator);

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(image, "y", imageRect.top, fromRect.top);
        yAnimator.setDuration(300L);
        yAnimator.setInterpolator(interpolator);

        // All six animators start together and share the duration and interpolator, so position,
        // scale and padding stay in step.
        animatorSet.play(xAnimator).with(yAnimator).with(widthAnimator).with(heightAnimator).with(paddingHAnimator).with(paddingVAnimator);
        return animatorSet;
    }

    /**
     * Keeps the raw rectangle in fromRectCopy. fromRect becomes the area BitmapLayout computes for
     * the bitmap under the scale type; any other scale type is logged and falls back to the whole
     * rectangle.
     */
    public final void setFromBitmapRect(Bitmap bitmap, Rect rect, ImageView.ScaleType scaleType) {
        fromRectCopy.set(rect);
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            fromRect = BitmapLayout.centerInsideRect(bitmap, rect);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            fromRect = BitmapLayout.centerCropRect(bitmap, rect);
        } else {
            LOG.error("not supported scaleType");
            fromRect = rect;
        }
    }

    /**
     * Does the same for the target side: the raw rectangle goes to toRectCopy and the mapped area
     * to toRect.
     */
    public final void setToBitmapRect(Bitmap bitmap, Rect rect, ImageView.ScaleType scaleType) {
        toRectCopy.set(rect);
        if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            toRect = BitmapLayout.centerInsideRect(bitmap, rect);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            toRect = BitmapLayout.centerCropRect(bitmap, rect);
        } else {
            LOG.error("not supported scaleType");
            toRect = rect;
        }
    }

    public final AnimatorSet zoomOut(Activity context, ImageView imageView, Size required, int offset, boolean isZoomOut) {
        // Holds two values: [0] horizontal and [1] vertical. expandToAspect writes only one of
        // them, and the other stays 0.
        float[] paddingRatio = new float[2];
        Rect displayRect = computeDisplayRect(context, required);
        Rect imageRect = expandToAspect(toRectCopy, required, paddingRatio);
        // fromRect and toRect must already be set. Rect.set copies their values, so the animation
        // does not share those fields.
        displayRect.set(fromRect);
        imageRect.set(toRect);

        LOG.info(String.format("ZoomOut: %s, %s, %s",
                displayRect, imageRect, Arrays.toString(paddingRatio)));

        // Padding grows from none to the expanded margin while the view moves from the fromRect
        // placement to the toRect placement.
        return createZoomAnimator(imageView, required,
                0, 300, true,
                new float[]{0f, paddingRatio[0], 0f, paddingRatio[1]},
                displayRect,
                imageRect);
    }

    public final AnimatorSet zoomIn(Activity context, ImageView imageView, Size required, int offset, boolean isZoomOut) {
        float[] paddingRatio = new float[2];
        // Expanding originalRect gives both the start rectangle and the padding ratio.
        Rect displayRect = expandToAspect(originalRect, required, paddingRatio);
        Rect imageRect = computeDisplayRect(context, required);
        imageRect.set(toRect);

        LOG.info(String.format("ZoomIn: %s, %s, %s",
                displayRect, imageRect, Arrays.toString(paddingRatio)));

        // Padding shrinks from the expanded margin back to none, the reverse of zoomOut.
        return createZoomAnimator(imageView, required,
                0, 300, true,
                new float[]{paddingRatio[0], 0f, paddingRatio[1], 0f},
                displayRect,
                imageRect);
    }

    /**
     * Widens the rectangle about its centre when required is landscape, or makes it taller when
     * required is portrait or square, to reach the required aspect. The added margin per side is
     * written as a fraction of the new size. For example, required 1600x900 and rect (0,0,400,300)
     * give aspect 1.778 and diff 66.7. The int fields truncate to left -66 and right 466, so width
     * is 532 and the ratio is about 0.125. A rectangle already wider than the aspect gets a
     * negative diff and shrinks.
     */
    private static Rect expandToAspect(Rect rect, Size required, float[] paddingRatio) {
        Rect expandedRect = new Rect(rect);
        float diff, aspect;
        if (required.width > required.height) {
            aspect = required.width * 1f / required.height;
            diff = (rect.height() * aspect - rect.width()) / 2f;
            expandedRect.left -= diff;
            expandedRect.right += diff;
            paddingRatio[0] = diff / expandedRect.width();
        } else {
            aspect = required.height * 1f / required.width;
            diff = (rect.width() * aspect - rect.height()) / 2f;
            expandedRect.top -= diff;
            expandedRect.bottom += diff;
            paddingRatio[1] = diff / expandedRect.height();
        }

        return expandedRect;
    }

    /**
     * Centres the fitted size on a portrait-oriented screen. For example, on a 1080x1920 screen a
     * 2000x1000 size fits as 1080x540 at ratio 0.54, which gives Rect(0, 690, 1080, 1230). Unlike
     * calculateFitSize, this also enlarges sizes smaller than the screen.
     */
    private Rect computeDisplayRect(Activity context, Size size) {
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = Math.min(display.getWidth(), display.getHeight());
        int height = Math.max(display.getWidth(), display.getHeight());

        int[] fitInside = fitInside(size.width, size.height, width, height);

        int left = width / 2 - fitInside[0] / 2;
        int top = height / 2 - fitInside[1] / 2;
        return new Rect(left, top, left + fitInside[0], top + fitInside[1]);
    }

    /**
     * Scales by the smaller of the two ratios so both sides fit and the aspect is kept. The
     * results are truncated to int, and sizes smaller than the bounds are scaled up.
     */
    private static int[] fitInside(int originalWidth, int originalHeight, int maxLength, int maxWidth) {
        float ratio = Math.min(maxLength / (float)originalWidth, maxWidth / (float)originalHeight);
        return new int[]{(int)(originalWidth * ratio), (int)(originalHeight * ratio)};
    }
}
