/*
 * Opens the filter management screen. start passes the caller's filter name as an extra, and
 * onCreate hands it to a new FilterManagementFragment that fills the whole content area, with
 * finish as the fragment's listener so the fragment can close the screen.
 */
package com.pelrira.selfiefood.camera.filter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.FilterManagementFragment;

/**
 * Hosts the filter management list. filterName ("Camera" or "Edit") names the caller in the logs.
 */
public class FilterManagementActivity extends BaseActivity {

    public static void start(Activity activity, String filterName) {
        Intent intent = new Intent(activity, FilterManagementActivity.class);
        intent.putExtra("filterName", filterName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilterManagementFragment fragment = new FilterManagementFragment();
        fragment.setFilterName(getIntent().getStringExtra("filterName"));
        fragment.setListener(this::finish);
        // android.R.id.content is the activity's root container, so no layout file is needed.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
