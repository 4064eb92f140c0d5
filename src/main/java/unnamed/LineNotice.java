package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * API class
 * 
 */
public final class LineNotice {
	/**
	 * All calls in this class log under this tag.
	 */
	private static final LogcatLogger log = new LogcatLogger("LAN-LineNotice");

	/**
	 * Initialization
	 * 
	 * @param context
	 *            Context
	 */
	public static void init(Context context) {
		log.debug("LineNotice init");
		// setting
		LineNoticeConfig.init(context);
		// The context must be set before loading, since LineNoticeConfig.getContext throws when it
		// is null.
		NoticeConfigLoader.loadConfig();

		DeviceInfo2.init();
		log.debug("LineNotice init end");

	}

	/**
	 * Set AppLinkListener
	 * 
	 * @param applinkListener
	 *            AppLinkListener
	 */
	public static void setAppLinkListener(AppLinkListener applinkListener) {
		LineNoticeConfig.setListener(applinkListener);
	}

	/**
	 * Display notices. The flag and the callback are not used; notices are
	 * always requested for display without a callback.
	 * 
	 * @param popupOnDownload
	 *               not used
	 * @param callback
	 *               not used
	 */
	public static void showNotices(boolean popupOnDownload, NoticeCallback<UnifiedNotices> callback) {
		NoticeTypeList noticeTypeList = new NoticeTypeList();
		noticeTypeList.addDefaultTypes();
		log.debug("showNotices");
		// The flag and callback arguments are ignored; the request always passes true, true and no
		// callback.
		jp.quatenex.common.android.notice.notification.NoticeController.fetch(true, true, noticeTypeList, null);
	}

	/**
	 * Get notices.
	 * 
	 * @param loadNullLangNoticeIfNoExist
	 *               flag passed on with the request
	 * @param callback
	 *               callback interface
	 */
	public static void getNotices(boolean loadNullLangNoticeIfNoExist, NoticeCallback<UnifiedNotices> callback) {
		NoticeTypeList noticeTypeList = new NoticeTypeList();
		noticeTypeList.addDefaultTypes();
		log.debug("getNotices");
		jp.quatenex.common.android.notice.notification.NoticeController.fetch(false, loadNullLangNoticeIfNoExist, noticeTypeList, callback);
	}

	/**
	 * Start polling for new notices. The given interval is not used; a fixed
	 * interval of 10 is applied.
	 * 
	 * @param interval
	 *            not used
	 */
	public static void startPolling(long interval) {
		// The interval argument is ignored; the fixed value 10 never falls under the floor of 1.
		long minOutOfAppInterval = 10;
		if (minOutOfAppInterval <= 1) {
			minOutOfAppInterval = 1;
		}
		jp.quatenex.common.android.notice.notification.NoticeController.setPollingInterval(minOutOfAppInterval);
		jp.quatenex.common.android.notice.notification.NoticeController.setPollingEnabled(true);
		jp.quatenex.common.android.notice.notification.NoticeController.startPolling();
	}

	/**
	 * Display board
	 * 
	 * @param noticeCategory
	 *            board category
	 */
	public static void showBoard(String noticeCategory) {
		log.debug("showBoard category:" + noticeCategory);
		jp.quatenex.common.android.notice.board.NoticeBoard.openBoard(noticeCategory);
	}

	/**
	 * Display board detail
	 * 
	 * @param noticeCategory
	 *            board category
	 * @param noticeId
	 *            notice ID
	 */
	public static void showBoardContent(String noticeCategory, String noticeId) {
		log.debug("showBoardContent category:" + noticeCategory);
		log.debug("showBoardContent Id:" + noticeId);
		jp.quatenex.common.android.notice.board.NoticeBoard.openTopic(noticeCategory, noticeId);
	}
	
	/**
	 * Send log information. Nothing is sent when either key is empty; the
	 * callback is not used.
	 * 
	 * @param logKey
	 *            log key
	 * @param sortKey
	 *            sorting key
	 */
	public static void sendLog(String logKey, String sortKey, NoticeCallback<String> callback) {
		// Both keys are required; an empty or null key only logs and returns.
		if(TextUtils.isEmpty(logKey) || TextUtils.isEmpty(sortKey)) {
			log.debug("sendLog para error!");
			return;
		}
		// The callback is not passed on; null is given instead.
		new AppInfoTask(logKey, sortKey, null).executeParallel();
	}
	
	/**
	 * event
	 * 
	 * @param event
	 *            event
	 * @param callback
	 *            callback interface
	 */
	public static void getMarketingEventList(String event, NoticeCallback<NoticeListResponse> callback) {
		log.debug("getMarketingEventList category : " + event);
		// Unlike the other calls, the callback is handed to the task here.
		new NoticeListTask(event, callback).executeParallel();
	}
	
	// end class LineNotice
}
