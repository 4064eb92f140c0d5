/*
 * fetchResponse builds a fetcher for the event's URL with a Gson-backed codec and filters the
 * parsed list only when the call succeeded. A failed result is returned unchanged.
 */
package unnamed;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the marketing event list of one event and drops the entries whose version targets do not
 * match this device.
 */
public final class NoticeListTask extends NoticeAsyncTask<NoticeListResponse> {
    private final String event;

    public NoticeListTask(String event, NoticeCallback<NoticeListResponse> callback) {
        super(callback);
        this.event = event;
    }

    @Override
    protected final ApiCallbackResult<NoticeListResponse> fetchResponse() {
        ApiFetcher<NoticeListResponse> fetcher = new ApiFetcher<NoticeListResponse>();
        fetcher.setDataParser(new JsonConverter<NoticeListResponse>(new ListCodec()));
        ApiCallbackResult<NoticeListResponse> result = fetcher.fetchData(NoticeUrls.getNotificationUrl(event));
        if (result.isSuccess()) {
            // The return value is ignored, so the filtering acts on the parsed response itself.
            NoticeStore.filterTargets(result.getData());
        }
        return result;
    }

    /**
     * Gson reads the list; nothing writes it back.
     */
    static final class ListCodec extends JsonCodec {
        @Override
        public final JSONObject toJson(Object obj) throws JSONException {
            // Serializes with Gson, then parses that text into an org.json object.
            return new JSONObject(new Gson().toJson(obj));
        }

        @Override
        public final Object fromJsonString(String json) {
            // A new Gson is made per call, and JSON keys map to NoticeListResponse field names.
            return new Gson().fromJson(json, NoticeListResponse.class);
        }
    }
}
