/*
 * Keeps notice state in one private SharedPreferences file, opened through the context held by
 * LineNoticeConfig, so every read or write throws if that context is null. Typed getters and
 * setters wrap the file, and each setter commits its single change at once. Per-title document
 * counts are written by saveDocumentCounts under "lg_new_document_count_" keys, each with a
 * timestamp. fillDocumentCounts reads those counts back. getDocumentCounter instead reads one
 * total under a "new_document_count_" key. getAppInfo turns a stored JSON string into AppInfoData.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

public final class LineNoticePrefs{

    // the default value is ignored; a missing key reads as false
    public static boolean getBoolean2(String s, boolean flag)
    {
        return getSharedPreferences().getBoolean(s, false);
    }

    public static String getString2(String s, String s1)
    {
        return getSharedPreferences().getString(s, s1);
    }

    public static long getLong2(String s, long l)
    {
        return getSharedPreferences().getLong(s, l);
    }

    // the default value is ignored; a missing key reads as -1
    private static int getInt2(String s, int i)
    {
        return getSharedPreferences().getInt(s, -1);
    }

    public static void setBoolean(String s, boolean flag)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(s, flag);
        // commit writes synchronously before returning, and its boolean result is not used.
        editor.commit();
    }

    public static void setString(String s, String s1)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(s, s1);
        editor.commit();
    }

    public static void setLong(String s, long l)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(s, l);
        editor.commit();
    }

    public static void setInt(String s, int i)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(s, i);
        editor.commit();
    }

    private static SharedPreferences getSharedPreferences() {
        SharedPreferences sharedpreferences;
        Context context = LineNoticeConfig.getContext();
        if(context == null)
        {
            throw new RuntimeException("getSharedPreferences context is null");
        }
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        sharedpreferences = context.getSharedPreferences("line_notice_pref", 0);
        return sharedpreferences;
    }

    public static void clear() {
        LineNoticeConfig.isInitialized();
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear();
        editor.commit();
    }



    /**
     * Returns null when "app_info" is absent, empty or fails to parse as JSON.
     */
    public static AppInfoData getAppInfo(boolean z) {
        AppInfoData obj = null;
        String string = getString2("app_info", "");
        if (!StringUtil.isEmpty(string)) {
            JsonConverter jsonConverter = new JsonConverter(new AppInfoJsonParser());
            try {
                obj = (AppInfoData) jsonConverter.fromJsonString(string);
            } catch (JSONException e) {
            }
        }
        return obj;
    }

    public static NoticeList getDocumentCounter(String str, boolean z) {
        NoticeList noticeList = null;

        int count = getInt2("new_document_count_" + str, -1);

        // Because getInt2 yields -1 for a missing key, any negative value, stored or missing, is
        // treated as no count.
        if (count < 0) {
            return null;
        }
        noticeList = new NoticeList();
        noticeList.setTotalCount(count);
        return noticeList;
    }

    /**
     * Builds one item per non-empty title, with the stored count as its index, and only then
     * replaces the list's items. For example, titles ["a", ""] with 3 stored for "a" give one item
     * ("a", 3). It returns false as soon as a title has no stored count, leaving noticeList
     * untouched. A null or empty title list, or a null noticeList, returns true with no change.
     */
    public static boolean fillDocumentCounts(ArrayList<String> arrayList, NoticeList noticeList, boolean z) {
        if (arrayList != null && arrayList.size() > 0 && noticeList != null) {
            ArrayList<NoticeList.NoticeItem> arrayList2 = new ArrayList<>(6);
            Iterator<String> it = arrayList.iterator();
            while (it.hasNext()) {
                NoticeList.NoticeItem noticeItem = new NoticeList.NoticeItem();
                noticeItem.title = it.next();
                if (StringUtil.isNotEmpty(noticeItem.title)) {
                    noticeItem.index = getInt2("lg_new_document_count_" + noticeItem.title, -1);
                    if (noticeItem.index < 0) {
                        return false;
                    }

                    arrayList2.add(noticeItem);
                }
            }
            noticeList.setItems(arrayList2);
        }
        return true;
    }

    public static void saveDocumentCounts(NoticeList noticeList) {
        if (noticeList != null) {
            ArrayList<NoticeList.NoticeItem> items = noticeList.getItems();
            if (items != null) {
                // One timestamp is taken for the whole batch, so every count saved in this call
                // shares the same time.
                long currentTimeMillis = System.currentTimeMillis();
                for (int i = 0; i < items.size(); i++) {
                    NoticeList.NoticeItem noticeItem = items.get(i);
                    // Null items, empty titles and negative indexes are skipped, so the -1 that
                    // fillDocumentCounts reads as missing is never written.
                    if (noticeItem != null && !StringUtil.isEmpty(noticeItem.title) && noticeItem.index >= 0) {
                        String str = noticeItem.title;
                        int i2 = noticeItem.index;
                        setInt("lg_new_document_count_" + str, i2);
                        setLong("lg_new_count_timestamp_" + str, currentTimeMillis);
                    }
                }
            }
        }
    }

}
