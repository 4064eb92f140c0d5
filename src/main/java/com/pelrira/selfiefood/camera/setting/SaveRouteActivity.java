/*
 * Shows the folder where photos are saved and lets the user change or reset it. The confirm button
 * opens SetSaveRouteActivity for a result. When that screen answers RESULT_OK under its request
 * code, onActivityResult rereads the folder into the label. resetRoutes does the same after
 * writing the default route to AppSettings. The label is filled once in onCreate and again after
 * each of these two paths.
 */
package com.pelrira.selfiefood.camera.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

import unnamed.AppSettings;
import unnamed.BaseActivity;
import unnamed.EventLogger;

public class SaveRouteActivity extends BaseActivity {

    /**
     * Label showing the current save folder. It is assigned in onCreate before updateLocationText
     * first runs, and that method dereferences it.
     */
    private TextView locationTextView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SaveRouteActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_route_activity_layout);

        locationTextView = (TextView)findViewById(R.id.location_textview);

        ImageView closeImageView = (ImageView)findViewById(R.id.close_imageview);
        closeImageView.setOnClickListener(FinishOnClickListener.create(this));

        TextView confirmTextView = (TextView)findViewById(R.id.confirm_textview);
        confirmTextView.setOnClickListener(v -> {
            EventLogger.logEvent("Settings", "camra", "storageRouteChange");
            SetSaveRouteActivity.start(this, SetSaveRouteActivity.REQUEST_CODE);
        });

        findViewById(R.id.reset_textview).setOnClickListener(SaveRouteResetClickListener.create(this));
        updateLocationText();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed, so a cancelled picker or an answer to another request leaves the
        // label as it is.
        if (resultCode == RESULT_OK && requestCode == SetSaveRouteActivity.REQUEST_CODE) {
            updateLocationText();
        }
    }

    /**
     * Puts the default route back and shows its folder.
     */
    final void resetRoutes() {
        AppSettings.getInstance().setSaveRoute(SaveRouteType.DEFAULT);
        updateLocationText();
    }

    private void updateLocationText() {
        String saveDirectory = SaveRouteDirectory.getSaveDirectory();
        locationTextView.setText(saveDirectory);
    }
}
