/*
 * Builds the LANUSERINFO cookie value from DeviceInfo2 and LineNoticeConfig values as
 * comma-separated name:value pairs. The result is returned raw when the supplementary flag is set,
 * and URL-encoded otherwise.
 */
package unnamed;

import java.net.URLEncoder;

public final class NoticeCookieUtil {
	private static LogcatLogger logger = new LogcatLogger("LAN-NoticeCookieUtil");

	public static String getLanUserInfo() {
		StringBuilder sb = new StringBuilder();
		String moduleVer = DeviceInfo2.getModuleVer();
		String appId = LineNoticeConfig.getAppId();
		String appVer = VersionUtil.truncateVersion(DeviceInfo2.getAppVer(), 3);
		String platform = "android";
		String platformVer = VersionUtil.truncateVersion(DeviceInfo2.getPlatformVer(), 3);
		String device = DeviceInfo2.getDeviceModel();
		String marketId = LineNoticeConfig.getMarketCode();
		String language = LineNoticeConfig.getLanguage();
		String country = LineNoticeConfig.getCountry();
		String userId = LineNoticeConfig.getUserId();

		// The result looks like "moduleVer:1.2.0,appId:…,userId:…". Values are appended unescaped,
		// and a null value appears as the text "null".
		sb.append("moduleVer").append(":").append(moduleVer)
		  .append(",").append("appId").append(":").append(appId)
		  .append(",").append("appVer").append(":").append(appVer)
		  .append(",").append("platform").append(":").append(platform)
		  .append(",").append("platformVer").append(":").append(platformVer)
		  .append(",").append("device").append(":").append(device)
		  .append(",").append("marketId").append(":").append(marketId)
		  .append(",").append("language").append(":").append(language)
		  .append(",").append("country").append(":").append(country)
		  .append(",").append("userId").append(":").append(userId);

		String userInfo;
		if (LineNoticeConfig.isSupplementaryFlag()) {
			logger.debug("getLanUserInfo not encodeing");
			userInfo = sb.toString();
		} else {
			logger.debug("getLanUserInfo encodeing");
			// The one-argument URLEncoder.encode uses the platform default charset, turning ':'
			// into %3A and ',' into %2C.
			userInfo = URLEncoder.encode(sb.toString());
		}

		return userInfo;
	}
}
