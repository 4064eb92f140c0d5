package unnamed;

/**
 * utility class that returns string. Generate request url for Web API
 * 
 */
public final class NoticeUrls {
	/**
	 * Create document URL
	 * 
	 * @param docId
	 *            document ID
	 * @return url
	 */
	public static String getDocumentUrl(String docId) {
		// App ID "abc" and docId "7" give <notice host>/abc/android/document/7; unlike
		// getNotificationUrl there is no /v1 prefix.
		return getNoticeHost() + String.format("/%s/android/document/%s", LineNoticeConfig.getAppId(), docId);
	}

	/**
	 * Create contact us URL
	 * 
	 * @param isPc
	 *            PC version or not
	 * @return url
	 */
	public static String getHelpUrl(boolean isPc) {
		// The PC and smartphone help URLs differ only in their last path segment, pc or sp.
		if (isPc) {
			return getHelpHost() + String.format("/%s/android/pc", LineNoticeConfig.getAppId());
		} else {
			return getHelpHost() + String.format("/%s/android/sp", LineNoticeConfig.getAppId());
		}
	}

	/**
	 * Create terms of service URL
	 * 
	 * @param playgroundId
	 *            path segment
	 * @return url
	 */
	public static String getTermsUrl(String playgroundId) {
		String termshost = "terms.line.me";
		StringBuilder url = new StringBuilder();
		// SANDBOX uses one host for both service types; ALPHA, BETA and REAL choose by whether the
		// type is ServiceType.LINE.
		switch (LineNoticeConfig.getEnvironment()) {
		case SANDBOX:
			termshost = "sdbx-terms3rd.line-apps.com";
			break;
		case ALPHA:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				termshost = "terms.line-alpha.me";
			} else {
				termshost = "terms2.line-alpha.me";
			}
			break;
		case BETA:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				termshost = "terms.line-beta.me";
			} else {
				termshost = "terms2.line-beta.me";
			}
			break;
		case REAL:
		// An environment not listed above falls through to the REAL hosts.
		default:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				termshost = "terms.line.me";
			} else {
				termshost = "terms2.line.me";
			}
			break;
		}

		// Checked after the environment switch so that it wins; REAL maps to the production China
		// host, and every other environment maps to the China beta host.
		if (LineNoticeConfig.isChinaServer()) {
			switch (LineNoticeConfig.getEnvironment()) {
			case REAL:
				termshost = "terms2-cn.b612.net";
				break;
			default:
				termshost = "terms2-cn-beta.b612.net";
				break;
			}
		}

		// When withScheme returns a configured server URL, termshost is ignored and only the path
		// is appended to that URL.
		url.append(withScheme(termshost)).append(String.format("/%s/android/%s/sp", LineNoticeConfig.getAppId(), playgroundId));
		return url.toString();
	}

	/**
	 * Create notification list URL
	 * 
	 * @param projectId
	 *            last path segment
	 * @return url
	 */
	public static String getNotificationUrl(String projectId) {
		return getNoticeHost() + String.format("/v1/%s/android/notification/%s", LineNoticeConfig.getAppId(), projectId);
	}

	/**
	 * create stat URL
	 * 
	 * @param type
	 *            type of info
	 * @param id
	 *            id of info with type
	 * @return url
	 */
	public static String getStatUrl(String type, String id) {
		// Uses the API host from getHost, not the notice host, so stat URLs can point at a
		// different server than getNotificationUrl.
		return getHost() + String.format("/v1/%s/android/notification/stat/%s/%s", LineNoticeConfig.getAppId(), type, id);
	}

	/**
	 * Create base API URL
	 * 
	 * @return url
	 */
	public static String getLanDomainUrl() {
		return getHost() + String.format("/v1/%s/android", LineNoticeConfig.getAppId());
	}

	/**
	 * Same selection order as getTermsUrl: the environment and service type first, then the
	 * China-server override, then withScheme.
	 */
	private static String getHost() {
		String host = "lan.line.me";
		switch (LineNoticeConfig.getEnvironment()) {
		case SANDBOX:
			host = "sdbx-lan3rd.line-apps.com";
			break;
		case ALPHA:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				host = "lan.line-alpha.me";
			} else {
				host = "lan3rd.line-alpha.me";
			}
			break;
		case BETA:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				host = "lan.line-beta.me";
			} else {
				host = "lan3rd.line-beta.me";
			}
			break;
		case REAL:
		default:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				host = "lan.line.me";
			} else {
				host = "lan3rd.line.me";
			}
			break;
		}

		if (LineNoticeConfig.isChinaServer()) {
			switch (LineNoticeConfig.getEnvironment()) {
			case REAL:
				host = "lan3rd-cn.b612.net";
				break;
			default:
				host = "lan3rd-cn-beta.b612.net";
				break;
			}
		}

		return withScheme(host);
	}

	private static String getNoticeHost() {
		String host = "notice.line.me";
		switch (LineNoticeConfig.getEnvironment()) {
		case SANDBOX:
			// In SANDBOX, notice URLs go to the same host that getHost uses.
			host = "sdbx-lan3rd.line-apps.com";
			break;
		case ALPHA:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				host = "notice.line-alpha.me";
			} else {
				host = "notice2.line-alpha.me";
			}
			break;
		case BETA:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				host = "notice.line-beta.me";
			} else {
				host = "notice2.line-beta.me";
			}
			break;
		case REAL:
		default:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				host = "notice.line.me";
			} else {
				host = "notice2.line.me";
			}
			break;
		}

		if (LineNoticeConfig.isChinaServer()) {
			switch (LineNoticeConfig.getEnvironment()) {
			case REAL:
				host = "notice2-cn.b612.net";
				break;
			default:
				host = "notice2-cn-beta.b612.net";
				break;
			}
		}

		return withScheme(host);
	}

	private static String getHelpHost() {
		String host = "help.line.me";
		switch (LineNoticeConfig.getEnvironment()) {
		case SANDBOX:
			host = "sdbx-help3rd.line-apps.com";
			break;
		case ALPHA:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				host = "help.line-alpha.me";
			} else {
				host = "help2.line-alpha.me";
			}
			break;
		case BETA:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				host = "help.line-beta.me";
			} else {
				host = "help2.line-beta.me";
			}
			break;
		case REAL:
		default:
			if (LineNoticeConfig.getServiceType() == ServiceType.LINE) {
				host = "help.line.me";
			} else {
				host = "help2.line.me";
			}
			break;
		}

		if (LineNoticeConfig.isChinaServer()) {
			switch (LineNoticeConfig.getEnvironment()) {
			case REAL:
				host = "help2-cn.b612.net";
				break;
			default:
				host = "help2-cn-beta.b612.net";
				break;
			}
		}

		return withScheme(host);
	}

	/**
	 * Prefixes the https scheme; a server URL set in the notice properties replaces scheme and host.
	 */
	private static String withScheme(String host) {
		String serverUrl = LineNoticeConfig.getServerUrl();
		// A non-empty serverUrl S makes getLanDomainUrl return S/v1/<appId>/android, whatever the
		// environment or China flag.
		return StringUtil.isNotEmpty(serverUrl) ? serverUrl : "https://" + host;
	}

	public static String getUserAgent() {
		// Produces LAN/<module version> (appId; app version; android; OS version; model; market;
		// language; country; user hash), with both versions cut by truncateVersion to 3 and
		// normalized where possible.
		StringBuilder userAgent = new StringBuilder().append("LAN");
		try {
			userAgent.append('/').append(DeviceInfo2.getModuleVer()).append(" (").append(LineNoticeConfig.getAppId()).append("; ")
					.append(encodeOrKeep(VersionUtil.truncateVersion(DeviceInfo2.getAppVer(), 3))).append("; ").append("android").append("; ")
					.append(encodeOrKeep(VersionUtil.truncateVersion(DeviceInfo2.getPlatformVer(), 3))).append("; ").append(DeviceInfo2.getDeviceModel())
					.append("; ").append(LineNoticeConfig.getMarketCode()).append("; ").append(LineNoticeConfig.getLanguage()).append("; ")
					.append(LineNoticeConfig.getCountry()).append("; ").append(getUserHash()).append(")");
		} catch (Exception e) {
			// keep what was built so far
		}
		// If any step threw, the partial string is returned without its closing parenthesis.
		return userAgent.toString();
	}

	/**
	 * Falls back to the given string when normalizeVersion returns null.
	 */
	private static String encodeOrKeep(String str) {
		String normalized = VersionUtil.normalizeVersion(str);
		if (normalized != null) {
			return normalized;
		}

		return str;
	}

	/**
	 * With a user ID, returns the SHA-1 hex of userId + appId, so user "u1" and app "a" hash the
	 * string "u1a". Without one, it uses the hash saved under pref_user_hash. An empty or null
	 * result becomes "unknown", so the User-Agent field is never blank.
	 */
	public static String getUserHash() {
        String appId = LineNoticeConfig.getAppId();
        String userId = LineNoticeConfig.getUserId();
        String hash = "";
		if (StringUtil.isEmpty(userId)) {
			hash = LineNoticePrefs.getString2("pref_user_hash", hash);
		} else {
			hash = Sha1Util.sha1Hex(userId + appId);
			if (hash == null) {
				hash = "";
			}
		}

		if (StringUtil.isEmpty(hash)) {
			hash = "unknown";
		}

		return hash;
	}
}
