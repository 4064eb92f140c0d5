/*
 * Holds the application context for the device-id code, caches the computed id, and provides the
 * file and telephony helpers that DeviceId falls back on. setContext must run before getDeviceId,
 * and it also passes the context to DeviceId. getDeviceId computes the id at most once per
 * successful run through DeviceId.computeDeviceId. readFileLine and writeFile keep a value in the
 * app's private files directory.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

// getImei needs android.permission.READ_PHONE_STATE
public class DeviceStore {
	private static volatile String cachedDeviceId;
	static Context appContext;

	private static final Logger LOG = new Logger(DeviceStore.class.getSimpleName());

	public static void setContext(Context context) {
		appContext = context;
		DeviceId.appContext = context;

	}

	public static String getDeviceId() {

		// Double-checked locking: the volatile field lets the unlocked read see a fully published
		// value, and the lock stops two threads from computing at once. A null result is not
		// cached, so a failed computation is retried on the next call.
		String deviceId = cachedDeviceId;
		if (deviceId == null) {
			synchronized (DeviceStore.class) {
				if (cachedDeviceId == null) {
					cachedDeviceId = DeviceId.computeDeviceId(appContext);
				}
				deviceId = cachedDeviceId;
			}
		}
		return deviceId;
	}

	/**
	 * Never returns null. A missing id, or any exception such as a refused permission, gives an
	 * empty string.
	 */
	static String getImei(final Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			String deviceId = manager.getDeviceId();

			if (deviceId == null) {
				deviceId = "";
			}
			return deviceId;
		} catch (final Exception e) {
			LOG.warn("failed to get deviceId", e);
		}

		return "";
	}

	/**
	 * Returns the first line of a private app file. It returns null when the file is absent
	 * (FileNotFoundException is an IOException), when the file is empty, or when it cannot be
	 * read.
	 */
	static String readFileLine(final Context context, final String fileName) {
		FileInputStream fis = null;
		BufferedReader reader = null;
		String result = null;
		try {

			try {
				fis = context.openFileInput(fileName);

				reader = new BufferedReader(new InputStreamReader(fis));
				result = reader.readLine();

			} catch (final IOException e) {
				LOG.warn("Fail to read file.");
				return result;
			}

		} finally {
			try {
				if (fis != null) {
					fis.close();
				}

				if(reader!=null){
					reader.close();
				}

			} catch (final IOException e) {
				LOG.warn("Fail to close file stream.");
			}
		}

		LOG.info("Finished file reading.");
		return result;
	}

	/**
	 * Replaces any existing content of the private file, because FileWriter opens without append.
	 * Returns true only when both the write and the flush succeed.
	 */
	static boolean writeFile(final Context context, final String content, final String fileName) {
		FileWriter writer = null;

		final File file = context.getFileStreamPath(fileName);
		try {

			writer = new FileWriter(file);
			writer.append(content);
			writer.flush();

			return true;
		} catch (final IOException e) {

			LOG.error("Fail to write file.", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (final IOException closeError) {

					LOG.error("Fail to write file.", closeError);
				}
			}

		}
		return false;
	}
}
