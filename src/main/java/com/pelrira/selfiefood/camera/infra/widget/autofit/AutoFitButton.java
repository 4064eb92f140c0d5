package com.pelrira.selfiefood.camera.infra.widget.autofit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose text size is shrunk to fit its width by an AutoFitTextHelper. The helper is told
 * the width of the left and right compound drawables, then refits the text after every text
 * change, size change and measure pass.
 */
public class AutoFitButton extends Button
{
    /**
     * The field initializer runs only after the superclass constructor returns. Creating the
     * helper here also makes the button single-line through the helper's constructor.
     */
    AutoFitTextHelper autoFitHelper = new AutoFitTextHelper(this);

    public AutoFitButton(Context context)
    {
        super(context);
    }

    public AutoFitButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The superclass constructor can call onTextChanged before this field is assigned, so the
        // helper may still be null here.
        if (autoFitHelper != null)
        {
            // The drawable width is measured only on the first call. After that the cached value
            // is reused.
            autoFitHelper.measureDrawablesWidth(this);
            autoFitHelper.fitToViewWidth(text);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        autoFitHelper.measureDrawablesWidth(this);
        autoFitHelper.fitOnSizeChange(w, oldw);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoFitHelper.measureDrawablesWidth(this);
        autoFitHelper.fitOnMeasure(widthMeasureSpec);
    }
}
