/*
 * A one-way process-wide flag, volatile so that ending it on one thread is seen on all others.
 */
package jp.quatenex.common.android.notice.notification;

/**
 * True from process start until the first notice display request has been answered; startup-only
 * notices show only then.
 */
public final class StartupState {
	private static volatile boolean startup = true;

	public static boolean isStartup() {
		return startup;
	}

	public static void end() {
		startup = false;
	}
}
