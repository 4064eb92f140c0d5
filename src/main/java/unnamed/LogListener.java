/*
 * App-link listener that writes each received link to the error log under tag "hh".
 */
package unnamed;

import android.util.Log;

final class LogListener implements AppLinkListener {
    @Override
    public final void onAppLink(String result) {
        Log.e("hh", result.toString());
    }
}
