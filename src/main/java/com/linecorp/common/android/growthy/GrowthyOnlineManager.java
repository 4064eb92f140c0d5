/*
 * Connects bus events to the server: each @Subscribe handler either sends a one-off request
 * through the context's ServerCommunicater or queues tracking events for a later batch send. A
 * start event starts the heartbeat scheduler and sends account, return-time, referrer and
 * advertising-ID data, then flushes every queue. A stop event sends play time and suspends the
 * heartbeat. Offline-mode events suspend or restart the heartbeat. Custom, present-sent,
 * present-received and sequential events wait in four bounded queues until a flush sends them as
 * one batch. A batch whose response is not 200 gets a RetryTimer that resends the same list, and
 * that timer is held in the set for its kind.
 */
package com.linecorp.common.android.growthy;

import android.text.TextUtils;

import com.linecorp.common.android.growthy.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.otto.Subscribe;

/**
 * Growthyサーバとのインタフェースとなるクラス。
 * 外部とのイベントやり取りをするのに、通信担当のクラスとメモリなどのキャッシュを
 * 管理して、その間の流れを調整するのが、このオブジェクトの役割である。<br>
 *
 */
class GrowthyOnlineManager {
	static final String TAG = GrowthyOnlineManager.class.getName();

	/**
	 * Capacity of each event queue. When a queue holds 1000 events, addQueue removes the oldest
	 * before adding the next, so the 1001st event pushes out the first.
	 */
	private static final int MAX_METRICS_SIZE = 1000;

	/**
	 * Each of the four queues holds only one kind of event, from its track handler until the
	 * matching flush handler drains it.
	 */
	private final BlockingQueue<JSONObject> mEvents = new LinkedBlockingQueue<JSONObject>(MAX_METRICS_SIZE);
	private final BlockingQueue<JSONObject> mPresentSentEvents = new LinkedBlockingQueue<JSONObject>(MAX_METRICS_SIZE);
	private final BlockingQueue<JSONObject> mPresentReceivedEvents = new LinkedBlockingQueue<JSONObject>(
			MAX_METRICS_SIZE);
	private final BlockingQueue<JSONObject> mSequentialEvents = new LinkedBlockingQueue<JSONObject>(MAX_METRICS_SIZE);

	/**
	 * Started on a start event and when offline mode turns off. Suspended on a stop event and when
	 * offline mode turns on.
	 */
	private HBScheduler mHBScheduler;

