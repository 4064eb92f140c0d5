/*
 * Gson maps the three public fields to the JSON keys deviceToken, usePushNotification and sno; the
 * class extends ModelBase.
 */
package unnamed;

import com.pelrira.selfiefood.camera.infra.model.ModelBase;
import com.google.gson.annotations.SerializedName;

public final class DeviceRegistrationRequest extends ModelBase {
    @SerializedName("deviceToken")
    public String deviceToken;
    @SerializedName("usePushNotification")
    public boolean usePushNotification;

    @SerializedName("sno")
    public String sno;
}
