/*
 * Edit-event listener that PhotoEndPanel registers with its controller hub, turning model changes
 * into pager and edit-layout updates. Each callback reads the shared EditState held by the panel,
 * then rebinds the adapter, recycles page holders, locks swiping or switches between the pager
 * layout and the edit layout. The processing state picks the layout: while processing, the model
 * is bound into the edit layout and LoadingFinishListener reveals it when the preview is ready;
 * otherwise the pager layout is faded back in.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import java.io.File;

import unnamed.AlphaAnimationUtils;
import unnamed.BlurMode;
import unnamed.EditListener;
import unnamed.EditState;

final class PhotoEndControllerListener
    extends EditListener {

  final PhotoEndPanel panel;

  @Override
  public final void onEditEnd() {
    PhotoEndPanel panel = this.panel;
    // Rebinds only when the adapter's count and the model's list size differ, for example after a
    // delete that left 4 of 5 items.
    if (panel.adapter.getCount() != panel.model.getItems().size()) {
      panel.adapter.setItems(panel.model.getItems());
      panel.viewPager.setAdapter(panel.adapter);
      int index = panel.model.getSelectedIndex();
      // Clamps a selection past the end: with 4 items left and a selected index of 4, the pager
      // moves to index 3.
      if (index >= panel.model.getItems().size()) {
        index = panel.model.getItems().size() - 1;
      }
      if (panel.model.hasSelectionChanged()) {
        panel.model.resetSelection();
        // While processing, a selected item whose file no longer exists on disk clears processing
        // and triggers a page-change notification.
        if (panel.model.isProcessing()) {
          File file = new File(panel.model.getSelectedItem().path);
          if (!file.exists()) {
            panel.model.setProcessing(false);
            panel.controller.notifyPageChanged();
          }
        }
      }
      panel.viewPager.setCurrentItem(index);
    }
  }

  @Override
  public final void onItemAdded() {
    PhotoEndPanel panel = this.panel;
    EditState state = panel.model;
    // In processing, holders are reset and recycled and the loading indicator starts before the
    // model is bound into the edit layout.
    if (state.isProcessing()) {
      PhotoEndViewPager viewPager = panel.viewPager;
      viewPager.resetCurrentHolder();
      viewPager.recycleHolders();
      panel.showLoading();
      panel.editLayout.bindModel(state, new LoadingFinishListener(panel));
    } else {
      panel.editLayout.clearRender();
      AlphaAnimationUtils.setVisibleWithFade(panel.pagerLayout, View.VISIBLE, false);
      AlphaAnimationUtils.setVisibleWithFade(panel.editLayout, View.GONE, false);
    }

    // Runs after either branch, so the current edit mode is reapplied whichever layout is now
    // visible.
    panel.editLayout.reapplyEditMode();
  }

  @Override
  public final void onListChanged() {
    PhotoEndPanel panel = this.panel;
    // A blur lock freezes pager swiping and sets the current holder's flag; both are cleared again
    // when the lock is off.
    if (panel.model.isBlurLocked()) {
      panel.viewPager.setSwipeLocked(true);
      panel.viewPager.setCurrentHolderFlag(true);
    } else {
      panel.viewPager.setSwipeLocked(false);
      panel.viewPager.setCurrentHolderFlag(false);
    }
  }

  @Override
  public final void onFilterChanged() {
    PhotoEndPanel panel = this.panel;
    if (panel.model.isChanged()) {
      panel.viewPager.recycleHolders();
    }
  }

  @Override
  public final void onLoading(boolean loading) {
    PhotoEndPanel the = this.panel;
    // A true value means the item list is ready: the pager, or the empty view when there are no
    // items, is shown and the indicator hidden; false starts the delayed indicator.
    if (loading) {
      // 要展示的图片为空
      if (the.model.getItems().size() == 0) {
        the.viewPager.setVisibility(View.GONE);
        the.emptyView.setVisibility(View.VISIBLE);
      } else {
        // 要展示的图片
        the.viewPager.setVisibility(View.VISIBLE);
        the.emptyView.setVisibility(View.GONE);
        PhotoEndViewPager viewPager = the.viewPager;
        // Holders are recycled before the adapter gets the new list, so no page keeps content from
        // the old one.
        viewPager.recycleHolders();
        the.adapter.setItems(the.model.getItems());
        viewPager.setAdapter(the.adapter);
        viewPager.setCurrentItem(the.model.getSelectedIndex());
      }
      the.hideLoading();
    } else {
      the.showLoading();
    }
  }

  @Override
  public final void onItemsChanged() {
    PhotoEndPanel the = this.panel;
    the.adapter.setItems(the.model.getItems());
    PhotoEndViewPager viewPager = the.viewPager;
    viewPager.setAdapter(the.adapter);
    viewPager.setCurrentItem(the.model.getSelectedIndex());
  }

  @Override
  public final void onRendererChanged() {
    PhotoEndPanel panel = this.panel;
    EditState.EditMode mode = panel.model.getMode();
    panel.editLayout.applyEditMode(mode);
  }

  @Override
  public final void onBlurChanged(BlurMode from, BlurMode to) {
    panel.editLayout.onBlurModeChanged(from, to);
  }

  @Override
  public final void onModeChanged(EditState.EditMode mode, boolean prevLandscape) {
    GalleryEndEditLayout edit = panel.editLayout;
    // Filter mode is applied before the edit mode for the same mode value.
    edit.applyFilterMode(mode, prevLandscape);
    edit.applyEditMode(mode);
  }

  @Override
  public final void onApplied() {
    panel.editLayout.updateFilterPowerView();
  }

  @Override
  public final void onTransformChanged() {
    PhotoEndPanel panel = this.panel;
    PhotoEndViewPager viewPager = panel.viewPager;
    viewPager.recycleHolders();
    // After a transform, holders are recycled and every holder other than the current one is
    // reset; the current one only re-syncs its zoom lock.
    viewPager.resetOtherHolders();
    PhotoEndPageHolder holder = viewPager.getCurrentHolder();
    // There may be no current holder, for example when the pager has no pages.
    if (holder != null) {
      holder.syncZoom();
    }
  }

  @Override
  public final void onCropChanged() {
    panel.viewPager.recycleHolders();
  }

  PhotoEndControllerListener(PhotoEndPanel panel) {
    this.panel = panel;
  }
}
