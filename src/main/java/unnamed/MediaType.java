/*
 * Kinds that MediaItem derives from a MIME type; FILE covers anything that is neither image nor
 * video.
 */
package unnamed;

public enum MediaType {
    FILE,
    IMAGE,
    GIF,
    VIDEO,
}
