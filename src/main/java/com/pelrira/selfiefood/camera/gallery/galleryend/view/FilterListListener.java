/*
 * Reacts to the edit screen's filter list. Clicks and long clicks on an item both mark the edit as
 * adjusted, log the choice and apply the tapped filter. The item's button instead clears the new
 * marks and opens filter management.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.filter.activity.FilterManagementActivity;

import unnamed.EventLogger;
import unnamed.FilterItem2;
import unnamed.FilterPanel;
import unnamed.FilterSettings;

final class FilterListListener
        implements FilterPanel.FilterPanelListener
{
    final EditPanel owner;

    FilterListListener(EditPanel screen)
    {
        this.owner = screen;
    }

    @Override
    public final void onRefresh()
    {
    }

    @Override
    public final void onItemClick(FilterItem2 filterItem)
    {
        this.owner.model.markAdjusted(true);
        EventLogger.logEvent("Edit", "filterlist", "selectClick");
        this.owner.hub.getEditController().applyFilter(filterItem);
    }

    @Override
    public final void onItemLongClick(FilterItem2 filterItem)
    {
        // A long click logs the same selectClick event and takes the same path as a plain click.
        this.owner.model.markAdjusted(true);
        EventLogger.logEvent("Edit", "filterlist", "selectClick");
        this.owner.hub.getEditController().applyFilter(filterItem);
    }

    @Override
    public final void onItemButtonClick(FilterItem2 filterItem)
    {
        // Clears the item's selected flag and both new marks, and redraws the list before leaving.
        filterItem.selected = false;
        FilterSettings.getInstance().setFilterManageNewMark(false);
        this.owner.filterPanel.notifyDataSetChanged();
        FilterSettings.getInstance().setFilterButtonNewMark(false);
        FilterManagementActivity.start(this.owner.activity, "Edit");
        // Replaces the default transition, so management slides in from the bottom while this
        // screen fades out.
        this.owner.activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
    }
}
