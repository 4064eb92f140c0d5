/*
 * Event holding a profile JSON object and the flag returned by isUpdate. Both are stored as given
 * and returned through getters.
 */
package com.linecorp.common.android.growthy;

import org.json.JSONObject;

final class GrowthyProfileEvent extends GrowthyEvent {

    private JSONObject mProfile;
    private boolean mIsUpdate;

    public GrowthyProfileEvent(JSONObject profile, boolean isUpdate) {
        mProfile = profile;
        mIsUpdate = isUpdate;
    }

    public final JSONObject getProfile() {
        return mProfile;
    }

    public final boolean isUpdate() {
        return mIsUpdate;
    }
}
