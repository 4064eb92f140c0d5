/*
 * Background job that reads the open-source license text from an app asset chosen by
 * RegionConfig.region and stores it in the activity's licenseText field. It reports success when
 * that text is not blank. onPostExecute then copies the stored text into licenseTextView, so the
 * two methods hand data over through the activity's fields rather than a return value.
 */
package com.pelrira.selfiefood.camera.setting;

import com.pelrira.selfiefood.camera.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;

import unnamed.BackgroundJob;
import unnamed.RegionConfig;

final class LicenseLoadTask implements BackgroundJob {

    final SettingOpenSourceLicenseActivity activity;

    LicenseLoadTask(SettingOpenSourceLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean doInBackground()
            throws Exception {
        InputStream stream = null;
        try {
	        // GLOBAL and CHINA each open their own asset file.
	        switch (RegionConfig.region) {
	            case GLOBAL :
	                stream = activity.getAssets().open("20180321_License_SNOW_Foodie_Android.txt");
	                break;
	            case CHINA :
	                stream = activity.getAssets().open("20180321_License_SNOW_Foodie_China_Android.txt");
	                break;
	            default:
	                break; 
	        	}
        	
            // available() is taken as the whole asset length, and a single read fills the buffer.
            // new String decodes the bytes with the platform default charset.
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();

            activity.licenseText = new String(buffer);
        } catch (IOException ioException) {
            // On any IOException the job reports false, so the text view keeps whatever it showed
            // before.
            SettingOpenSourceLicenseActivity.LOG.warn("IOException readLicenseFile : license_ycon_android.txt");
            return false;
        } finally {
            // This close also covers the path where an exception skipped the close above.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    return false;
                }
            }
        }

        // Success depends on the loaded text: an asset holding only whitespace yields false, and
        // the view is then left unchanged.
        return StringUtils.isNotBlank(activity.licenseText);
    }

    @Override
    public final void onPostExecute(boolean success, Exception e) {
        // Only a successful run touches the view. The exception argument is not examined.
        if (success) activity.licenseTextView.setText(activity.licenseText);
    }
}
