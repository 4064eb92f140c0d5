/*
 * Loads settings from a properties asset into LineNoticeConfig. loadConfig takes the asset name
 * from LineNoticeConfig.getBaseUrl and reads it through PropertiesLoader. It then copies the app
 * id, server environment, server URL, market code and the polling and cache intervals, and builds
 * one BoardInfo per name in categoryNames from keys of the form board.category.<name>.<field>.
 * Other settings missing from the file are left as they were, but the three intervals are reset to
 * their defaults. Without a configured context, the asset read yields empty properties and nothing
 * is applied.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;
import java.util.Properties;

public final class NoticeConfigLoader {

    private static final LogcatLogger logger = new LogcatLogger("LineNoticeConfigManager");

    /**
     * Fixed set of board categories; each gets a BoardInfo whether or not the file mentions it.
     */
    private static final String[] categoryNames = {
            "notice",
            "help",
            "terms"
    };

    /**
     * Holds the most recently loaded properties between calls.
     */
    private static Properties properties;

    public static void loadConfig() {
        final String propertiesFileName = LineNoticeConfig.getBaseUrl();
        // With no asset name, nothing is loaded and LineNoticeConfig is left unchanged.
        if (StringUtil.isEmpty(propertiesFileName)) {
            logger.debug("propertiesFileName empty!!");
        } else {
            properties = PropertiesLoader.loadProperties(propertiesFileName, "line.notice.properties");
            // An empty result also covers a missing asset or a read failure, because
            // PropertiesLoader swallows both.
            if (properties.isEmpty()) {
                logger.debug("properties is empty!!");
            } else {
                String appId = properties.getProperty("appId");
                if (StringUtil.isNotEmpty(appId)) {
                    LineNoticeConfig.setAppId(appId);
                }

                // ServerEnv
                String phase = properties.getProperty("phase");
                if (StringUtil.isNotEmpty(phase)) {
                    // Upper-cased before the lookup, so phase=beta and phase=BETA give the same
                    // environment.
                    LineNoticeConfig.setEnvironment(ServerEnv.fromString(phase.toUpperCase(Locale.getDefault())));
                }

                // server URL in place of the hosts, e.g. a local stand-in
                String serverUrl = properties.getProperty("serverUrl");
                if (StringUtil.isNotEmpty(serverUrl)) {
                    LineNoticeConfig.setServerUrl(serverUrl);
                }

                // marketCode
                String market = properties.getProperty("market");
                if (StringUtil.isNotEmpty(market)) {
                    LineNoticeConfig.setMarketCode(market);
                }

                // notice interval
                String interval = properties.getProperty("notification.polling");
                // The polling interval defaults to 10 when absent or empty; a non-numeric value
                // throws NumberFormatException out of loadConfig.
                LineNoticeConfig.setNoticeInterval(StringUtil.isNotEmpty(interval) ? Long.parseLong(interval) : 10L);

                // board interval
                String boardInterval = properties.getProperty("board.newCount.cache");
                // Defaults to 60, with the same parsing rule as the polling interval.
                LineNoticeConfig.setBoardInterval(StringUtil.isNotEmpty(boardInterval) ? Long.parseLong(boardInterval) : 60L);

                Context context = LineNoticeConfig.getContext();

                for (String name : categoryNames) {
                    // For the help category, the keys are, for example,
                    // board.category.help.listSize and board.category.help.title.
                    String listSizeKey = String.format("board.category.%s.listSize", name);
                    String includeBodyKey = String.format("board.category.%s.includeBody", name);
                    String newMarkTermKey = String.format("board.category.%s.newMarkTerm", name);
                    String titleKey = String.format("board.category.%s.title", name);
                    String backgroundKey = String.format("board.category.%s.background", name);

                    // A fresh BoardInfo is built for each category, so unset keys keep BoardInfo's
                    // defaults rather than values from an earlier load.
                    BoardInfo boardInfo = new BoardInfo();
                    boardInfo.category = name;

                    if (StringUtil.isNotEmpty(properties.getProperty(listSizeKey))) {
                        boardInfo.listSize = Long.parseLong(properties.getProperty(listSizeKey));
                    }

                    if (StringUtil.isNotEmpty(properties.getProperty(includeBodyKey))) {
                        // Boolean.parseBoolean gives true only for a case-insensitive "true"; any
                        // other text gives false.
                        boardInfo.includeBody = Boolean.parseBoolean(properties.getProperty(includeBodyKey));
                    }

                    if (StringUtil.isNotEmpty(properties.getProperty(newMarkTermKey))) {
                        boardInfo.newMarkTerm = Integer.parseInt(properties.getProperty(newMarkTermKey));
                    }

                    if (StringUtil.isNotEmpty(properties.getProperty(titleKey))) {
                        boardInfo.headerTitle = properties.getProperty(titleKey);
                    }

                    if (StringUtil.isNotEmpty(properties.getProperty(backgroundKey))) {
                        // Looks up the value as a drawable name in the app's own package; an
                        // unknown name gives 0, the same as having no background.
                        boardInfo.headerResId = context.getResources().getIdentifier(properties.getProperty(backgroundKey), "drawable", context.getPackageName());
                    }

                    // Called once per category, with the category name stored inside the
                    // BoardInfo.
                    LineNoticeConfig.setBoardListener(boardInfo);
                }

                // apps info 캐시
                String appsInfoCache = properties.getProperty("appinfo.cache");
                // Cache duration for the app info response, 60 when absent.
                LineNoticeConfig.setIntervalSeconds(StringUtil.isNotEmpty(appsInfoCache) ? Long.parseLong(appsInfoCache) : 60L);
            }
        }
    }
}
