/*
 * Gson wrapper whose result object holds the ItemsPayload.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class ItemsResponse {
    @SerializedName("result")
    public ItemsPayload result;
}
