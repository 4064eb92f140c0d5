/*
 * Background job that gathers crash-report settings and then initializes NeloLog with them.
 * doInBackground fills the fields from the region, the app version, the device id and the manifest
 * meta-data, and onPostExecute passes them to NeloLog.init.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

final class NeloReportTask implements BackgroundJob {
    String deviceInfo;
    String projectName;
    String sessionId;
    String reportServer;
    final Application application;

    NeloReportTask(Application application) {
        this.application = application;
    }

    @Override
    public final boolean doInBackground() throws Exception {
        // Each of the two regions selects a different project name.
        switch (RegionConfig.region) {
            case GLOBAL:
                this.projectName = "<LOG_PROJECT_GLOBAL>";
                break;
            case CHINA:
                this.projectName = "<LOG_PROJECT_CHINA>";
                break;
        }
        this.deviceInfo = DeviceInfo.getVersionName(this.application, null);
        this.sessionId = DeviceStore.getDeviceId();
        // The manifest meta-data "foodie.log.server" overrides the collector host.
        Bundle metaData = this.application.getPackageManager().getApplicationInfo(this.application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // The fallback host is used when either the bundle or the key is absent.
        this.reportServer = metaData != null ? metaData.getString("foodie.log.server", "log-collector.example") : "log-collector.example";
        return true;
    }

    @Override
    public final void onPostExecute(boolean success, Exception exception) {
        // success and exception are not checked here, so init receives whatever the fields hold.
        NeloLog.init(this.application, this.reportServer, 10006, this.projectName, this.deviceInfo, this.sessionId);
    }
}