	/**
	 * Shared by every profile send. sendProfile cancels it before each new send, so at most one
	 * profile retry is pending and it is for the latest failed profile.
	 */
	RetryTimer mSendProfileRetryTimer = new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 20);
	/**
	 * Holds retry timers for custom-event batches that failed and whose retry has not begun. A
	 * timer leaves the set when its retry starts and goes back in if that retry fails too. The
	 * next three sets do the same for their event kinds.
	 */
	Set<RetryTimer> mSendEventsRetryTimers = new HashSet<RetryTimer>();
	Set<RetryTimer> mSendPresentSentEventsRetryTimers = new HashSet<RetryTimer>();
	Set<RetryTimer> mSendPresentReceivedEventsRetryTimers = new HashSet<RetryTimer>();
	Set<RetryTimer> mSendSequentialEventsRetryTimers = new HashSet<RetryTimer>();

	/**
	 * このクラスが参照しているコンテキストだ。
	 */
	GrowthyContext mContext;

	GrowthyOnlineManager(GrowthyContext context) {
		Log.d(TAG, "is called.");
		mContext = context;
		// Reachability is set up with the application context before the heartbeat scheduler is
		// built from the same context.
		NetworkReachability.initialize(context.getApplicationContext());
		mHBScheduler = new HBScheduler(context);
		Log.d(TAG, "is finished.");
	}

	/**
	 * オフラインモードが変化する前に、このオフラインモード変化イベントを受信します。<br>
	 * 新しいオフラインモードが有効ならHeart beatの送信を抑制します。
	 *
	 * @param evt オフラインモード変化イベント。
	 */
	@Subscribe
	public void onOfflineModeWillChange(GrowthyOfflineModeWillChangeEvent evt) {
		// Runs before the mode switches, and acts only when going offline after a start. If the
		// client has not started, the heartbeat is not running and is left alone.
		if (evt.getNewOfflineMode() && mContext.isStarted() && (mHBScheduler != null)) {
			mHBScheduler.suspend();
		}
	}

	/**
	 * オフラインモードが変化した時に、このオフラインモード変化イベントを受信します。<br>
	 * 新しいオフラインモードが無効ならHeart beatの送信を再開します。
	 *
	 * @param event オフラインモード変化イベント。
	 */
	@Subscribe
	public void onOfflineModeDidChange(GrowthyOfflineModeChangedEvent event) {
		Log.d(TAG, "onOfflineModeDidChange: " + event.getNewOfflineMode());

		// The mirror of onOfflineModeWillChange: only a change back to online, after a start,
		// restarts the heartbeat.
		if (!event.getNewOfflineMode() && mContext.isStarted() && (mHBScheduler != null)) {
			mHBScheduler.start();
		}
	}

	/**
	 * startイベントを受信するハンドラー。
	 *
	 * @param evt
	 *            startイベント。
	 */
	@Subscribe
	public void start(GrowthyStartEvent evt) {
		Log.d(TAG, "is called.");

		// heart beatのscheduleを起動。
		if (mHBScheduler != null) {
			// Runs before the sends below. sendReturnTime must precede the later stop event,
			// because it records the play start time that sendPlayTime reads.
			mHBScheduler.start();
		}

		// new account追跡イベントの招待。
		sendNewAccount();

		// return timeイベントの招待。
		sendReturnTime();

		// launch referrerイベントの招待。
		sendLaunchReferrer();

		// install referrerイベントの招待。
		sendInstallReferrer();

		// Advertising IDの送信。
		sendAdvertisingID();

		// ローカルで溜まっているイベント送信を招待。
		flushAllEvents(null);

		Log.i(TAG, "is finished.");
	}

	/**
	 * stopイベントを受信するハンドラー。
	 *
	 * @param evt
	 *            stopイベント。
	 */
	@Subscribe
	public void stop(GrowthyStopEvent evt) {
		Log.d(TAG, "is called.");

		// play time追跡イベントを招待。
		sendPlayTime();

		if (mHBScheduler != null) {
			mHBScheduler.suspend();
		}

		Log.d(TAG, "is finished.");
	}

	/**
	 * 同じユーザ名でログインしているなら、送信をキャンセルする。 一方、新しいユーザ名でログインしていたり、
	 * 初めてログインする場合は送信する。
	 */
	private void sendNewAccount() {
		Log.d(TAG, "is called.");

		// Without a logged-in user id there is no account to report, and the stored previous
		// account stays unchanged.
		if (TextUtils.isEmpty(mContext.getUserId())) {
			Log.d(TAG, "Not Loginned.");
			Log.d(TAG, "Don't Send NewAccount request.");
			return;
		}

		String prevAccount = mContext.getPreviousNewAccount();

		// 過去のAccount情報を現Userと基準して、New Accountの有無を判断。
		// 同じ Accountなら、送信はキャンセルする。
		String currentAccount = mContext.getUserId();
		// currentAccount is non-empty here, so equals is safe. A null previous account counts as a
		// change and the request is sent.
		if (currentAccount.equals(prevAccount)) {
			Log.d(TAG, "Account is same as the previous account. old:" + prevAccount + ", now:"
					+ mContext.getUserId());
			Log.d(TAG, "Don't Send NewAccount request.");
		} else {
			Log.d(TAG, "Account is changed. old : " + prevAccount + ", now " + mContext.getUserId());
			Log.d(TAG, "Account is changed. Reset stored previous Finish time.");
			// The cached finish time belongs to the old account, so it is cleared before the new
			// account is reported.
			mContext.reset2LocalCachedFinishTime();
			mContext.getServerCommunicater().sendNewAccount(new ServerCommunicater.Listener() {
				@Override
				public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
					if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
						Log.i(TAG, "sendNewAccount OK");
						Log.i(TAG, "sendNewAccount mUserId:" + mContext.getUserId());
						// The account is saved as previous only on a 200. After a failure the ids
						// still differ, so the next start sends it again.
						mContext.saveCurrentNewAccount();
					} else {
						Log.e(TAG, "sendNewAccount NG");
					}
				}
			});
			Log.d(TAG, "is finished.");
		}
	}

	/**
	 * プレイ時間を送信する。
	 */
	private void sendPlayTime() {
		Log.d(TAG, "is called.");

		// 開始時間が保存されていない。
		if (mContext.getPlayStartTime() == null) {
			Log.d(TAG, "There isn't any saved playTime instance.");
		} else {
			long playTime = mContext.getPlayTime();
			Log.d(TAG, ">>> PlayTime:" + playTime);
			mContext.getServerCommunicater().sendPlayTime(playTime, new ServerCommunicater.Listener() {
				@Override
				public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
					if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
						Log.i(TAG, "sendPlayTime OK");
					} else {
						Log.e(TAG, "sendPlayTime NG");
					}
				}
			});

			// local cacheにFinish Timeを保存。
			mContext.saveFinishTimeToLocalCache();

			Log.d(TAG, "is finished.");
		}
	}

	/**
	 * アプリが戻らせた時間を送信する。
	 */
	private void sendReturnTime() {
		Log.d(TAG, "is called.");

		// Return time is sent on every start, whether or not a user is logged in.
		long returnTime = mContext.getReturnTime();

		mContext.getServerCommunicater().sendReturnTime(returnTime, new ServerCommunicater.Listener() {
			@Override
			public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
				if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
					Log.i(TAG, "sendReturnTime OK");
				} else {
					Log.e(TAG, "sendReturnTime NG");
				}
			}
		});

		// PlayTime計測のための測定を始める。
		mContext.setPlayStartTime();

		// 一旦、local cacheのtimeを破棄。
		mContext.reset2LocalCachedFinishTime();

		Log.d(TAG, "is finished.");
	}

	/**
	 * install referrer（ストアからダウンロードし始める時に付けてきたGoogleAnalyticsのパラメータなど。）
	 * を送信する。
	 */
	private void sendInstallReferrer() {
		Log.d(TAG, "is called.");

		String referrer = mContext.getInstallReferrer();

		// TextUtils.isEmpty treats both null and "" as no referrer.
		if (TextUtils.isEmpty(referrer)) {
			// referrerがない場合には、送信を実施しない。
			Log.d(TAG, "Install Referrer does not exist.");
		}
		else {
			mContext.getServerCommunicater().sendInstallReferrer(referrer, new ServerCommunicater.Listener() {
				@Override
				public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
					if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
						Log.i(TAG, "sendInstallReferrer OK");
						// The stored referrer is cleared only on a 200, so a failed send is tried
						// again on the next start.
						mContext.resetInstallReferrer();
					} else {
						Log.e(TAG, "sendInstallReferrer NG");
					}
				}
			});
			Log.d(TAG, "is finished.");
		}
	}

	/**
	 *  広告ID関連情報を送信する。
	 */
	private void sendAdvertisingID() {
		Log.d(TAG, "is called.");

		// The advertising ID and its enabled flag are read and sent on a new thread. This method
		// returns, and logs that it finished, before that lookup has run.
		new Thread() {
			public void run() {
				String advertisingID = mContext.getAdvertisingIdentifier();
				boolean advertisingIDEnabled = mContext.isAdvertisingIdentifierEnabled();
				mContext.getServerCommunicater().sendAdvertisingID(advertisingID, advertisingIDEnabled, new ServerCommunicater.Listener() {
					@Override
					public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
						if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
							Log.i(TAG, "sendAdvertisingID OK");
						} else {
							Log.e(TAG, "sendAdvertisingID NG");
						}
					}
				});
			};
		}.start();

		Log.d(TAG, "is finished.");
	}

	/**
	 * launch referrer（起動URIのtrack typeとtrack id）
	 * を送信する。
	 */
	private void sendLaunchReferrer() {
		Log.d(TAG, "is called.");

		String trackType = mContext.getLaunchUriTrackType();
		String trackId = mContext.getLaunchUriTrackId();

		// Both the track type and the track id are needed. If either is null or empty, nothing is
		// sent and the launch URI is kept.
		if (TextUtils.isEmpty(trackType) || TextUtils.isEmpty(trackId)) {
			// referrerがない場合には、送信を実施しない。
			Log.d(TAG, "Launch Uri get-query is not for Growthy.");
		} else {
			Log.d(TAG, "track type : " + trackType);
			Log.d(TAG, "track id : " + trackId);
			mContext.getServerCommunicater().sendLaunchReferrer(trackType, trackId, new ServerCommunicater.Listener() {
				@Override
				public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
					if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
						Log.i(TAG, "sendLaunchReferrer OK");
						Log.d(TAG, "Reset Launch Uri.");
						// The launch URI is cleared only on a 200, so a failed send leaves it for
						// the next start.
						mContext.resetLaunchUri();
					} else {
						Log.e(TAG, "sendLaunchReferrer NG");
					}
				}
			});
			Log.d(TAG, "is finished.");
		}
	}

	/**
	 * Joins the stream's lines with their line breaks dropped, so "a\nb" becomes "ab". It returns
	 * "" for a null stream, and also when a read fails, because ret is assigned only after the
	 * loop finishes. The reader is closed in every case, which also closes the stream, and bytes
	 * are decoded with the platform default charset.
	 */
	static String inputStream2String(InputStream is) {
		String ret = "";
		if (is != null) {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			StringBuilder sb = new StringBuilder();
			String line;
			try {
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				ret = sb.toString();
			} catch (Exception e) {
				// Nothing.
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					// nothing to do.
				}
			}
		}
		return ret;
	}

	/**
	 * GrowthyProfileEventを受信するハンドラー。
	 *
	 * @param evt
	 *            GrowthyProfileEvent
	 */
	@Subscribe
	public void sendProfile(GrowthyProfileEvent evt) {
		// Cancelling first means a pending retry for an earlier profile will not resend it after
		// this newer profile.
		cancelSendProfileRetryTimer();
		sendProfileExecute(evt.getProfile(), evt.isUpdate());
	}

	/**
	 * userのprofile情報を送信する。
	 */
	final void sendProfileExecute(final JSONObject profile, final boolean isPatch) {

		// On a response other than 200, the error body is logged and a retry task is put on the
		// shared timer. That task calls this method again with the same profile and patch flag, so
		// each failed retry arms the timer again.
		mContext.getServerCommunicater().sendProfile(profile, isPatch, new ServerCommunicater.Listener() {
			@Override
			public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
				if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
					Log.i(TAG, "sendProfile OK");
				} else {
					Log.e(TAG, "sendProfile NG");
					Log.e(TAG, "sendProfile error response : " + inputStream2String(inputStream));
					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							Log.i(TAG, "retry sendProfile start");
							sendProfileExecute(profile, isPatch);
						}
					};
					mSendProfileRetryTimer.setRetryTask(timerTask);
				}
			}
		});
	}

	private void cancelSendProfileRetryTimer() {
		if (mSendProfileRetryTimer != null) {
			mSendProfileRetryTimer.cancel();
		}
	}

	/**
	 * GrowthyCustomEventを受信するハンドラー。
	 *
	 * @param e
	 *            GrowthyCustomEvent
	 */
	@Subscribe
	public void trackCustomEvent(GrowthyCustomEvent e) {
		// If the event cannot become JSON, it is logged and dropped, and the queue is unchanged.
		try {

			final JSONObject event = e.toJsonObject();
			addQueue(mEvents, event);

		} catch (JSONException jsonException) {
			jsonException.printStackTrace();
			Log.e(TAG, "JSON exception.", jsonException);
			return;
		}
	}

	/**
	 * GrowthyFlushCustomEventを受信するハンドラー。
	 *
	 * @param e
	 *            GrowthyFlushCustomEvent
	 */
	@Subscribe
	public void flushCustomEvents(GrowthyFlushCustomEvent e) {
		// mEvents(LinkedBlockingQueue)内の全てをリストにコピーして、
		// 現在サーバに送信する。
		List<JSONObject> list = null;

		// Copying and clearing under the queue's lock takes one snapshot to send. The queue is
		// then empty and ready for new events.
		synchronized (mEvents) {
			list = new ArrayList<JSONObject>(mEvents);
			mEvents.clear();
		}

		// An empty queue sends no request, so a flush with no events makes no network call.
		if (list.size() == 0) {
			Log.d(TAG, "No event to send.");
		} else {
			sendCustomEvents(list, null);
		}
	}

	/**
	 * イベントを送信する。
	 */
	final void sendCustomEvents(final List<JSONObject> list, final RetryTimer rt) {
		// A non-null rt means this call is a retry. Its timer leaves the pending set now and comes
		// back only if this attempt fails as well.
		if (rt != null) {
			mSendEventsRetryTimers.remove(rt);
		}
		mContext.getServerCommunicater().sendEvents(list, new ServerCommunicater.Listener() {
			@Override
			public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
				if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
					Log.i(TAG, "sendEvents OK");
					// A successful retry cancels its timer. On a first send that succeeds, there
					// is no timer to cancel.
					if (rt != null) {
						rt.cancel();
					}
				} else {
					Log.e(TAG, "sendEvents NG");
					Log.e(TAG, "sendEvents error response : " + inputStream2String(inputStream));
					// A first failure creates a timer. Later failures reuse rt, so a batch keeps
					// one timer through all of its retries, and each retry resends the same list.
					RetryTimer retryTimer = null;
					if (rt != null){
						retryTimer = rt;
					} else {
						retryTimer = new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 20);
					}
					final RetryTimer newRetryTimer = retryTimer;	// set from rt or create
					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							Log.i(TAG, "retry sendEvents start");
							sendCustomEvents(list, newRetryTimer);
						}
					};
					retryTimer.setRetryTask(timerTask);
					// The set is a HashSet, so adding the same timer again after a repeated
					// failure leaves one entry.
					mSendEventsRetryTimers.add(retryTimer);
					Log.i(TAG, "size of mSendEventsRetryTimers is " + mSendEventsRetryTimers.size());
				}
			}
		});
	}

	/**
	 * GrowthyPresentSentEventを受信するハンドラー。
	 *
	 * @param evt
	 *            GrowthyPresentSentEvent
	 */
	@Subscribe
	public void trackPresentSentEvent(GrowthyPresentSentEvent evt) {

		try {

			final JSONObject event = evt.toJsonObject();
			// Subject to the same 1000-event cap as the other queues.
			addQueue(mPresentSentEvents, event);

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "JSON exception.", e);
			return;
		}
	}

	/**
	 * GrowthyFlushPresentSentEventを受信するハンドラー。
	 *
	 * @param evt
	 *            GrowthyFlushPresentSentEvent
	 */
	@Subscribe
	public void flushPresentSentEvents(GrowthyFlushPresentSentEvent evt) {
		// mPresentSentEvents(LinkedBlockingQueue)内の全てをリストにコピーして、
		// 現在サーバに送信する。
		List<JSONObject> list = null;

		// Same snapshot-and-clear step as flushCustomEvents, for present-sent events.
		synchronized (mPresentSentEvents) {
			list = new ArrayList<JSONObject>(mPresentSentEvents);
			mPresentSentEvents.clear();
		}

		if (list.size() == 0) {
			Log.d(TAG, "No presentSentEvent to send.");
		} else {
			sendPresentSentEvents(list, null);
		}
	}

	/**
	 * イベントを送信する。
	 */
	final void sendPresentSentEvents(final List<JSONObject> list, final RetryTimer rt) {
		// Same retry scheme as sendCustomEvents. Here the timers are tracked in
		// mSendPresentSentEventsRetryTimers.
		if (rt != null) {
			mSendPresentSentEventsRetryTimers.remove(rt);
		}
		mContext.getServerCommunicater().sendPresentSentEvents(list, new ServerCommunicater.Listener() {
			@Override
			public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
				if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
					Log.i(TAG, "sendPresentSentEvents OK");
					if (rt != null) {
						rt.cancel();
					}
				} else {
					Log.e(TAG, "sendPresentSentEvents NG");
					Log.e(TAG, "sendPresentSentEvents error response : " + inputStream2String(inputStream));
					// The first failure creates a timer, and each retry reuses the one passed back
					// in.
					RetryTimer retryTimer = null;
					if (rt != null){
						retryTimer = rt;
					} else {
						retryTimer = new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 20);
					}
					final RetryTimer newRetryTimer = retryTimer;	// set from rt or create
					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							Log.i(TAG, "retry sendPresentSentEvents start");
							sendPresentSentEvents(list, newRetryTimer);
						}
					};
					retryTimer.setRetryTask(timerTask);
					mSendPresentSentEventsRetryTimers.add(retryTimer);
					Log.i(TAG, "size of mSendPresentSentEventsRetryTimers is " + mSendPresentSentEventsRetryTimers.size());
				}
			}
		});
	}

	/**
	 * GrowthyPresentReceivedEventを受信するハンドラー。
	 *
	 * @param evt
	 *            GrowthyPresentReceivedEvent
	 */
	@Subscribe
	public void trackPresentReceivedEvent(GrowthyPresentReceivedEvent evt) {
		try {

			final JSONObject event = evt.toJsonObject();
			// Conversion failures drop the event, as in the other track handlers.
			addQueue(mPresentReceivedEvents, event);

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "JSON exception.", e);
			return;
		}
	}

	/**
	 * GrowthyFlushPresentReceivedEventを受信するハンドラー。
	 *
	 * @param evt
	 *            GrowthyFlushPresentReceivedEvent
	 */
	@Subscribe
	public void flushPresentReceivedEvents(GrowthyFlushPresentReceivedEvent evt) {
		// mPresentReceivedEvents(LinkedBlockingQueue)内の全てをリストにコピーして、
		// 現在サーバに送信する。
		List<JSONObject> list = null;

		// Snapshot-and-clear for present-received events. An empty snapshot sends nothing.
		synchronized (mPresentReceivedEvents) {
			list = new ArrayList<JSONObject>(mPresentReceivedEvents);
			mPresentReceivedEvents.clear();
		}

		if (list.size() == 0) {
			Log.d(TAG, "No presentReceivedEvents to send.");
		} else {
			sendPresentReceivedEvents(list, null);
		}
	}

	/**
	 * イベントを送信する。
	 */
	final void sendPresentReceivedEvents(final List<JSONObject> list, final RetryTimer rt) {
		// Same retry scheme as sendCustomEvents, using mSendPresentReceivedEventsRetryTimers.
		if (rt != null) {
			mSendPresentReceivedEventsRetryTimers.remove(rt);
		}
		mContext.getServerCommunicater().sendPresentReceivedEvents(list, new ServerCommunicater.Listener() {
			@Override
			public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
				if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
					Log.i(TAG, "sendPresentReceivedEvents OK");
					if (rt != null) {
						rt.cancel();
					}
				} else {
					Log.e(TAG, "sendPresentReceivedEvents NG");
					Log.e(TAG, "sendPresentReceivedEvents error response : " + inputStream2String(inputStream));
					// A new timer is made only on the first failure, and retries pass it back as
					// rt.
					RetryTimer retryTimer = null;
					if (rt != null){
						retryTimer = rt;
					} else {
						retryTimer = new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 20);
					}
					final RetryTimer newRetryTimer = retryTimer;	// set from rt or create
					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							Log.i(TAG, "retry sendPresentReceivedEvents start");
							sendPresentReceivedEvents(list, newRetryTimer);
						}
					};
					retryTimer.setRetryTask(timerTask);
					mSendPresentReceivedEventsRetryTimers.add(retryTimer);
					Log.i(TAG, "size of mSendPresentReceivedEventsRetryTimers is " + mSendPresentReceivedEventsRetryTimers.size());
				}
			}
		});
	}

	/**
	 * GrowthySequentialEventを受信するハンドラー。
	 *
	 * @param evt
	 *            GrowthySequentialEvent
	 */
	@Subscribe
	public void trackSequentialEvent(GrowthySequentialEvent evt) {

		try {

			final JSONObject event = evt.toJsonObject();
			// Sequential events share the same oldest-first eviction once 1000 are queued.
			addQueue(mSequentialEvents, event);

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "JSON exception.", e);
			return;
		}
	}

	/**
	 * GrowthyFlushSequentialEventを受信するハンドラー。
	 *
	 * @param event
	 *            GrowthyFlushSequentialEvent
	 */
	@Subscribe
	public void flushSequentialEvents(GrowthyFlushSequentialEvent event) {
		// mSequentialEvents(LinkedBlockingQueue)内の全てをリストにコピーして、
		// 現在サーバに送信する。
		List<JSONObject> list = null;

		// Snapshot-and-clear for sequential events. An empty snapshot sends nothing.
		synchronized (mSequentialEvents) {
			list = new ArrayList<JSONObject>(mSequentialEvents);
			mSequentialEvents.clear();
		}

		if (list.size() == 0) {
			Log.d(TAG, "No presentReceivedEvents to send.");
		} else {
			sendSequentialEvents(list, null);
		}
	}

	/**
	 * イベントを送信する。
	 */
	final void sendSequentialEvents(final List<JSONObject> list, final RetryTimer rt) {
		// Same retry scheme as sendCustomEvents, using mSendSequentialEventsRetryTimers.
		if (rt != null) {
			mSendSequentialEventsRetryTimers.remove(rt);
		}
		mContext.getServerCommunicater().sendSequentialEvents(list, new ServerCommunicater.Listener() {
			@Override
			public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
				if (responseCode == ServerCommunicater.RESPONSE_CODE_200) {
					Log.i(TAG, "sendSequentialEvents OK");
					if (rt != null) {
						rt.cancel();
					}
				} else {
					Log.e(TAG, "sendSequentialEvents NG");
					Log.e(TAG, "sendSequentialEvents error response : " + inputStream2String(inputStream));
					// A new timer is made only on the first failure, and retries pass it back as
					// rt.
					RetryTimer retryTimer = null;
					if (rt != null){
						retryTimer = rt;
					} else {
						retryTimer = new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 20);
					}
					final RetryTimer newRetryTimer = retryTimer;	// set from rt or create
					TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							Log.i(TAG, "retry sendSequentialEvents start");
							sendSequentialEvents(list, newRetryTimer);
						}
					};
					retryTimer.setRetryTask(timerTask);
					mSendSequentialEventsRetryTimers.add(retryTimer);
					Log.i(TAG, "size of mSendSequentialEventsRetryTimers is " + mSendSequentialEventsRetryTimers.size());
				}
			}
		});
	}

	// GrowthyFlushAllEventを受信するハンドラー
	@Subscribe
	public void flushAllEvents(GrowthyFlushAllEvent event) {
		// 登録した各種電文を送信する
		flushCustomEvents(null);
		flushPresentSentEvents(null);
		flushPresentReceivedEvents(null);
		flushSequentialEvents(null);
	}

	/**
	 * 入力された引数のキューに入力されたイベントを追加します。<br>
	 *
	 * @param queue
	 *            入力イベントを追加するキューです。
	 * @param event
	 *            追加したいイベントです。
	 */
	private void addQueue(BlockingQueue<JSONObject> queue, JSONObject event) {
		// Zero remaining capacity means 1000 events are queued. take() then removes the head, the
		// oldest event, to make room, so the newest events are kept.
		if (queue.remainingCapacity() == 0) {
			try {
				Log.d(TAG, "Queue is full. So take queue.");
				queue.take();
			} catch (Exception e) {
				Log.d(TAG, "Exception occurred when you take the queue.");
			}
		}

		// offer does not block. If the queue is still full, for example because another thread
		// filled the freed slot, the new event is logged and dropped.
		if (!queue.offer(event)) {
			Log.d(TAG, "Failed to add the Queue.");
		}
	}
}
