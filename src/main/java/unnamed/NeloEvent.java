/*
 * A Serializable log record holding host, project, type, source, body, send time, an event name
 * and a map of custom string fields. Several getters substitute defaults for unset values without
 * storing them, while getSendTime stamps the current time on first read and keeps it. putField
 * skips empty keys or values, and putFieldOrDash stores "-" for an empty value.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public final class NeloEvent implements Serializable {

    private String host = null;

    private String projectName = null;

    private String projectVersion = null;

    private String logType = null;

    private String logSource = null;

    private String body = null;

    /**
     * -1 means not yet stamped.
     */
    private long sendTime = -1;

    /**
     * The getter and both put methods recreate the map if it is null.
     */
    private HashMap<String, String> customFields = null;

    /**
     * FileHandler matches events by this name, ignoring case, when it drains the LogQueue.
     */
    private String eventName = "NELO_Default";


    public NeloEvent() {
        customFields = new HashMap<>();
    }

    /**
     * Returns "localhost" when no host is set, but the field stays null, so toString still prints
     * null.
     */
    public String getHost() { return com.nhncorp.nelo2.android.util.StringUtils.defaultIfNull(host, "localhost"); }

    public void setHost(final String host) { this.host = host; }

    public String getProjectName() { return projectName; }

    public void setProjectName(final String projectName) { this.projectName = projectName; }

    public String getProjectVersion() { return projectVersion; }

    public void setProjectVersion(final String projectVersion) { this.projectVersion = projectVersion; }

    public String getLogType() { return com.nhncorp.nelo2.android.util.StringUtils.defaultIfNull(logType, "nelo2-android"); }

    public void setLogType(final String logType) { this.logType = logType; }

    public String getLogSource() { return com.nhncorp.nelo2.android.util.StringUtils.defaultIfNull(logSource, "nelo2-android"); }

    public void setLogSource(final String logSource) { this.logSource = logSource; }

    public String getBody() { return com.nhncorp.nelo2.android.util.StringUtils.defaultIfNull(body, "Nelo Log"); }

    public void setBody(final String body) { this.body = body; }

    public long getSendTime() {
        // Any negative value, including the initial -1, is replaced by the current time on the
        // first read, and later reads return the same stamp; setSendTime(-5) therefore also defers
        // the stamping.
        if (sendTime < 0) {
            sendTime = System.currentTimeMillis();
        }

        return sendTime;
    }

    public void setSendTime(final long sendTime) { this.sendTime = sendTime; }

    /**
     * Returns the live map, so changes made by callers affect this event.
     */
    public HashMap<String, String> getCustomFields() {
        if (customFields == null) {
            customFields = new HashMap<>();
        }
        return customFields;
    }

    public String getEventName() { return eventName; }

    public void setEventName(final String eventName) { this.eventName = eventName; }

    public void putField(final String key, final String value) {

        if (customFields == null) {
            customFields = new HashMap<>();
        }

        // Both key and value must be non-empty, or nothing is stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            new StringBuilder("[putCustomMessage] key or value have no vale : key > ")
                    .append(key).append(" / value : ").append(value);
        } else {
            customFields.put(key, value);
        }
    }

    public void putFieldOrDash(final String key, final String value) {

        if (customFields == null) {
            customFields = new HashMap<>();
        }

        // For example, putFieldOrDash("UserId", "") stores "-", while putField("UserId", "")
        // stores nothing.
        if (TextUtils.isEmpty(key)) {
            new StringBuilder("[putCustomMessage] key or value have no vale : key > ")
                    .append(key).append(" / value : ").append(value);
        } else if(TextUtils.isEmpty(value)) {
            customFields.put(key, "-");
        }else {
            customFields.put(key, value);
        }
    }

    /**
     * Builds one tab-indented line per custom field between blank lines; the order follows HashMap
     * iteration, so it is not stable.
     */
    private String buildFieldsString() {
        final String BR = "\n";
        StringBuffer sbValue = new StringBuffer();


        sbValue.append(BR);

        for(String key : customFields.keySet()) {
            sbValue.append("\t").append("[ Key : " + key + " / Value : " + customFields.get(key)).append(" ]\n");
        }
        sbValue.append(BR);

        return sbValue.toString();
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the getter defaults, so sendTime shows -1 if it was never
        // read.
        return "NeloEvent{" + "\n" +
                "\thost='" + host + "',\n" +
                "\tprojectName='" + projectName + "',\n" +
                "\tprojectVersion='" + projectVersion + "',\n" +
                "\tlogType='" + logType + "',\n" +
                "\tlogSource='" + logSource + "',\n" +
                "\tbody='" + body + "',\n" +
                "\tsendTime=" + sendTime + ",\n" +
                "\tfields=" + buildFieldsString() +
                '}';
    }
}
