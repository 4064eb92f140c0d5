/*
 * Static front end for the LineNotice service. initialize configures it with the region server,
 * app id, market, the environment from setConfig (so setConfig must come first) and the default
 * notice board, then starts polling. requestNotice calls made before initialize are parked in
 * pendingCallback and replayed at the end of initialize; later calls go straight to the service.
 * The board methods open terms, privacy and help, each first registering a matching board
 * listener.
 */
package unnamed;

import android.support.v7.appcompat.R;

import android.content.Context;

import com.pelrira.selfiefood.camera.FoodApplication;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;

public final class NoticeManager {
    /**
     * Environment passed to LineNoticeConfig in initialize; it stays null if setConfig was not
     * called before.
     */
    private static ServerEnv config;
    private static boolean initialized = false;
    /**
     * Only one early request is kept: a second call before initialize replaces the first, so only
     * the last callback is replayed.
     */
    static PendingRequest pendingCallback;
    private static boolean hasPendingCallback;
    private static boolean hasPendingHelp;
    private static PendingNotice pendingHelp;
    private static boolean noticeShown = false;
    private static boolean pendingNoticeRequest;
    private static AppLinkListener logger = new LogListener();

    public static void setConfig(ServerEnv ec) {
        config = ec;
    }

    public static ServerEnv getConfig() {
        return config;
    }

    /**
     * Before initialize the request is stored instead of sent, so its callback fires only after
     * initialize has run.
     */
    public static void requestNotice(boolean showOnReady, NoticeCallback<UnifiedNotices> cb) {
        if (!initialized) {
            hasPendingCallback = true;
            pendingCallback = new PendingRequest();
            pendingCallback.showOnReady = showOnReady;
            pendingCallback.callback = cb;
        } else {
            LineNotice.getNotices(showOnReady, cb);
        }
    }

    /**
     * Each board method replaces the board listener before showing, so the header title and
     * category match the board that opens.
     */
    public static void showTermsOfService() {
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "terms";
        boardInfo.headerTitle = FoodApplication.getContext().getString(R.string.notice_board_title_terms);
        LineNoticeConfig.setBoardListener(boardInfo);
        LineNotice.showBoardContent("terms", "Foodie_Snow_Terms");
    }

    public static void showPrivacyPolicy() {
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "terms";
        boardInfo.headerTitle = FoodApplication.getContext().getString(R.string.notice_board_title_privacy);
        LineNoticeConfig.setBoardListener(boardInfo);
        LineNotice.showBoardContent("terms", "Foodie_Snow_Privacy");
    }

    public static void showHelp() {
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "help";
        boardInfo.newMarkTerm = 30;
        boardInfo.headerTitle = FoodApplication.getContext().getString(R.string.notice_board_title_help);
        LineNoticeConfig.setBoardListener(boardInfo);
        LineNotice.showBoard("help");
    }

    public static void initialize(Context context) {
        // This must come before LineNotice.init so that test builds are marked before the
        // service starts.
        if (BuildTypeState.isTestBuild()) {
            LineNoticeConfig.markInitialized(true);
        }
        LineNotice.init(context);
        LineNotice.setAppLinkListener(logger);
        LineNoticeConfig.setAppId("YOUR_APP_ID");
        // A region matching neither case leaves the server setting unchanged.
        switch (RegionConfig.region) {
            case CHINA:
                LineNoticeConfig.setChinaServer(true);
                break;
            case GLOBAL:
                LineNoticeConfig.setChinaServer(false);
                break;
        }
        LineNoticeConfig.setEnvironment(config);
        LineNoticeConfig.setServiceType(ServiceType.LINE3RD);
        LineNoticeConfig.setMarketCode("googleplay");
        LineNoticeConfig.registerDisplayClass(NoticeNotificationActivity.class);
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "notice";
        boardInfo.newMarkTerm = 30;
        boardInfo.headerTitle = context.getString(R.string.notice_board_title_notice);
        LineNoticeConfig.setBoardListener(boardInfo);
        // This is set before the replay below, so any requestNotice call from here on goes
        // directly to LineNotice.
        initialized = true;
        LineNotice.startPolling(10L);

        // Replay requests that arrived before initialization finished.
        if (pendingNoticeRequest) {
            if (!initialized) {
                pendingNoticeRequest = true;
            } else if (!noticeShown) {
                noticeShown = true;
                LineNotice.showNotices(true, null);
            }
        }
        // Replays the showOnReady flag and callback that requestNotice stored.
        if (hasPendingCallback) {
            LineNotice.getNotices(pendingCallback.showOnReady, pendingCallback.callback);
        }
        if (hasPendingHelp) {
            LineNotice.showBoard(pendingHelp.target);
        }
    }

    static final class PendingNotice {
        String target;
    }

    static final class PendingRequest {
        boolean showOnReady;
        NoticeCallback<UnifiedNotices> callback;
    }
}
