/*
 * Configuration wrapper in which locally set dialog resource IDs override those of a wrapped
 * BaseConfiguration. Each dialog getter uses its own field when that field is positive and
 * otherwise defers to the wrapped configuration. Only the icon has a final fallback, the platform
 * alert icon; title and text fall back to 0.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class Nelo2Configuration implements BaseConfiguration {

    /**
     * 0 or any negative value counts as unset and defers to neloConf.
     */
    int resDialogIcon = 0;

    int resDialogTitle = 0;

    int resDialogText = 0;

    private BaseConfiguration neloConf;

    private String collectorUrl = null;

    private int serverPort = -1;

    private String projectName = null;

    private String projectVersion = null;

    private String logType = null;

    private String logSource = null;

    private CrashReportMode mode = null;

    private NeloSendMode sendMode = null;

    private Boolean enableSendLogCatMain;

    private Boolean enableSendLogCatRadio;

    private Boolean enableSendLogCatEvents;

    private Boolean debug;

    private SendInitLogMode sendInitLog = null;

    private LogLevel logLevel = null;

    /**
     * neloConf may be null, and the getters then use their own fallbacks.
     */
    public Nelo2Configuration(final BaseConfiguration neloConf) {

        this.neloConf = neloConf;
    }

    @Override
    public int getResDialogIcon() {

        int resIcon = 0;
        // For example, with resDialogIcon 0 and a null neloConf this returns
        // android.R.drawable.ic_dialog_alert; with a non-null neloConf, that configuration's value
        // is returned as-is, even 0.
        if(resDialogIcon > 0) {
            resIcon = resDialogIcon;
        } else if(neloConf != null) {
            resIcon = neloConf.getResDialogIcon();
        } else {
            resIcon = android.R.drawable.ic_dialog_alert;
        }
        return resIcon;
    }

    @Override
    public int getResDialogText() {

        int resId = 0;
        // Unlike the icon there is no platform default, so when both are unset the result is 0.
        if(resDialogText > 0) {
            resId = resDialogText;
        } else if(neloConf != null) {
            resId = neloConf.getResDialogText();
        }

        return resId;
    }

    @Override
    public int getResDialogTitle() {

        int resId = 0;
        if(resDialogTitle > 0) {
            resId = resDialogTitle;
        } else if(neloConf != null) {
            resId = neloConf.getResDialogTitle();
        }

        return resId;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        // Returns null rather than an annotation type.
        return null;
    }

    @Override
    public String toString() {
        return "Nelo2Configuration{" +
                "resDialogIcon=" + resDialogIcon +
                ", resDialogTitle=" + resDialogTitle +
                ", resDialogText=" + resDialogText +
                ", neloConf=" + neloConf +
                ", collectorUrl='" + collectorUrl + '\'' +
                ", serverPort=" + serverPort +
                ", projectName='" + projectName + '\'' +
                ", projectVersion='" + projectVersion + '\'' +
                ", logType='" + logType + '\'' +
                ", logSource='" + logSource + '\'' +
                ", mode=" + mode +
                ", sendMode=" + sendMode +
                ", enableSendLogCatMain=" + enableSendLogCatMain +
                ", enableSendLogCatRadio=" + enableSendLogCatRadio +
                ", enableSendLogCatEvents=" + enableSendLogCatEvents +
                ", debug=" + debug +
                ", sendInitLog=" + sendInitLog +
                ", logLevel=" + logLevel +
                '}';
    }
}
