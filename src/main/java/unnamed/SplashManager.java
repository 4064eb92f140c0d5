/*
 * Decides whether a splash notice is shown and keeps its local state. requestSplash fetches the
 * event list for SplashCallback, which caches the media and saves the chosen notice.
 * showSplashDialog later reloads that notice and rechecks shouldShow. It then reads display
 * options packed into the title after "__", shows a SplashDialog and records the view. The last
 * notice, the seen flags and the per-day view counts are kept in the "preference_lan_splash"
 * preferences. Media files sit in the splash cache dir under getCacheFilePath names.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.infra.serverapi.UserAgentProvider;
import com.pelrira.selfiefood.camera.utils.FileUtils;
import com.pelrira.selfiefood.camera.utils.StringUtils;
import com.pelrira.selfiefood.camera.utils.TempPathUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public final class SplashManager {
    protected static final Logger LOG = LoggerFactory.DEFAULT;
    /**
     * Formats a day in the default time zone; the string is the day key for view counts, so the
     * counts restart when it changes.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * This only fetches and caches; nothing is shown until a later showSplashDialog call.
     */
    public static void requestSplash(Activity ac) {
        LineNotice.getMarketingEventList("all", SplashCallback.create(ac));
    }

    public static void showSplashDialog(Activity ac) {
        NoticeItem eventData = SplashStorage.loadLastSplash();
        // forceShow is false here, so a repeat notice that has reached today's limit is skipped,
        // though SplashCallback still keeps it saved.
        if (shouldShow(eventData, false)) {
            try {
                LOG.debug("SplashEvent : showDialogWithSplashData() eventData=" + eventData);
                // Must match the file name SplashCallback downloaded to, since both derive it from
                // dpi entry "0".
                String cacheFilePath = getCacheFilePath(eventData.dpi.get("0"));
                int min = getDisplayMillis(eventData.title);
                int choiceCnt = getDisplayCount(eventData.title);
                boolean btn = isButtonEnabled(eventData.title);
                boolean linkEnabled = isLinkEnabled(eventData.title);
                boolean isGoldNine = isAdSolutionDbClick(eventData.title);
                SplashDialog dialog = new SplashDialog(ac);
                dialog.setDisplayMillis(min);
                dialog.setShowButton(btn);
                dialog.setDisplayCount(choiceCnt);
                // A link needs "link=y" or "yes" in the title and a "linkUrl" extra; the ad link
                // is parsed from it only for "adsolution=DbClick".
                if (linkEnabled && eventData.extras.containsKey("linkUrl")) {
                    String linkUrl = eventData.extras.get("linkUrl");
                    dialog.setLinkUrl(linkUrl);
                    if (isGoldNine && !TextUtils.isEmpty(linkUrl)) {
                        dialog.setAdLink(AdLinkParser.getAdLink(linkUrl));
                    }
                }
                dialog.showSplash(cacheFilePath);
                EventLogger.logEvent("Camera", "lan", "splashview");
                // Recorded only after showSplash returns normally; an exception above skips both
                // records.
                SplashStorage.markSeen(eventData.id);
                SplashStorage.recordSeenCount(eventData.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Off by default; only "y" or "yes", in any case, turns the link on.
     */
    private static boolean isLinkEnabled(String userData) {
        boolean linkUrlEnabled = false;
        try {
            String linkUrlEnable = getValue(userData, "link");
            if (StringUtils.isNotEmpty(linkUrlEnable)) {
                linkUrlEnabled = linkUrlEnable.toLowerCase(Locale.US).equals("y") || linkUrlEnable.toLowerCase(Locale.US).equals("yes");
            }
        } catch (Exception e) {
            LOG.error(e);
        }
        return linkUrlEnabled;
    }

    /**
     * On by default; only "n" or "no", in any case, hides the button.
     */
    private static boolean isButtonEnabled(String userData) {
        boolean isShown = true;
        try {
            String btn = getValue(userData, "btn");
            if (StringUtils.isNotEmpty(btn)) {
                isShown = !btn.toLowerCase(Locale.US).equals("n") && !btn.toLowerCase(Locale.US).equals("no");
            }
        } catch (Exception e) {
            LOG.error(e);
        }
        return isShown;
    }

    /**
     * The value is in seconds, so "sec=3" gives 3000; a non-number is logged and the 5000 default
     * is kept.
     */
    private static int getDisplayMillis(String userData) {
        int millis = 5000;
        try {
            String sec = getValue(userData, "sec");
            if (StringUtils.isNotEmpty(sec)) {
                millis = Integer.parseInt(sec) * 1000;
            }
        } catch (Exception e) {
            LOG.error(e);
        }
        return millis;
    }

    private static int getDisplayCount(String userData) {
        int count = 1;
        try {
            String displaycnt = getValue(userData, "count");
            if (StringUtils.isNotEmpty(displaycnt)) {
                count = Integer.parseInt(displaycnt);
            }
        } catch (Exception e) {
            LOG.error(e);
        }
        return count;
    }

    /**
     * Per-day view limit for repeat notices, 2 by default; "displaycnt=3" allows three views a
     * day.
     */
    private static int getDisplayCountLimit(String userData) {
        int limit = 2;
        try {
            String displaycntlimit = getValue(userData, "displaycnt");
            if (StringUtils.isNotEmpty(displaycntlimit)) {
                limit = Integer.parseInt(displaycntlimit);
            }
        } catch (Exception e) {
            LOG.error(e);
        }
        return limit;
    }

    /**
     * An exact, case-sensitive match on "DbClick".
     */
    private static boolean isAdSolutionDbClick(String userData) {
        boolean isDbClick = false;
        try {
            String adsolution = getValue(userData, "adsolution");
            if (!TextUtils.isEmpty(adsolution)) {
                isDbClick = adsolution.equals("DbClick");
            }
        } catch (Exception e) {
            LOG.error(e);
        }
        return isDbClick;
    }

    // Reads a key=value pair from the "&"-separated list after the last "__".
    private static String getValue(String userData, String key) {
        // For example, the title "Sale__sec=3&btn=n" with key "sec" gives "3". Names are
        // lowercased before the compare, so the key must be lowercase. Pairs that do not split
        // into exactly two parts are skipped. A "__" at index 0 or a key that is not found gives
        // an empty string.
        try {
            int pos = userData.lastIndexOf("__");
            if (pos > 0) {
                String parameters = userData.substring(pos + 2, userData.length());
                StringTokenizer stringTokenizer = new StringTokenizer(parameters, "&");
                while (stringTokenizer.hasMoreTokens()) {
                    StringTokenizer tz = new StringTokenizer(stringTokenizer.nextToken(), "=");
                    if (tz.countTokens() == 2) {
                        String name = tz.nextToken();
                        if (name.toLowerCase(Locale.US).equals(key)) {
                            return tz.nextToken();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.error(e);
        }
        return "";
    }

    /**
     * One notice's view count for the given day, stored by Gson in a map keyed by notice id.
     */
    static final class SeenCount {
        private int count;
        private String date;

        public SeenCount(String d, int c) {
            this.date = d;
            this.count = c;
        }

        public final String getDate() {
            return this.date;
        }

        public final int getCount() {
            return this.count;
        }
    }

    /**
     * Any exception, such as a null notice or dpi map, gives an empty string; a missing "0" entry
     * returns null.
     */
    static String getFirstData(NoticeItem event) {
        String s = "";
        try {
            return event.dpi.get("0");
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * The temp file is deleted only after the copy and callback succeed; a failed download throws
     * inside downloadToFile and the callback is never called.
     */
    static void downloadVideo(String url, Callback callback) {
        try {
            File file = downloadToFile(url);
            if (file.exists()) {
                File videoFile = new File(getCacheFilePath(url));
                FileUtils.copy(file, videoFile);
                callback.call(videoFile);
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the body of a 200 response to a new temp file and returns it; any other status
     * throws. The finally closes the sink and the response on every path.
     */
    static File downloadToFile(String url) throws Exception {
        File getFile = TempPathUtils.newTempFile();
        Request request = new Request.Builder().url(url).header("User-Agent", UserAgentProvider.getUserAgent()).build();
        OkHttpClient client = new OkHttpClient();
        Response response = null;
        BufferedSink sink = null;
        new TimeLogger(LOG);
        try {
            response = client.newCall(request).execute();
            if (response.code() == 200) {
                sink = Okio.buffer(Okio.sink(getFile));
                sink.writeAll(response.body().source());
                response.body().close();
                return getFile;
            }
            throw new RuntimeException("failed to download:" + response.code());
        } finally {
            FileUtils.closeQuietly(sink);
            FileUtils.closeQuietly(response);
        }
    }

    /**
     * The name is the URL string's hashCode, with ".vid" added for ".mp4" URLs; a hashCode of -5
     * gives "-5" or "-5.vid". SplashDialog uses the suffix to tell video from image.
     */
    static String getCacheFilePath(String url) {
        return new File(TempPathUtils.getSplashCacheDir(), (url.endsWith(".mp4") ? String.valueOf(url.hashCode()) + ".vid" : String.valueOf(url.hashCode())))
                .getAbsolutePath();
    }

    static boolean shouldShow(NoticeItem splashData, boolean forceShow) {
        // Requires type "splash", status "OPENED" and a non-empty dpi entry "0"; the time window
        // is half-open, so a notice is excluded at exactly closeTime.
        if (splashData == null || TextUtils.isEmpty(splashData.type) || !splashData.type.equals("splash") || TextUtils.isEmpty(splashData.status) || !splashData.status.equals("OPENED") || splashData.dpi == null || TextUtils.isEmpty(splashData.dpi.get("0"))) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now < splashData.openTime || now >= splashData.closeTime) {
            return false;
        }
        // Repeat notices go by today's count: with limit 2 and two views today the result is false
        // unless forceShow; no record or a count from an earlier day gives true. Other notices
        // show until markSeen flags their id.
        if (splashData.repeat) {
            int countLimit = getDisplayCountLimit(splashData.title);
            Map<Long, SeenCount> map = SplashStorage.loadSeenCounts();
            String dateString = dateFormat.format(new Date(now));
            if (map == null
                    || map.get(splashData.id) == null
                    || !dateString.equals(map.get(splashData.id).getDate())
                    || map.get(splashData.id).getCount() < countLimit
                    || forceShow) {
                return true;
            }
            return false;
        } else if (SplashStorage.isSeen(splashData.id)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the saved last splash; the cached files are only scheduled for deletion at process
     * exit, not removed now.
     */
    static void clearCache() {
        SplashStorage.saveLastSplash(null);
        for (File each : TempPathUtils.getSplashCacheDir().listFiles()) {
            each.deleteOnExit();
        }
    }

    public static final class SplashStorage {
        /**
         * Stores the notice as JSON; null writes an empty string, which loadLastSplash reads back
         * as null. commit writes synchronously.
         */
        public static synchronized void saveLastSplash(NoticeItem splash) {
            SharedPreferences.Editor edit = FoodApplication.getContext().getSharedPreferences("preference_lan_splash", 0).edit();
            String str = "lastSplashData";
            String str2 = "";
            if (splash != null) {
                str2 = new Gson().toJson(splash);
            }
            edit.putString(str, str2);
            edit.commit();
        }

        /**
         * Empty or unparseable data returns null, which shouldShow treats as nothing to show.
         */
        public static synchronized NoticeItem loadLastSplash() {
            String serializedEntity = FoodApplication.getContext().getSharedPreferences("preference_lan_splash", 0).getString("lastSplashData", "");
            if (TextUtils.isEmpty(serializedEntity)) {
                return null;
            }
            try {
                return new Gson().fromJson(serializedEntity, NoticeItem.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Drops counts from earlier days, then increments today's count for this notice.
        public static void recordSeenCount(long noticeId) {
            long now = System.currentTimeMillis();
            String nowdate = dateFormat.format(new Date(now));
            Map<Long, SeenCount> map = loadSeenCounts();
            if (map != null) {
                Iterator<Long> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    long key = iterator.next();
                    if (!nowdate.equals(map.get(key).getDate())) {
                        iterator.remove();
                    }
                }
            } else {
                map = new HashMap<>();
            }
            // For example, a count of 2 today becomes 3; an id with no entry for today starts at
            // 1.
            SeenCount record = new SeenCount(nowdate, map.get(noticeId) != null ? map.get(noticeId).getCount() + 1 : 1);
            map.put(noticeId, record);
            SharedPreferences.Editor edit = FoodApplication.getContext().getSharedPreferences("preference_lan_splash", 0).edit();
            edit.putString("userSeenTotalCountSplash", new Gson().toJson(map));
            edit.commit();
        }

        /**
         * Returns null when nothing is stored or the JSON fails to parse; shouldShow then allows
         * the notice and recordSeenCount starts a new map.
         */
        public static Map<Long, SeenCount> loadSeenCounts() {
            String serializedEntity = FoodApplication.getContext().getSharedPreferences("preference_lan_splash", 0).getString("userSeenTotalCountSplash", "");
            if (TextUtils.isEmpty(serializedEntity)) {
                return null;
            }
            try {
                Type type = new TypeToken<Map<Long, SeenCount>>() {}.getType();
                return (Map) new Gson().fromJson(serializedEntity, type);
            } catch (Exception e) {
                SplashManager.LOG.error(e);
                return null;
            }
        }

        public static void markSeen(long noticeId) {
            SharedPreferences.Editor edit = FoodApplication.getContext().getSharedPreferences("preference_lan_splash", 0).edit();
            edit.putBoolean(seenKey(noticeId), true);
            edit.commit();
        }

        public static boolean isSeen(long noticeId) {
            return FoodApplication.getContext().getSharedPreferences("preference_lan_splash", 0).getBoolean(seenKey(noticeId), false);
        }

        /**
         * For example, id 42 gives "userSeenSplash_42".
         */
        private static String seenKey(long noticeId) {
            return String.format(Locale.US, "userSeenSplash_%d", noticeId);
        }
    }
}
