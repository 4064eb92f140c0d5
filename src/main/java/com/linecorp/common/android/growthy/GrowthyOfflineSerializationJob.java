/*
 * Writes a batch of queued offline records to storage as one text block. Each record is serialized
 * and joined to the next with a newline, with no trailing newline. A null or empty batch writes
 * nothing. Priority 1000 is the highest of the offline jobs.
 */
package com.linecorp.common.android.growthy;

import java.util.List;

import com.path.android.jobqueue.Params;

class GrowthyOfflineSerializationJob extends GrowthyOfflineJob {
    private GrowthyStorage mStorage;
    private GrowthySerializer mSerializer;
    private List<GrowthyOfflineIndex> mIndexes;

    GrowthyOfflineSerializationJob(List<GrowthyOfflineIndex> indexes, GrowthyStorage storage, GrowthySerializer serializer) {
        super(new Params(1000).setPersistent(false));
        mIndexes = indexes;
        mStorage = storage;
        mSerializer = serializer;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        if (mIndexes == null || mIndexes.size() == 0) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < mIndexes.size(); i++) {
            GrowthyOfflineIndex index = mIndexes.get(i);
            builder.append(mSerializer.serialize(index));
            // For example, three records serialized as a, b and c give "a\nb\nc", with two
            // separators.
            if (i < mIndexes.size() - 1) builder.append('\n');
        }

        // The current time in milliseconds is passed to storage along with the text.
        mStorage.save(builder.toString(), System.currentTimeMillis());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
