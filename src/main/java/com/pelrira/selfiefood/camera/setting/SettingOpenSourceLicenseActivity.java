/*
 * Screen that shows the open-source license text. onCreate inflates the layout, wires the back
 * button, and looks up licenseTextView before starting a ContentLoadTask around a LicenseLoadTask.
 * That task fills licenseText in the background and, on success, sets it on the view, so the view
 * lookup has to happen before the task starts.
 */
package com.pelrira.selfiefood.camera.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

import unnamed.BaseActivity;
import unnamed.ContentLoadTask;
import unnamed.Logger;
import unnamed.LoggerFactory;

/**
 * 오픈 소스 라이센스
 */
public class SettingOpenSourceLicenseActivity
        extends BaseActivity {

    public static final Logger LOG = LoggerFactory.DEFAULT;

    /**
     * These two fields are package-visible so LicenseLoadTask can store the loaded text and later
     * show it.
     */
    String                 licenseText;
    TextView               licenseTextView;
    private ContentLoadTask licenseTask;

    public static void start(Context from) {
        from.startActivity(new Intent(from, SettingOpenSourceLicenseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_open_source_license_layout);

        findViewById(R.id.setting_title_back_button).setOnClickListener(new LicenseBackClickListener(this));

        licenseTextView = (TextView) findViewById(R.id.open_source_license_text);

        // The task reference is kept in a field but not used again within this class.
        licenseTask = new ContentLoadTask(this, new LicenseLoadTask(this));
        licenseTask.execute();
    }

    /**
     * Back only finishes the activity, the same as the title back button.
     */
    @Override
	public void onBackPressed() {
		finish();
	}
}
