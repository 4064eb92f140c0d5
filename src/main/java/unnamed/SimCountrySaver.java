/*
 * Persists SimCountry.cachedCountryIso under "cachedCountryIso" in the "simInfo" preferences that
 * SimCountry reads back. It reads the field when it runs rather than when it is posted, and commit
 * writes synchronously on that background thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class SimCountrySaver implements Runnable {
  final Context context;

  SimCountrySaver(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    final SharedPreferences.Editor Editor = context.getSharedPreferences(
    	"simInfo",
    	Context.MODE_PRIVATE
    ).edit();

    Editor.putString("cachedCountryIso", SimCountry.cachedCountryIso);
    Editor.commit();
  }
}
