/*
 * Lists the four environments in a fixed order, and fromString maps text onto them.
 */
package unnamed;

import java.util.Locale;

/**
 * Notice server environment; NoticeUrls picks its hosts by it.
 */
public enum ServerEnv {
	SANDBOX,
	ALPHA,
	BETA,
	REAL;

	/**
	 * Case-insensitive lookup; a null or unknown name gives REAL.
	 */
	public static ServerEnv fromString(String name) {
		try {
			// A null name throws NullPointerException and an unknown one IllegalArgumentException,
			// and both land in the catch: "beta" gives BETA, while "prod" gives REAL.
			return ServerEnv.valueOf(name.toUpperCase(Locale.US));
		} catch (Exception e) {
			return REAL;
		}
	}
}
