/*
 * Shrinks a single-line TextView's text size until the text fits the available width, and never
 * raises it above the first size it saw. The width comes from the view itself, a size change or a
 * measure spec, and a nonzero max width overrides it. The search runs on a private Paint copied
 * from the view's paint, and the result is applied to the view in pixels.
 */
package com.pelrira.selfiefood.camera.infra.widget.autofit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class AutoFitTextHelper
{
    private TextView textView;
    private float precision;
    private float minTextSize;
    private float originalTextSize;
    private boolean hasOriginalTextSize;
    private Paint paint;
    // max width set to auto fit ( valid if > 0 )
    private int maxWidth;
    /**
     * -2 means the width has not been measured yet.
     */
    private int drawablesWidth = -2;

    public AutoFitTextHelper(TextView textView)
    {
        this.textView = textView;
        this.textView.setSingleLine();
        this.textView.setInputType(524289);

        this.textView.setAllCaps(false);

        // minTextSize sets a floor for the search result. precision is the bound gap at which the
        // binary search stops.
        this.minTextSize = 8.0F;
        this.precision = 0.5F;
        this.paint = new Paint();
    }

    public final void measureDrawablesWidth(Button button)
    {
        if (this.drawablesWidth <= -2)
        {
            this.drawablesWidth = 0;
            Drawable[] drawables = button.getCompoundDrawables();
            int count = 0;

            for (int i = 0; i < drawables.length; ++i)
            {
                Drawable drawable = drawables[i];
                // getCompoundDrawables is ordered left, top, right, bottom, so only the left and
                // right drawables (indices 0 and 2) are summed.
                if (drawable != null && i % 2 != 1)
                {
                    int width = drawable.getIntrinsicWidth();
                    if (width > 0)
                    {
                        this.drawablesWidth += width;
                        ++count;
                    }
                }
            }

            if (this.drawablesWidth == -2)
            {
                this.drawablesWidth = -1;
            }
            else if (count > 0)
            {
                // For example, drawables 24 and 16 wide with a drawable padding of 8 give a total
                // of 48.
                if (button.getCompoundDrawablePadding() > 0)
                {
                    this.drawablesWidth += button.getCompoundDrawablePadding();
                }
                else
                {
                    this.drawablesWidth += button.getCompoundPaddingLeft();
                    this.drawablesWidth += button.getCompoundPaddingRight();
                }
            }
        }

    }

    private void fitTextToWidth(String text, int width)
    {
        // Use the max width when one is set
        width = this.maxWidth != 0 ? this.maxWidth : width;

        if (width > 0)
        {
            // The size is captured only once, so every later fit starts from that first size and
            // can only keep or shrink it.
            if (!this.hasOriginalTextSize)
            {
                this.originalTextSize = this.textView.getTextSize();
                this.hasOriginalTextSize = true;
            }

            Context context = this.textView.getContext();
            Resources resources = Resources.getSystem();

            // Get horizontal padding
            int horizontalPadding = this.textView.getPaddingLeft() + this.textView.getPaddingRight();
            int availableTextWidth = width - horizontalPadding;
            if (this.drawablesWidth > 0)
            {
                availableTextWidth -= this.drawablesWidth;
            }

            float maxTextSizeX = this.originalTextSize;
            float size = this.originalTextSize;
            if (context != null)
            {
                resources = context.getResources();
            }

            // Init Paint with current text, and test width:
            this.paint.set(this.textView.getPaint());
            this.paint.setTextSize(size);

            // If the text fits at the original size, that size is restored. This undoes any
            // earlier shrink when the text gets shorter or the view gets wider.
            if (this.paint.measureText(text) > availableTextWidth)
            {
                size = this.binarySearchTextSize(resources, text, availableTextWidth, 0.0F, maxTextSizeX);
                // A result under the 8 px floor is raised to 8, so very long text can still
                // overflow.
                size = size < minTextSize ? minTextSize : size;
            }

            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

    }

    /**
     * Measures the biggest text size that can fit in the given available width on text
     *
     * @param resources current resources
     * @param text given text
     * @param availableTextWidth available text width
     * @param minTextSize min text size
     * @param maxTextSize max text size
     * @return an appropriate text size
     */
    private float binarySearchTextSize(Resources resources, String text, float availableTextWidth, float minTextSize, float maxTextSize)
    {
        float mid;

        do
        {
            // With a starting size of 40, the bounds narrow from 0–40 to 20–40, then 20–30, then
            // 25–30, until they are less than 0.5 apart.
            mid = (minTextSize + maxTextSize) / 2.0F;
            // applyDimension with COMPLEX_UNIT_PX returns mid unchanged.
            this.paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, resources.getDisplayMetrics()));
            float width = this.paint.measureText(text);

            // The check comes after measuring, and it returns the lower bound, which has always
            // measured as fitting, or is 0.
            if (maxTextSize - minTextSize < this.precision)
            {
                return minTextSize;
            }

            if (width > availableTextWidth)
            {
                maxTextSize = mid;
            }
            else
            {
                if (!(width < availableTextWidth))
                {
                    // A width exactly equal to the available width returns mid at once.
                    return mid;
                }

                minTextSize = mid;
            }
        } while (true);
    }

    public final void fitToViewWidth(CharSequence text)
    {
        this.fitTextToWidth(text.toString(), this.textView.getWidth());
    }

    public final void fitOnSizeChange(int newW, int oldW)
    {
        // When the width is unchanged, the text is left alone.
        if (newW != oldW)
        {
            this.fitTextToWidth(this.textView.getText().toString(), newW);
        }

    }

    public final void fitOnMeasure(int widthMeasureSpec)
    {
        // Use the width from the measure spec
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED spec the size is often 0, and fitTextToWidth then does nothing,
        // because it needs a width above 0.
        this.fitTextToWidth(this.textView.getText().toString(), width);
    }

    public final void setAutoFitMaxWidth(final int maxWidth)
    {
        // Any nonzero value replaces the view width on the next fit. A negative value leads to no
        // fitting at all.
        this.maxWidth = maxWidth;
    }
}
