/*
 * Hands the SIM country lookup to SimCountryHelper behind one static call.
 */
package com.pelrira.selfiefood.camera.infra.model;

/**
 * Country code of the SIM, "" when there is none.
 */
public final class CountryCodeProvider {

    public static String getCountryCode() {
        return SimCountryHelper.getSimCountryIso();
    }
}
