/*
 * Each of the three parts of the answer is either loaded or carries its own error, so one failing
 * part does not block the others. The whole call fails only when the request itself fails.
 * onResultReady handles only the display side: it ends the startup window and passes the loaded
 * notifications to NoticeController.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.common.android.notice.notification.NoticeController;
import jp.quatenex.common.android.notice.notification.StartupState;

/**
 * Fetches notifications, app info and the new-document count in one request. Notifications are
 * merged into the database, filtered and ordered; app info is kept in the preferences. With
 * display on, the notices left are shown.
 */
public final class AppInfoTask extends NoticeAsyncTask<UnifiedNotices> {
    private final String category;
    private final String lgCategory;
    private boolean display;
    /**
     * These defaults apply when setDisplay is not called: no display, an empty type list and
     * NORMAL mode.
     */
    private NoticeTypeList types = new NoticeTypeList();
    private NoticeController.Mode mode = NoticeController.Mode.NORMAL;

    public AppInfoTask(String category, String lgCategory, NoticeCallback<UnifiedNotices> callback) {
        super(callback);
        this.category = category;
        this.lgCategory = lgCategory;
    }

    /**
     * Returns this so the caller can chain the parallel execute.
     */
    public final AppInfoTask setDisplay(boolean display, NoticeTypeList types, NoticeController.Mode mode) {
        this.display = display;
        this.types = types;
        this.mode = mode;
        return this;
    }

    @Override
    protected final ApiCallbackResult<UnifiedNotices> fetchResponse() {
        NoticeBoardRequest<NoticeResponse> request = new NoticeBoardRequest<NoticeResponse>();
        ArrayList<String> lgCategories = new ArrayList<String>();
        // The list holds the single lgCategory, which may be null, as NoticeController passes it.
        lgCategories.add(lgCategory);
        request.setRequest(category, lgCategories);
        request.setDataParser(new JsonConverter<NoticeResponse>(new ResponseCodec()));
        ApiCallbackResult<NoticeResponse> response = request.fetchData(NoticeUrls.getLanDomainUrl() + "/notices");
        // The result starts with the response's error. A failed response returns it with no data,
        // which isSuccess treats as failure.
        ApiCallbackResult<UnifiedNotices> result = new ApiCallbackResult<UnifiedNotices>(response.getError());
        if (!response.isSuccess()) {
            return result;
        }
        NoticeResponse data = response.getData();
        UnifiedNotices item = new UnifiedNotices();
        if (data.notifications != null) {
            NotificationList list = data.notifications;
            // Server and local times are stored as a pair from the same response before the merge
            // runs.
            NotificationManager.saveServerTimestamp(list.getTimestamp());
            NotificationManager.saveLocalTimestamp(System.currentTimeMillis());
            // The received notices are merged using lastRv, and the filtered, sorted result then
            // replaces the received list in place.
            List<Notice> merged = NotificationManager.mergeToNotificationList(list.getNotices(), list.getLastRv());
            list.setNotices(new NoticeOrdering(NotificationManager.filterNotifications(merged, types, mode)).getSortedNotices());
            // count is reset to the filtered size, so 5 received notices of which 2 pass the
            // filter give a count of 2.
            list.setCount(list.getNotices().size());
            item.notifications = list;
            item.notificationsLoaded = true;
        } else {
            // A missing part gets the server's error message, or "no data" when no error object
            // came either.
            item.notificationError = toException(data.notificationError);
        }
        if (data.appInfo != null) {
            try {
                // A serialisation failure is only logged, and the parsed app info is still
                // returned to the caller.
                LineNoticePrefs.setString("app_info", new JsonConverter<AppInfoData>(new AppInfoJsonParser()).toJson(data.appInfo));
            } catch (JSONException e) {
                logger.error("app info", e);
            }
            item.appInfo = data.appInfo;
            item.appInfoLoaded = true;
        } else {
            item.appInfoError = toException(data.appInfoError);
        }
        if (data.newCount != null) {
            item.newCount = data.newCount;
            item.newCountLoaded = true;
        } else {
            item.newCountError = toException(data.newCountError);
        }
        result.setData(item);
        return result;
    }

    @Override
    protected final void onResultReady(CallbackResult<UnifiedNotices> result) {
        if (display) {
            // Any answered display request ends the startup window, even a failed one.
            StartupState.end();
            // notificationsLoaded guards against a successful call whose notification part failed.
            if (result.isSuccess() && result.getData().notificationsLoaded) {
                NoticeController.display(result.getData().notifications.getNotices());
            }
        }
    }

    private static NoticeException toException(NoticeError error) {
        return new NoticeException(NoticeException.ErrorType.SERVER_ERROR, error != null ? error.getErrorMessage() : "no data");
    }

    /**
     * Reads {"notifications":{"count","lastRv","timestamp","notifications":[..]}, "appInfo":{..},
     * "newCount":{"count"}, and an "...Error" object in place of any part that failed}.
     */
    static final class ResponseCodec extends JsonCodec {
        @Override
        public final JSONObject toJson(Object obj) throws JSONException {
            throw new JSONException("NoticeResponse is only read");
        }

        @Override
        public final Object fromJsonString(String str) throws JSONException {
            JSONObject json = new JSONObject(str);
            NoticeResponse response = new NoticeResponse();
            // optJSONObject gives null for a missing or non-object value; that part stays null, so
            // fetchResponse takes its error branch.
            JSONObject notifications = json.optJSONObject("notifications");
            if (notifications != null) {
                NotificationList list = new NotificationList();
                // The opt getters give 0 for missing numbers.
                list.setCount(notifications.optInt("count"));
                list.setLastRv(notifications.optLong("lastRv"));
                list.setTimestamp(notifications.optLong("timestamp"));
                List<Notice> notices = new ArrayList<Notice>();
                NoticeJsonCodec noticeCodec = new NoticeJsonCodec();
                org.json.JSONArray array = notifications.optJSONArray("notifications");
                // A missing array leaves an empty list rather than null.
                for (int i = 0; array != null && i < array.length(); i++) {
                    // Each element is turned back into text so NoticeJsonCodec can parse it on its
                    // own.
                    notices.add((Notice) noticeCodec.fromJsonString(array.getJSONObject(i).toString()));
                }
                list.setNotices(notices);
                response.notifications = list;
            }
            // Unlike the opt lookups above, an appInfo value that is present but not an object
            // makes getJSONObject throw JSONException.
            if (json.has("appInfo")) {
                response.appInfo = (AppInfoData) new AppInfoJsonParser().fromJsonString(json.getJSONObject("appInfo").toString());
            }
            JSONObject newCount = json.optJSONObject("newCount");
            if (newCount != null) {
                response.newCount = new NoticeList();
                // Only the count is read; the rest of the NoticeList keeps its defaults.
                response.newCount.setTotalCount(newCount.optInt("count"));
            }
            // Error objects are read independently of the data, so a part can end up with both.
            ErrorJsonCodec errorCodec = new ErrorJsonCodec();
            if (json.has("notificationError")) {
                response.notificationError = (NoticeError) errorCodec.fromJsonString(json.getJSONObject("notificationError").toString());
            }
            if (json.has("appInfoError")) {
                response.appInfoError = (NoticeError) errorCodec.fromJsonString(json.getJSONObject("appInfoError").toString());
            }
            if (json.has("newCountError")) {
                response.newCountError = (NoticeError) errorCodec.fromJsonString(json.getJSONObject("newCountError").toString());
            }
            return response;
        }
    }
}
