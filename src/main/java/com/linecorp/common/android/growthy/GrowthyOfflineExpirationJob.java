/*
 * A job that asks GrowthyStorage to drop expired offline events when it runs; it is not persisted
 * and is never retried after an error.
 */
package com.linecorp.common.android.growthy;

import com.path.android.jobqueue.Params;

/**
 * Offline 이벤트 중, 지정 기간보다 오래된 이벤트를 제거하는 Job.
 */
class GrowthyOfflineExpirationJob extends GrowthyOfflineJob {

    private GrowthyStorage mStorage;

    GrowthyOfflineExpirationJob(GrowthyStorage storage) {
        // Priority 500; because the job is not persistent, a queued run is lost if the process
        // ends first.
        super(new Params(500).setPersistent(false));
        mStorage = storage;
    }

    @Override
    protected boolean shouldReRunOnThrowable(final Throwable error) {
        return false;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        mStorage.expire();
    }

    @Override
    protected void onCancel() {
    }
}
