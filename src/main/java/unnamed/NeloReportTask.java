package unnamed;

import android.app.Application;

final class NeloReportTask implements BackgroundJob {
    String deviceInfo;
    String projectName;
    String sessionId;
    final Application application;

    NeloReportTask(Application application) {
        this.application = application;
    }

    @Override
    public final boolean prepare() throws Exception {
        // The project name depends on the build region, which is fixed when RegionConfig loads.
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
        return true;
    }

    @Override
    public final void onComplete(boolean success, Exception exception) {
        // Runs whatever success and exception report, using the fields filled in prepare.
        NeloLog.init(this.application, "log-collector.example", 10006, this.projectName, this.deviceInfo, this.sessionId);
    }
}
