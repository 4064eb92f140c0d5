/*
 * Sends one event per share, named by the channel's enum name.
 */
package unnamed;

/**
 * Logs which share channel was chosen for the item on screen.
 */
public final class ShareEventLogger {
    private ShareEventLogger() {
    }

    public static void log(EditState state, ShareChannel channel) {
        MediaItem item = state.getSelectedItem();
        // No selected item counts as "photo".
        EventLogger.logEvent("Share", channel.name(), item != null && item.isVideo() ? "video" : "photo");
    }
}
