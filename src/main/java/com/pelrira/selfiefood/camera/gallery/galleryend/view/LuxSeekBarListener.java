/*
 * Drives the lux seek bar. Each progress change is stored in the edit model, mapped onto the
 * shared static BlurSettings fields and then announced through hub.notifyApplied, and the popup
 * shows the current value.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.infra.widget.CenterSeekBar;

import unnamed.EventLogger;
import unnamed.BlurSettings;

final class LuxSeekBarListener
        implements CenterSeekBar.PopupListener
{
    final EditPanel owner;

    LuxSeekBarListener(EditPanel screen)
    {
        this.owner = screen;
    }

    @Override
    public final View createPopupView(Context context)
    {
        return LayoutInflater.from(context).inflate(R.layout.common_seekbar_popup_transparent, null);
    }

    @Override
    public final void onStartTrackingTouch()
    {
        EventLogger.logEvent("Edit", "lux", "change");
    }

    @Override
    public final void onProgressChanged(CenterSeekBar seekBar)
    {
        int progress = seekBar.getEffectiveProgress();
        this.owner.model.setLuxValue(progress);
        // progress is taken as a percentage and turned into brightness/contrast values
        float v = progress / 100.0f;
        // Example: progress 40 gives v 0.4, offsetY -0.1 and rotationScale 1.32; progress -30
        // takes the else branch for offsetY -0.1 and rotationScale 1; progress 0 gives 0 and 1.
        if (progress > 0)
        {
            BlurSettings.offsetY = -v * 0.25f;
            BlurSettings.rotationScale = 1 + 0.8f * v;
        }
        else
        {
            BlurSettings.offsetY = v / 3;
            BlurSettings.rotationScale = 1;
        }
        // The BlurSettings fields are static and shared by every reader; notifyApplied tells the
        // hub that they changed.
        this.owner.hub.notifyApplied();
    }

    @Override
    public final void onPopupShown(CenterSeekBar seekBar, View textView)
    {
        ((TextView)textView).setText(String.format("%d", Integer.valueOf(seekBar.getEffectiveProgress())));
    }
}
