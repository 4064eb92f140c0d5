/*
 * Sends staged offline records to the server and deletes them only after a 200 response. onRun
 * expires old storage data, stages the current data into a temporary directory, reads it and posts
 * it through the server communicator. It then blocks on a latch until the callback reports a
 * result. On any failure, and on cancel, the staged directory is restored so the records remain
 * for a later flush.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.path.android.jobqueue.Params;

/**
 * 指定されたストレージの内容を取り出し、サーバへ送信する.</br>
 * 既存データを読み出した後は、ストレージ内のデータを削除し、ストレージを次の書き込みに備える.
 */
class GrowthyOfflineFlushStorageJob extends GrowthyOfflineJob {

	static final String TAG = GrowthyOfflineFlushStorageJob.class.getName();

	private ServerCommunicater mServerCommunicator;
	private GrowthyStorage mStorage;
	private String mTempDir;

	GrowthyOfflineFlushStorageJob(ServerCommunicater serverCommunicater, GrowthyStorage storage) {
		// Priority 100 is the lowest of the offline jobs, so queued serialization and restore jobs
		// are picked first.
		super(new Params(100).setPersistent(false));

		mServerCommunicator = serverCommunicater;
		mStorage = storage;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		try {
			mStorage.expire();

			mTempDir = mStorage.stage();
			List<String> array = mStorage.read(mTempDir);
			if (array == null || array.size() == 0) {
				// no need to send anything.
				mStorage.purge(mTempDir);
				return;
			}

			// A one-element array lets the callback report its result back, and the latch makes
			// onRun wait for that callback.
			final boolean[] success = {false};
			final CountDownLatch latch = new CountDownLatch(1);

			mServerCommunicator.sendOfflineIndexes(array, new ServerCommunicater.Listener() {
				@Override
				public void onResultServer(InputStream body, int responseCode, Exception exception) {
					if (responseCode == 200) {
						Log.i(TAG, "sendOfflineIndexes OK");
						success[0] = true;
					} else {
						Log.e(TAG, "sendOfflineIndexes NG");
						success[0] = false;
					}
					latch.countDown();
				}
			});

			// wait for request.
			latch.await();

			if (success[0] == true) {
				mStorage.purge(mTempDir);
			} else {
				throw new Exception("request failed.");
			}
		} catch (Exception e) {
			// Staged records are returned to storage before rethrowing. Because
			// shouldReRunOnThrowable is false, the job is not retried.
			mStorage.restore(mTempDir);
			throw e;
		}
	}

	@Override
	protected void onCancel() {
		try {
			mStorage.restore(mTempDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}
}
