/*
 * Derives a 24-character device id: a source letter followed by the last 23 hex digits of an MD5
 * of a source string. The source is ANDROID_ID (letter "a"), otherwise the IMEI ("d"), otherwise a
 * random UUID ("e") kept in the private file rand_id.mhg so that later calls reuse it. Any
 * exception gives null. DeviceStore.getDeviceId calls this and caches the result, and toHexString
 * supplies the lowercase hex.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.pelrira.selfiefood.camera.utils.StringUtils;

import java.security.MessageDigest;
import java.util.UUID;

// the IMEI fallback needs android.permission.READ_PHONE_STATE
class DeviceId {
	static Context appContext;
	private static final Logger LOG = new Logger(DeviceId.class.getSimpleName());

	public static String computeDeviceId(Context appContext) {
		DeviceId.appContext = DeviceStore.appContext;

		String sno = null;
		try {

			String modelno = "a";
			String tmpId = Settings.Secure.getString(appContext.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			if (StringUtils.isEmpty(tmpId)) {
				tmpId = DeviceStore.getImei(appContext);
				modelno = "d";

				if (StringUtils.isEmpty(tmpId)) {
					tmpId = DeviceStore.readFileLine(DeviceStore.appContext, "rand_id.mhg");

					if (TextUtils.isEmpty(tmpId)) {
						tmpId = UUID.randomUUID().toString();
						DeviceStore.writeFile(DeviceId.appContext, tmpId, "rand_id.mhg");
					}
					modelno = "e";
				}
			}

			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(tmpId.getBytes());
			final byte messageDigest[] = digest.digest();
			digest.reset();

			final StringBuffer hexString = new StringBuffer();
			hexString.append(toHexString(messageDigest));

			sno = hexString.toString();
			// MD5 gives 16 bytes, which is 32 hex digits. Only the trailing 23 are kept, which
			// makes 24 characters once the prefix is added.
			final String s1 = sno.substring(sno.length() - 23, sno.length());

			sno = modelno + s1;
			LOG.info("getSNO " + sno);
		} catch (Exception e) {
			LOG.warn(e);
			sno = null;
		}

		return sno;
	}

	/**
	 * Emits two lowercase hex digits per byte, high nibble first.
	 */
	private static String toHexString(byte[] binary) {
		final StringBuffer hexString = new StringBuffer();

		for (int i = 0; i < binary.length; i++) {
			String b = "";

			// The mask removes the sign extension: byte 0xA5 (-91) yields 10 here, written as 'a',
			// then 5 for the low nibble, giving "a5".
			int val = (binary[i] >>> 4) & 0x0f;

			int dis = 0;

			StringBuffer sb = new StringBuffer();
			// The loop runs exactly twice. The first pass writes the high nibble and loads the low
			// one; the second pass writes the low nibble and breaks because dis is now 1.
			do {
				if (val >= 0 && val <= 9) {
					b = Character.toString((char) (val + 0x30));
				} else {
					b = Character.toString((char) (val - 10 + 0x61));
				}
				val = binary[i] & 0x0f;

				sb.append(b);

				if (dis > 0) {
					break;
				}
				dis++;
			} while (true);

			hexString.append(sb);
		}

		return hexString.toString();
	}
}
