/*
 * A single mutable static flag shared across the process, false at start.
 */
package unnamed;

/**
 * Process-wide flag read when the photo viewer's bottom bar resumes: while set, the bar's buttons
 * are enabled again on resume.
 */
public final class AppState {
    public static boolean needsRefresh = false;

    private AppState() {
    }
}
