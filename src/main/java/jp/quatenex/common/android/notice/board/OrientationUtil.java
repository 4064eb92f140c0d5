/*
 * Holds a package-wide orientation value that starts as unspecified.
 */
package jp.quatenex.common.android.notice.board;

/**
 * Orientation the board screen is locked to; -1 (unspecified) leaves the activity's own.
 */
final class OrientationUtil {
	static int orientation = -1;

	static int getOrientation() {
		return orientation;
	}
}
