package com.pelrira.selfiefood.camera.infra.widget.autofit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text size is shrunk to fit its width by an AutoFitTextHelper. The text is
 * refitted after every text change, width change and measure pass. An optional max width can
 * replace the view's own width.
 */
public class AutoFitTextView extends TextView
{
    AutoFitTextHelper autoFitHelper = new AutoFitTextHelper(this);

    public AutoFitTextView(Context context)
    {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The superclass constructor can call onTextChanged before the helper field is
        // initialized, so it may still be null here.
        if (autoFitHelper != null)
        {
            autoFitHelper.fitToViewWidth(text);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a change in width triggers a refit. A height-only change is ignored.
        autoFitHelper.fitOnSizeChange(w, oldw);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        autoFitHelper.fitOnMeasure(widthMeasureSpec);
    }

    public void setAutoFitMaxWidth(final int maxWidth)
    {
        // The new width applies at the next fit, not immediately.
        autoFitHelper.setAutoFitMaxWidth(maxWidth);
    }
}
