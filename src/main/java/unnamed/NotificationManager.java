/*
 * Ties the shared notice list, the revision and timestamps kept in LineNoticePrefs, and the
 * notification database together. Merging writes fresh server notices into the database, prunes
 * stored ones that are no longer valid, returns what remains and only then records the new
 * revision. Filtering narrows a list by type or by the immediately flag and deletes expired
 * notices from the database. The banner path picks a density-matched image URL for each banner
 * notice and starts a download for any without stored bytes. Most methods are static synchronized,
 * so they run one at a time on the class lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class NotificationManager {
    private static LogcatLogger log = new LogcatLogger("LAN-NDManager");
    /**
     * getNotices hands out this list itself and setNotices replaces the reference; neither copies.
     */
    private static List<Notice> notices = new ArrayList();

    public static synchronized List<Notice> getNotices() {
        return notices;
    }

    public static synchronized void setNotices(List<Notice> list) {
        notices = list;
    }

    private static synchronized void saveLastRevision(long j) {
        LineNoticePrefs.setLong("notice_last_revision", j);
    }

    public static synchronized void saveServerTimestamp(long j) {
        LineNoticePrefs.setLong("notice_server_timestamp", j);
    }

    public static synchronized void saveLocalTimestamp(long j) {
        LineNoticePrefs.setLong("notice_local_timestamp", j);
    }

    /**
     * 0 when nothing has been saved; NoticeBoardRequest sends this value as notificationLocalRv.
     */
    public static long getLastRevision() {
        return LineNoticePrefs.getLong2("notice_last_revision", 0);
    }

    public static long getServerTimestamp() {
        return LineNoticePrefs.getLong2("notice_server_timestamp", 0);
    }

    public static long getLocalTimestamp() {
        return LineNoticePrefs.getLong2("notice_local_timestamp", 0);
    }

    /**
     * j is the server revision to record after merging; 0 means record nothing.
     */
    public static synchronized List<Notice> mergeToNotificationList(List<Notice> list, long j) {
        boolean z;
        NotificationDatabase notificationDatabase = new NotificationDatabase(LineNoticeConfig.getContext());
        JsonConverter jsonConverter = new JsonConverter(new NoticeJsonCodec());
        List<Notice> arrayList2 = new ArrayList();
        boolean z2 = true;
        // A valid incoming notice is remembered and stored as JSON with read timestamp 0; an
        // invalid one has its rows deleted.
        for (Notice notice : list) {
            if (NoticeStore.isValidNotification(notice)) {
                try {
                    arrayList2.add(notice);
                    z2 = notificationDatabase.insertOrUpdate(notice.getId(), jsonConverter.toJson(notice), 0);
                    // The first failed insert stops the loop, leaving later notices neither stored
                    // nor deleted, and the false result stops the revision from being saved, so
                    // the next request still sends the old revision.
                    if (!z2) {
                        log.error("mergeToNotificationListInDB insertRet:" + z2);
                        z = z2;
                        break;
                    }
                } catch (JSONException e) {
                    log.error("mergeToNotificationListInDB id:" + notice.getId(), e);
                }
            } else {
                notificationDatabase.deleteNotification(notice.getId());
            }
        }
        z = z2;
        List<Notice> arrayList3 = new ArrayList();
        // Reads back every stored row, including notices kept from earlier merges.
        List<NotificationDatabase.NotificationRecord> selectAllNotifications = notificationDatabase.selectAllNotifications();
        log.debug("notification db size : " + selectAllNotifications.size());
        for (NotificationDatabase.NotificationRecord notificationRecord : selectAllNotifications) {
            try {
                Notice notice2 = (Notice) jsonConverter.fromJsonString(notificationRecord.jsonData);
                if (notice2 != null) {
                    // A stored notice survives if it came in this batch or is still valid; e.g. a
                    // stored id 7 that is no longer valid and not in the batch is deleted.
                    if (containsId(arrayList2, notice2.getId()) || NoticeStore.isValidNotification(notice2)) {
                        arrayList3.add(notice2);
                    } else {
                        notificationDatabase.deleteNotification(notificationRecord.notiId);
                    }
                } else {
                    // Rows whose JSON decodes to null are logged and left in the database.
                    log.error("db data to notiData error JsonData : " + notificationRecord.jsonData);
                }
            } catch (JSONException e2) {
                log.error("NoticePrefData json", e2);
            }
        }
        // Saved only after the database is updated, and only when j is non-zero and every insert
        // succeeded.
        if (j != 0 && z) {
            log.error("NoticePrefData saveLocalRvAtPreference data");
            saveLastRevision(j);
        }
        return arrayList3;
    }

    /**
     * Returns the valid stored banner2 and bannerlg notices with contentUrl and bannerImage
     * filled; invalid banner rows are deleted and other types are skipped.
     */
    private static synchronized List<Notice> getBannerNotificationList(boolean z) {
        List<Notice> arrayList;
        NotificationDatabase notificationDatabase = new NotificationDatabase(LineNoticeConfig.getContext());
        JsonConverter jsonConverter = new JsonConverter(new NoticeJsonCodec());
        arrayList = new ArrayList();
        List<NotificationDatabase.NotificationRecord> selectAllNotifications = notificationDatabase.selectAllNotifications();
        log.debug("getBannerNotificationListInDB");
        for (NotificationDatabase.NotificationRecord notificationRecord : selectAllNotifications) {
            try {
                Notice notice = (Notice) jsonConverter.fromJsonString(notificationRecord.jsonData);
                if (notice != null && (NoticeTypeMapper.fromString(notice.type) == NoticeTypeMapper.banner2 || NoticeTypeMapper.fromString(notice.type) == NoticeTypeMapper.bannerlg)) {
                    if (NoticeStore.isValidNotification(notice)) {
                        arrayList.add(notice);
                        // The device density in dots per inch, e.g. 480.
                        int i2 = LineNoticeConfig.getContext().getResources().getDisplayMetrics().densityDpi;
                        HashMap<String, String> dpiUrls = notice.getDpiUrls();
                        String contentUrl;
                        if (dpiUrls != null && dpiUrls.size() > 0) {
                            // An exact key match wins outright.
                            contentUrl = dpiUrls.get(String.valueOf(i2));
                            if (contentUrl == null) {
                                // no exact match: take the url of the dpi closest to the device's
                                Iterator<String> iterator = dpiUrls.keySet().iterator();
                                // Nearest-density search: for device 420 with keys 320 and 480,
                                // the first key gives diff 100, then 480 gives 60 and takes over;
                                // on equal diffs the key met first in HashMap order stays.
                                int minDiff = 0;
                                int bestDpi = 0;
                                while (iterator.hasNext()) {
                                    int parseInt = Integer.parseInt(iterator.next());
                                    if (bestDpi == 0) {
                                        minDiff = Math.abs(parseInt - i2);
                                        bestDpi = parseInt;
                                        continue;
                                    }
                                    int abs = Math.abs(parseInt - i2);
                                    if (minDiff > abs) {
                                        bestDpi = parseInt;
                                    } else {
                                        // Keeps the smaller difference, so minDiff always holds
                                        // the best seen so far.
                                        abs = minDiff;
                                    }
                                    minDiff = abs;
                                }
                                contentUrl = dpiUrls.get(String.valueOf(bestDpi));
                            }
                            // Changes only the returned object; the stored JSON is not rewritten
                            // here.
                            notice.setContentUrl(contentUrl);
                        } else {
                            contentUrl = notice.getContentUrl();
                        }
                        // The chosen URL is the key under which insertImage stores the bytes.
                        byte[] selectImage = notificationDatabase.selectImage(contentUrl);
                        if (selectImage != null) {
                            notice.setBannerImage(selectImage);
                            log.debug("bannerImg exist id : " + notice.getId() + notice.getTitle());
                        } else {
                            log.debug("bannerImg null id : " + notice.getId() + " " + notice.getTitle());
                        }
                    } else {
                        notificationDatabase.deleteNotification(notificationRecord.notiId);
                    }
                }
            } catch (JSONException e) {
                log.error("NoticePrefData json", e);
            }
        }
        return arrayList;
    }

    /**
     * Starts a BannerImageTask, in parallel, with the URL and id of each banner notice that has no
     * stored image.
     */
    public static synchronized void checkBannerImages() {
        log.debug("checkBannerImage");
        for (Notice notice : getBannerNotificationList(true)) {
            if (notice.getBannerImage() == null) {
                new jp.quatenex.common.android.notice.notification.BannerImageTask(notice.getContentUrl(), notice.getId()).executeParallel(new Void[0]);
            } else {
                log.debug("checkBannerImage image exist " + notice.getContentUrl());
            }
        }
    }

    public static synchronized List<Notice> filterNotifications(List<Notice> list, NoticeTypeList noticeTypeList, jp.quatenex.common.android.notice.notification.NoticeController.Mode notificationMode) {
        // The type list becomes a ShowingOptionFilter, or no filter when its types are null;
        // POLLING mode replaces it with ImmediatelyFilter.
        NoticeStore.NoticeFilter typeFilter = noticeTypeList.types != null ? new NoticeStore.ShowingOptionFilter(noticeTypeList.types) : null;
        if (notificationMode == jp.quatenex.common.android.notice.notification.NoticeController.Mode.POLLING) {
            typeFilter = new NoticeStore.ImmediatelyFilter();
        }
        List<Notice> filter = NoticeStore.filterNotices(list, typeFilter);
        // Expired notices are deleted from the database and only the active ones are returned.
        NoticeSplitter noticeSplitter = new NoticeSplitter(filter);
        List<Notice> expired = noticeSplitter.getExpired();
        NotificationDatabase notificationDatabase = new NotificationDatabase(LineNoticeConfig.getContext());
        for (Notice notice : expired) {
            notificationDatabase.deleteNotification(notice.getId());
        }
        return noticeSplitter.getActive();
    }

    /**
     * Linear scan that returns at the first matching id; false for an empty list.
     */
    private static boolean containsId(List<Notice> list, long j) {
        boolean z = false;
        for (Notice notice : list) {
            boolean z2;
            if (notice.getId() == j) {
                z2 = true;
            } else {
                z2 = z;
            }
            if (z2) {
                return true;
            }
            z = z2;
        }
        return z;
    }

    /**
     * Drops and recreates both tables, then calls LineNoticePrefs.clear on the store that holds
     * the saved revision and timestamps.
     */
    public static void clearNotifications() {
        new NotificationDatabase(LineNoticeConfig.getContext()).resetDatabase();
        LineNoticePrefs.clear();
    }
}
