/*
 * Job that calls restoreAll on storage, queued by the manager when it is constructed. Its priority
 * of 900 falls between serialization (1000) and flush (100). It is not retried after errors and
 * does nothing on cancel.
 */
package com.linecorp.common.android.growthy;

import com.path.android.jobqueue.Params;

class GrowthyOfflineRestoreJob extends GrowthyOfflineJob {
    private GrowthyStorage mStorage;

    GrowthyOfflineRestoreJob(GrowthyStorage storage) {
        super(new Params(900).setPersistent(false));
        mStorage = storage;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        mStorage.restoreAll();
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
