/*
 * Estimates a video bitrate as ten bits per pixel scaled by fps/15. For example, 1280×720 at 30
 * fps gives 18,432,000, and half of that is 9,216,000.
 */
package unnamed;

public final class BitrateEstimator {

    public static int estimateHalfBitrate(int width, int height, int fps) {
        return estimateBitrate(width, height, fps) / 2;
    }

    public static int estimateBitrate(int width, int height, int fps) {
        return (int) ((long) (width * height * 1000L / 100L) * fps / 15);
    }
}
