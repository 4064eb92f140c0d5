/*
 * Sending policies; SESSION_BASE makes initialization clear stored logs, and flush temporarily
 * uses ALL.
 */
package unnamed;

public enum NeloSendMode
{
    ALL, 
    ONLY_WIFI_WITHOUT_FILE_SAVE, 
    ONLY_WIFI_WITH_FILE_SAVE, 
    SESSION_BASE
}
