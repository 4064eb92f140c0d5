package com.pelrira.selfiefood.camera.infra.widget.autofit;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text during layout until the wrapped height is at most five times
 * 13sp, never going below minTextSize.
 */
public class AutoFitLinesTextView extends TextView
{
    // Minimum text size for this text view
    private float minTextSize = 1F;

    // Text view line spacing multiplier
    private float lineSpacingMultiplier = 1F;

    // Text view line spacing extra
    private float lineSpacingExtra = 0F;

    // Handles to tell the text view whether it needs to resize the text on the
    // next layout pass
    private boolean needsResize = false;

    private float originalTextSize;

    public AutoFitLinesTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Every later shrink starts again from this size.
        originalTextSize = getTextSize();
        lineSpacingMultiplier = getLineSpacingMultiplier();
        lineSpacingExtra = getLineSpacingExtra();
    }

    public AutoFitLinesTextView(Context context)
    {
        this(context, null);
    }

    public AutoFitLinesTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
    {
        // Restoring the stored size lets new text start large again instead of keeping the last
        // reduced size.
        needsResize = true;
        // Reset the text size to the original one
        if (originalTextSize > 0)
        {
            // super.setTextSize bypasses the override, so originalTextSize is left as it is. The
            // guard skips calls made from the superclass constructor, before the field is set.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight)
    {
        // If the text view size changed, set the force resize flag to true
        if (width != oldwidth || height != oldheight)
        {
            needsResize = true;
        }
    }


    @Override
    public void setTextSize(float size)
    {
        super.setTextSize(size);
        // Every call through this override replaces originalTextSize.
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int units, float size)
    {
        super.setTextSize(units, size);
        originalTextSize = getTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult)
    {
        // The values are kept so that measureTextHeight lays text out with the same spacing the
        // view uses.
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Do not resize if the view does not have dimensions or there is no
        // text or if the original text size has not been initialized
        if (changed || needsResize)
        {
            // Get the text view's dimensions
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            CharSequence text = getText();
            // On a zero-sized view or empty text, needsResize stays set, so the resize is retried
            // on a later layout.
            if (text != null && text.length() != 0 && heightLimit > 0 && widthLimit > 0 && originalTextSize != 0.0F)
            {
                // Get the desired text size in px that will fit within the view bounds
                TextPaint textPaint = this.getPaint();
                float currentTextSize = originalTextSize;
                int textHeight = measureTextHeight(text, textPaint, widthLimit, currentTextSize);
                // Allowed height: five times 13sp
                float threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0F, getResources().getDisplayMetrics()) * 5;

                while (textHeight > threshold && currentTextSize > minTextSize)
                {
                    // Steps down 0.1 px per try and clamps to minTextSize, so the loop ends even
                    // when the text never fits. Example: going from 20 px to 14 px takes 60
                    // layouts.
                    currentTextSize = Math.max((float) (currentTextSize - 0.1), minTextSize);
                    textHeight = measureTextHeight(text, textPaint, widthLimit, currentTextSize);
                }
                // Set the new text size
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
                setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
                // Reset force resize flag
                needsResize = false;
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    // Set the text size of the text paint object and use a static layout to render text off screen before measuring
    private int measureTextHeight(CharSequence source, TextPaint originalPaint, int width, float textSize)
    {
        // Update the text paint object
        TextPaint paint = new TextPaint(originalPaint);
        // Probing on a copy leaves the view's own paint size unchanged.
        paint.setTextSize(textSize);
        StaticLayout staticLayout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return staticLayout.getHeight();
    }
}
