package com.pelrira.selfiefood.camera.utils;

import android.text.TextUtils;

import com.pelrira.selfiefood.camera.infra.model.CountryCodeProvider;

import java.util.Locale;

public final class LocaleUtils {

    /**
     * Whether the country code, or if there is none the default language, is Japanese
     */
    public static boolean isJapanese() {
        // A country code, when present, decides alone; the device language is only a fallback.
        final Locale ja = Locale.JAPAN;
        final String countryCode = CountryCodeProvider.getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode.equalsIgnoreCase(ja.getCountry());
        }
        String language = Locale.getDefault().getLanguage();
        // Matches any language code starting with "ja".
        return !TextUtils.isEmpty(language) && language.toLowerCase(Locale.US).startsWith(ja.getLanguage());
    }
}
