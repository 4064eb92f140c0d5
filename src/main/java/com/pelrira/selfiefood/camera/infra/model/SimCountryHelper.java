/*
 * Reads the SIM country ISO code from the system TelephonyManager once and caches it in a static
 * field. Access is synchronized on the class, so concurrent first calls do not query twice.
 */
package com.pelrira.selfiefood.camera.infra.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelrira.selfiefood.camera.FoodApplication;

public class SimCountryHelper {

    private static String simCountryIso = null;

    /**
     * Returns the cached value when there is one. A null ISO, a missing service or any exception
     * caches an empty string, so the lookup is never retried after the first call.
     */
    public static String getSimCountryIso() {
        synchronized (SimCountryHelper.class) {
            if (simCountryIso != null) {
                return simCountryIso;
            } else {
                try {
                    final TelephonyManager telMgr = (TelephonyManager) FoodApplication.getContext().getSystemService(
                            Context.TELEPHONY_SERVICE);
                    if (telMgr != null) {
                        String iso;
                        if (telMgr == null) {
                            iso = "";
                        } else {
                            iso = telMgr.getSimCountryIso();
                            if (iso == null) {
                                iso = "";
                            }
                        }
                        simCountryIso = iso;
                        return iso;
                    }
                } catch (Exception ignored) {
                }
                return simCountryIso = "";
            }
        }
    }

}
