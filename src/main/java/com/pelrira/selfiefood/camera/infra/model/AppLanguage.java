/*
 * Lists the app's supported languages, each with a Locale, a display label and a code.
 * getMatchedLocale lazily fills a static map the first time it is called, keyed by both
 * country-specific and language-only locales, and looks up the device's default locale in it. On a
 * match it builds a new Locale from the language's code and its locale's country. Otherwise it
 * returns the default locale unchanged.
 */
package com.pelrira.selfiefood.camera.infra.model;

import java.util.HashMap;
import java.util.Locale;

public enum AppLanguage {
    ENGLISH(Locale.US, "EN", "en"),
    JAPANESE(Locale.JAPAN, "JA", "ja"),
    TAIWAN(Locale.TAIWAN, "ZH-Hant", "zh-hant"),
    CHINA(Locale.CHINA, "ZH-Hans", "zh-hans"),
    KOREAN(Locale.KOREA, "KR", "ko"),
    SPANISH(new Locale("es", "ES"), "ES", "es"),
    THAILAND(new Locale("th", "TH"), "TH", "th"),
    INDONESIAN(new Locale("in", "ID"), "ID", "in"),
    MALAY(new Locale("ms", "MY"), "MY", "ms"),
    VIETNAMESE(new Locale("vi", "VI"), "VI", "vi"),
    BRASILEIRO(new Locale("pt", "BR"), "pt-BR", "pt-br"),
    PORTUGUESE(new Locale("pt", "PT"), "pt-PT", "pt-pt"),
    HINDI(new Locale("hi", "IN"), "IN", "hi"),
    RUSSIAN(new Locale("ru", "RU"), "RU", "ru"),
    FRENCH(Locale.FRANCE, "FR", "fr"),
    ITALIANO(new Locale("it", "IT"), "it", "it"),
    DEUTSCH(new Locale("de", "DE"), "de", "de");

    public final Locale locale;
    public final String label;
    public final String code;

    /**
     * Null until the first getMatchedLocale call, which fills it and keeps it for later calls.
     */
    private static HashMap<Locale, AppLanguage> localeMap;

    AppLanguage(Locale language, String label, String code) {
        this.locale = language;
        this.label = label;
        this.code = code;
    }

    public static Locale getMatchedLocale() {
        if (localeMap == null) {
            localeMap = new HashMap<>();
            localeMap.put(Locale.JAPAN, JAPANESE);
            // Language-only keys such as this one match only a default locale with an empty
            // country, because the lookup uses Locale equality.
            localeMap.put(Locale.JAPANESE, JAPANESE);
            localeMap.put(Locale.KOREA, KOREAN);
            localeMap.put(Locale.KOREAN, KOREAN);
            localeMap.put(Locale.CHINA, CHINA);
            localeMap.put(Locale.CHINESE, CHINA);
            localeMap.put(Locale.SIMPLIFIED_CHINESE, CHINA);
            localeMap.put(Locale.PRC, CHINA);
            localeMap.put(Locale.TAIWAN, TAIWAN);
            localeMap.put(Locale.TRADITIONAL_CHINESE, TAIWAN);
            localeMap.put(new Locale("th", "TH"), THAILAND);
            localeMap.put(new Locale("th", ""), THAILAND);
            localeMap.put(Locale.FRANCE, FRENCH);
            localeMap.put(Locale.FRENCH, FRENCH);
            localeMap.put(new Locale("es", "ES"), SPANISH);
            localeMap.put(new Locale("es", "US"), SPANISH);
            localeMap.put(new Locale("es", ""), SPANISH);
            localeMap.put(new Locale("in", "IN"), INDONESIAN);
            localeMap.put(new Locale("in", "ID"), INDONESIAN);
            localeMap.put(new Locale("in", ""), INDONESIAN);
            localeMap.put(new Locale("pt", "BR"), BRASILEIRO);
            localeMap.put(new Locale("pt", ""), BRASILEIRO);
            localeMap.put(new Locale("hi", "IN"), HINDI);
            localeMap.put(new Locale("hi", "ID"), HINDI);
            localeMap.put(new Locale("hi", ""), HINDI);
            localeMap.put(new Locale("ru", "RU"), RUSSIAN);
            localeMap.put(new Locale("ru", ""), RUSSIAN);
            localeMap.put(new Locale("ms", "MY"), MALAY);
            localeMap.put(new Locale("ms", ""), MALAY);
            localeMap.put(new Locale("vi", "VN"), VIETNAMESE);
            localeMap.put(new Locale("vi", ""), VIETNAMESE);
            localeMap.put(new Locale("pt", "PT"), PORTUGUESE);
            localeMap.put(new Locale("it", "IT"), ITALIANO);
            localeMap.put(new Locale("it", ""), ITALIANO);
            localeMap.put(new Locale("de", "DE"), DEUTSCH);
            localeMap.put(new Locale("de", ""), DEUTSCH);
        }

        // Lookup needs an exact match. es_MX has no entry, while es_US does, so es_MX is returned
        // unchanged; ENGLISH has no entries at all.
        final Locale currentLocale = Locale.getDefault();
        final AppLanguage matchedAppLanguage = localeMap.get(currentLocale);
        if (matchedAppLanguage == null) {
            return currentLocale;
        } else {
            // For example, a default of th with no country matches THAILAND, and the result is new
            // Locale("th", "TH").
            return new Locale(matchedAppLanguage.code, matchedAppLanguage.locale.getCountry());
        }
    }
}
