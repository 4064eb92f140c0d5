/*
 * Seek-bar listener for the filter strength popup. Each progress change becomes a fraction stored
 * on the current item's filter and copied into the global BlurSettings contrast, and the active
 * end-edit layout is asked to re-render. The popup bubble shows the bar's raw progress as text.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.infra.widget.PopupSeekBar;

import unnamed.BlurSettings;
import unnamed.EventLogger;

final class StrengthPopupListener
    implements PopupSeekBar.TickedSeekBarListener {

  final GalleryEndEditLayout editLayout;

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Divides by 100, so a progress of 75 becomes 0.75.
    float contrast = progress / 100.0f;
    editLayout.model.getCurrentItem().filter.strength = contrast;
    // The same value lands in the item filter and the global setting, so both stay equal after
    // each change.
    BlurSettings.contrast = contrast;
    editLayout.endEditLayoutManager.getActiveLayout().requestRender();
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
    // Logs one analytics event per drag start rather than per progress change.
    EventLogger.logEvent("Edit", "filterlist", "strengthChange");
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public final View createContentView(Context context) {
    // Inflated with no parent; the layout's root view must be a TextView for this cast.
    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.common_seekbar_popup_transparent, null);
    textView.setTextColor(0xff2c2c2c);
    return textView;
  }

  @Override
  public final void bindContent(View contentView, PopupSeekBar seekBar) {
    TextView textView = (TextView) contentView;
    // Shows the integer progress, for example 75, not the derived fraction.
    textView.setText(Integer.toString(seekBar.getProgress()));
  }

  StrengthPopupListener(GalleryEndEditLayout layout) {
    super();
    editLayout = layout;
  }
}
