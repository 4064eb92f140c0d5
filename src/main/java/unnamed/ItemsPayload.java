/*
 * Gson model for an object whose items array is read into a list of GeoMark.
 */
package unnamed;

import com.pelrira.selfiefood.camera.camera.model.GeoMark;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ItemsPayload {
    @SerializedName("items")
    public ArrayList<GeoMark> items;
}
