/*
 * Returns the SIM country code in upper case, falling back to the last known code when the
 * telephony service gives nothing. The fallback is the in-memory cachedCountryIso, loaded once
 * from the "simInfo" preferences. Each non-empty result refreshes the memory cache and posts
 * SimCountrySaver to BackgroundExecutor to persist it. If no code is found anywhere, the result is
 * an empty string, and setContext must run first.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelrira.selfiefood.camera.utils.StringUtils;

public final class SimCountry {
  private static final Logger LOG = new Logger("food");
	private static Context appContext;
  static String cachedCountryIso;

  public static void setContext(Context context) {
  	appContext = context;
	}

	public static String getSimCountryIso() {

    String countryIso;
    // Any exception from the telephony lookup is logged and treated the same as having no code.
    try {
    	final TelephonyManager tm = (TelephonyManager) appContext
    		.getSystemService(Context.TELEPHONY_SERVICE);
    	countryIso = tm.getSimCountryIso();
		} catch (Exception e) {
			LOG.warn(e);
			countryIso = null;
		}

    // fall back to the value cached in the shared preferences
    if (StringUtils.isEmpty(countryIso)) {
      // Preferences are read only while the memory cache is still null. The "" default means that
      // a code never saved before produces an empty result.
      if (cachedCountryIso == null) {
      	cachedCountryIso = appContext.getSharedPreferences(
    			"simInfo",
    			Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS
    		).getString("cachedCountryIso", "");
      }
      countryIso = cachedCountryIso;
    	LOG.warn("countryIso is empty => loading from cache " + countryIso);
    }

    countryIso = countryIso.toUpperCase();

    // cache the countryIso so it can be used if countryIso returns null or empty
    if (!StringUtils.isEmpty(countryIso)) {
      cachedCountryIso = countryIso;
      BackgroundExecutor.execute(new SimCountrySaver(appContext));
    }

    return (countryIso == null || countryIso.isEmpty()) ? "" : countryIso;
	}
}
