package unnamed;

/**
 * Process-wide flag telling whether a slide animation is running.
 */
public final class AnimationState {
    private static volatile boolean animating = false;

    public static boolean isAnimating() {
        return animating;
    }

    public static void setAnimating(boolean enabled) {
        animating = enabled;
    }
}
