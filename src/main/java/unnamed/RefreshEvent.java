/*
 * The refresh kind sent when the media store changes; the constructor's code argument is not
 * stored.
 */
package unnamed;

public enum RefreshEvent {
    ALL_PHOTO_REFRESH_NEED(0);

    RefreshEvent(int code) {
    }
}
