/*
 * Debug screen that shows device and server details and toggles debug options. It fills four
 * labels with the device id, SIM country code, user agent and the notice config's text. It then
 * binds each of seven checkboxes to its DebugSettings flag through a dedicated listener. Two more
 * views start filter export and import through ExportFiltersClickListener and
 * ImportFiltersClickListener.
 */
package com.pelrira.selfiefood.camera.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.infra.serverapi.UserAgentProvider;

import unnamed.DebugSettings;
import unnamed.DeviceStore;
import unnamed.NoticeManager;
import unnamed.SimCountry;

/**
 * Extends the plain Activity rather than BaseActivity, unlike the other screens in this package.
 */
public class SettingDebugActivity extends Activity {

    private CheckBox showGrowthyCheckBox;
    private CheckBox showNclickCheckBox;
    private CheckBox cameraFilterCtrlCheckBox;
    private CheckBox saveFilterInfoCheckBox;
    private CheckBox waterMarkLocationCheckBox;
    private CheckBox waterMarkFilterNameCheckBox;
    private CheckBox waterMarkDateCheckBox;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingDebugActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_debug_activity_layout);

        TextView device = (TextView)findViewById(R.id.debug_sno_text);
        device.setText(DeviceStore.getDeviceId());

        TextView sim = (TextView)findViewById(R.id.debug_occ_text);
        sim.setText(SimCountry.getSimCountryIso());

        TextView ua = (TextView)findViewById(R.id.debug_user_agent_text);
        ua.setText(UserAgentProvider.getUserAgent());

        TextView lanServer = (TextView)findViewById(R.id.debug_lan_server_text);
        // Shows the notice config as its toString text.
        lanServer.setText(NoticeManager.getConfig().toString());

        // Each checkbox is first set from its stored DebugSettings value and only then given its
        // listener, so setChecked does not fire the listener during setup.
        boolean isShowFilterCtrl = DebugSettings.getInstance().isShowFilterCtrl();

        cameraFilterCtrlCheckBox = (CheckBox) findViewById(R.id.debug_camera_filter_ctrl_checkbox);
        cameraFilterCtrlCheckBox.setChecked(isShowFilterCtrl);
        // Each listener receives this activity; the checkbox fields keep references to the bound
        // views.
        cameraFilterCtrlCheckBox.setOnCheckedChangeListener(new DebugFilterCtrlSwitchListener(this));

        boolean isSaveFilterInfo = DebugSettings.getInstance().isSaveFilterInfo();
        saveFilterInfoCheckBox = (CheckBox)findViewById(R.id.debug_save_filter_info_checkbox);
        saveFilterInfoCheckBox.setChecked(isSaveFilterInfo);
        saveFilterInfoCheckBox.setOnCheckedChangeListener(new DebugSaveFilterInfoSwitchListener(this));

        boolean isShowNclick = DebugSettings.getInstance().isShowNclickStatus();
        showNclickCheckBox = (CheckBox) findViewById(R.id.debug_show_nclick);
        showNclickCheckBox.setChecked(isShowNclick);
        showNclickCheckBox.setOnCheckedChangeListener(new DebugNclickStatusSwitchListener(this));

        boolean isShowGrowthy = DebugSettings.getInstance().isShowGrowthyStatus();
        showGrowthyCheckBox  = (CheckBox) findViewById(R.id.debug_show_growthy);
        showGrowthyCheckBox.setChecked(isShowGrowthy);
        showGrowthyCheckBox.setOnCheckedChangeListener(new DebugGrowthyStatusSwitchListener(this));

        View exportFilters = findViewById(R.id.debug_filter_lut);
        // Export and import are plain clicks rather than checkbox toggles.
        exportFilters.setOnClickListener(new ExportFiltersClickListener(this));
        View importFilters = findViewById(R.id.debug_filter_lut_reverse);
        importFilters.setOnClickListener(new ImportFiltersClickListener(this));

        // The three watermark flags that follow are bound in the same set-then-listen order as the
        // flags above.
        boolean isWaterMarkLocation = DebugSettings.getInstance().isWaterMarkLocation();
        waterMarkLocationCheckBox  = (CheckBox) findViewById(R.id.debug_water_mark_location);
        waterMarkLocationCheckBox.setChecked(isWaterMarkLocation);
        waterMarkLocationCheckBox.setOnCheckedChangeListener(new DebugWaterMarkLocationSwitchListener(this));

        boolean isWaterMarkFilterName = DebugSettings.getInstance().isWaterMarkFilterName();
        waterMarkFilterNameCheckBox  = (CheckBox) findViewById(R.id.debug_water_mark_filter_name);
        waterMarkFilterNameCheckBox.setChecked(isWaterMarkFilterName);
        waterMarkFilterNameCheckBox.setOnCheckedChangeListener(new DebugWaterMarkFilterNameSwitchListener(this));

        boolean isWaterMarkDate = DebugSettings.getInstance().isWaterMarkDate();
        waterMarkDateCheckBox  = (CheckBox) findViewById(R.id.debug_water_mark_date);
        waterMarkDateCheckBox.setChecked(isWaterMarkDate);
        waterMarkDateCheckBox.setOnCheckedChangeListener(new DebugWaterMarkDateSwitchListener(this));
    }
}
