/*
 * Decides from settings in LineNoticeConfig whether a failed request may be repeated.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

public final class DefaultRetryPolicy implements RetryPolicy {


    @Override
    public final boolean shouldRetry(IOException arg0, int arg1) {
        if (LineNoticeConfig.isInitialized()) {
            Log.e("retry", "arg0:" + arg0);
            Log.e("retry", "arg1:" + arg1);
            Log.e("retry", "isUseRetryPolicy:" + LineNoticeConfig.isAuxiliaryFlag());
            Log.e("retry", "getRetryCount:" + LineNoticeConfig.getRetryCount());
        }
        boolean isSuccessRequest = false;
        // All four conditions must hold: the auxiliary flag is on, fewer retries than the
        // configured count have been made, and the exception's exact class is absent from the
        // supplementary classes but present in the auxiliary classes. A subclass of a listed
        // exception therefore does not match unless it is listed itself.
        isSuccessRequest = LineNoticeConfig.isAuxiliaryFlag()
                && arg1 < LineNoticeConfig.getRetryCount()
                && !LineNoticeConfig.getSupplementaryClasses().contains(arg0.getClass())
                && LineNoticeConfig.getAuxiliaryClasses().contains(arg0.getClass());

        return isSuccessRequest;
    }

}
