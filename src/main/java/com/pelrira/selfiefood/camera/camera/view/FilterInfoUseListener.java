/*
 * Handles the panel's use-filter button. It selects the picnic park filter through the
 * controller's camera UI, whichever page is showing, then hides the panel and logs the tap.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

import unnamed.EventLogger;

final class FilterInfoUseListener
        implements View.OnClickListener {
    final FilterInfoPanel panel;

    FilterInfoUseListener(FilterInfoPanel filterinfopanel) {

        panel = filterinfopanel;

        return;
    }

    @Override
    public final void onClick(View view) {

        FoodFilters.FilterType filtertype = FoodFilters.FilterType._FILTER_picnic_park_01;

        // The controller must already be set by FilterInfoPanel.setController.
        panel.controller.getCameraUi().selectFilterType(filtertype);

        panel.hide();

        EventLogger.logEvent("Camera", "filterinfo", "useFilterBtn");

        return;
    }
}
