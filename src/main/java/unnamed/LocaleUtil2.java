/*
 * Returns the default JVM locale as a language tag built by LocaleUtil.languageTag.
 */
package unnamed;

import java.util.Locale;

public final class LocaleUtil2 {
	public static String getLocaleCode() {
		return LocaleUtil.languageTag(Locale.getDefault());
	}
}
