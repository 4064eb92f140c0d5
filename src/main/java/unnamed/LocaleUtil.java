/*
 * Turns a Locale into a short language tag: the language code, plus a script subtag for Chinese.
 */
package unnamed;

import java.util.Locale;

public final class LocaleUtil {

    public static String languageTag(final Locale locale) {
        if (locale == null) {
            return "";
        }

        String language = locale.getLanguage();

        if (StringUtil.isEmpty(language)) {
            return "";
        } else if ("in".equals(language)) {
            language = "id";
        }

        String script = null;
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Chinese with no country or with CN gives zh-Hans, and any other country, such as TW
            // or HK, gives zh-Hant. The country itself never appears in the tag for any language.
            if (!StringUtil.isEmpty(country) && !Locale.SIMPLIFIED_CHINESE.getCountry().equals(country)) {
                script = "Hant";
            } else {
                script = "Hans";
            }

        }

        if (StringUtil.isEmpty(language)) {
            return "";
        }

        StringBuilder sb = new StringBuilder(10);
        sb.append(language);

        if (StringUtil.isNotEmpty(script)) {
            sb.append('-').append(script);
        }

        return sb.toString();
    }
}
