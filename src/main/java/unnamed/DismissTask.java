/*
 * Runnable that dismisses its splash dialog; the dialog posts its single instance with a delay as
 * the auto-close timer.
 */
package unnamed;

final class DismissTask implements Runnable {
    private final SplashDialog dialog;

    private DismissTask(SplashDialog dialog) {
        this.dialog = dialog;
    }

    public static Runnable create(SplashDialog dialog) {
        return new DismissTask(dialog);
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
