/*
 * Gesture listener that turns a single tap on the save-route list into a route choice. It finds
 * the tapped child of the activity's RecyclerView, maps it to a route through the activity's
 * adapter, and stores that route in AppSettings. It sets the activity result to OK only when the
 * route differs from the one the screen opened with, then refreshes the adapter so the check marks
 * follow the stored route.
 */
package com.pelrira.selfiefood.camera.setting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AppSettings;

final class RouteTapListener
        extends GestureDetector.SimpleOnGestureListener {

    final SaveRouteType       initialRoute;
    final SetSaveRouteActivity activity;

    RouteTapListener(SetSaveRouteActivity activity, SaveRouteType initialRoute) {
        this.activity = activity;
        this.initialRoute = initialRoute;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        View mView = activity.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        final int position = activity.recyclerView.getChildAdapterPosition(mView);
        // A position of -1 means no row was resolved for the tap point, and nothing is changed.
        if (position != -1) {
            final SaveRouteType route = activity.adapter.getRouteAt(position);
            if (route != null) {
                AppSettings.getInstance().markSaveRouteMeizuCheckDone();
                AppSettings.getInstance().setSaveRoute(route);

                // The comparison is against the starting route, not the previous tap. Tapping
                // another route and then the starting one again leaves RESULT_CANCELED.
                if (initialRoute != route) {
                    activity.setResult(Activity.RESULT_OK);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED);
                }

                activity.adapter.notifyDataSetChanged();
            }
        }

        // The tap is reported as consumed in every case, including taps that hit no row.
        return true;
    }
}
