/*
 * Looks up UI strings in a strings.xml resource chosen by the configured language, falling back to
 * the system language and then to the default file. The parsed map is cached in static fields
 * together with the language pair it was built for. getString rebuilds the map when no map exists
 * or when either language value has changed. Names missing from the map get built-in English text.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 리소스로부터의 언어 지원 설정
 */
public final class NoticeStrings {
	/**
	 * Shared cache; null until a parse completes, and null again after a resource could not be
	 * opened.
	 */
	static HashMap<String, String> stringMap = null;
	/**
	 * Holds the value of getSystemLanguage at the last rebuild.
	 */
	static String region = "";
	static String language = "";

	static final LogcatLogger logger = new LogcatLogger("LAN-NoticeLanguage");

	/**
	 * Returns null when the stream cannot be opened; the error is logged rather than thrown.
	 */
	private static InputStream openResource(String aFilePath) {
		String resourceFilePath = LineNoticeConfig.getResourcePath() + aFilePath;
		InputStream in = null;
		try {
			in = LineNoticeConfig.getResourceAsStream(resourceFilePath);
		} catch (Exception e) {
			logger.error("getNoticeResourceAsStream " + resourceFilePath, e);
		}
		return in;
	}

	/**
	 * "en" maps to the default folder, and zh-Hans and zh-Hant map to their Android region
	 * folders. The seven listed codes map to values-<code>, and anything else maps to an empty
	 * path so the caller tries the next source. Example: "JA" gives
	 * languages/values-JA/strings.xml, because the caller's casing is kept.
	 */
	private static String languagePath(String code) {
		logger.debug("getPathFromLanguageCode " + code);

		String path = "";
		if (code.equalsIgnoreCase("en")) {
			path = "languages/values/strings.xml";
		} else {
			if (code.equalsIgnoreCase("zh-Hans")) {
				code = "zh-rCN";
			} else if (code.equalsIgnoreCase("zh-Hant")) {
				code = "zh-rTW";
			} else if (!(code.equalsIgnoreCase("ko") || code.equalsIgnoreCase("ja") || code.equalsIgnoreCase("es")
					|| code.equalsIgnoreCase("in") || code.equalsIgnoreCase("th") || code.equalsIgnoreCase("ar") || code
						.equalsIgnoreCase("de"))) {
				code = "";
			}
			if (StringUtil.isNotEmpty(code)) {
				path = "languages/values-" + code + "/strings.xml";
			}
		}
		return path;
	}

	public static String getString(String name) {
		HashMap<String, String> strmap = null;

		// 언어나 지역을 변경되는 경우 새로 파싱한다.
		final String currRegion = LineNoticeConfig.getSystemLanguage();
		final String currLang = LineNoticeConfig.getLanguage();

		// The map is rebuilt on first use, or when the language or system language differs from
		// the cached pair.
		if (stringMap == null || !currLang.equals(language) || !currRegion.equals(region)) {
			try {
				String path = languagePath(LineNoticeConfig.getLanguage());
				if (!StringUtil.isNotEmpty(path)) {
					path = languagePath(LineNoticeConfig.getSystemLanguage());
				}
				if (!StringUtil.isNotEmpty(path)) {
					path = "languages/values/strings.xml";
				}

				logger.debug("getStringMapFromAsset " + path);

				InputStream is = openResource(path);
				// A missing stream leaves strmap null, so the cache is cleared and the next call
				// tries again.
				if (is == null) {
					logger.debug("resource stream null");
				} else {
					strmap = new HashMap<String, String>();
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();
					xpp.setInput(is, "UTF-8");

					String content = "";
					String tag = "";
					String key = "";
					// START_TAG records the tag and its name attribute. TEXT inside a string tag
					// keeps the latest non-empty text. END_TAG stores the key with its content,
					// turning literal \n sequences into line separators, then resets all three.
					// Elements without a name attribute are skipped.
					while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
						if (xpp.getEventType() == XmlPullParser.START_TAG) {
							tag = xpp.getName();
							key = xpp.getAttributeValue(null, "name");
						} else if (xpp.getEventType() == XmlPullParser.TEXT) {
							if (tag.equals("string")) {
								String tempcontent = xpp.getText();
								if (tempcontent != null && tempcontent.length() > 0) {
									content = tempcontent;
								}
							}
						} else if (xpp.getEventType() == XmlPullParser.END_TAG) {
							if (key != null && key.length() > 0) {
								strmap.put(key, content.replace("\\n", System.getProperty("line.separator")));
							}
							content = "";
							tag = "";
							key = "";
						}
						xpp.next();
					}
					is.close();
				}

				// Reached only when parsing completes; an IO or parser exception skips these
				// lines, so the old cache and language pair stay and the next call retries.
				stringMap = strmap;
				language = currLang;
				region = currRegion;
			} catch (IOException e) {
				logger.error("setDefaultMap IOException " + currLang, e);
			} catch (XmlPullParserException e) {
				logger.error("setDefaultMap XmlPullParserException " + currLang, e);
			}
		}

		if (stringMap != null) {
			String resultStr = stringMap.get(name);
			if (resultStr != null) {
				return resultStr;
			}
		}

		// no word
		String rtn = " ";
		// Unknown names fall through to a single space rather than null or an empty string.
		if (name.equals("ok")) {
			rtn = "OK";
		} else if (name.equals("close")) {
			rtn = "Close";
		} else if (name.equals("update")) {
			rtn = "Update";
		} else if (name.equals("terminate")) {
			rtn = "End";
		} else if (name.equals("do_not_show")) {
			rtn = "Don't show again";
		} else if (name.equals("go_link")) {
			rtn = "Check now";
		} else if (name.equals("later")) {
			rtn = "Later";
		} else if (name.equals("show_contents")) {
			rtn = "view";
		} else if(name.equals("board_title_notice")) {
			rtn = "Notices";
		} else if (name.equals("board_title_help")) {
			rtn = "Help";
		} else if (name.equals("board_title_terms_service")) {
			rtn = "Terms of Service";
		} else if (name.equals("board_title_legal_notice")) {
			rtn = "legal notices";
		}
		return rtn;
	}
}
