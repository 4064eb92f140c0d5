package unnamed;

import akata.mobile.v7.appcompat.R;

import android.content.Context;

import com.pelrira.selfiefood.camera.FoodApplication;

import jp.quatenex.common.android.notice.notification.NoticeNotificationActivity;

/**
 * Static entry point to the notice service. Calls to requestNotice made before initialize are held
 * and replayed at the end of initialize.
 */
public final class NoticeManager {
    private static ServerEnv config;
    private static boolean initialized = false;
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

    public static void requestNotice(boolean showOnReady, NoticeCallback<NoticeResult> cb) {
        // Before initialization only one request is held; a second early call replaces the first
        // callback.
        if (!initialized) {
            hasPendingCallback = true;
            pendingCallback = new PendingRequest();
            pendingCallback.showOnReady = true;
            pendingCallback.callback = cb;
        } else {
            NoticeService.getNotices(true, cb);
        }
    }

    public static void showTermsOfService() {
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "terms";
        boardInfo.headerTitle = FoodApplication.getContext().getString(R.style.Base_Widget_AppCompat_Button_Borderless_Colored);
        NoticeConfig.setBoardListener(boardInfo);
        NoticeService.showBoardDocument("terms", "Foodie_Snow_Terms");
    }

    public static void showPrivacyPolicy() {
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "terms";
        boardInfo.headerTitle = FoodApplication.getContext().getString(R.style.Base_Widget_AppCompat_Button);
        NoticeConfig.setBoardListener(boardInfo);
        NoticeService.showBoardDocument("terms", "Foodie_Snow_Privacy");
    }

    public static void showHelp() {
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "help";
        boardInfo.newMarkTerm = 30;
        boardInfo.headerTitle = FoodApplication.getContext().getString(R.style.Base_DialogWindowTitle_AppCompat);
        NoticeConfig.setBoardListener(boardInfo);
        NoticeService.showBoard("help");
    }

    public static void initialize(Context context) {
        // This must come before NoticeService.init so that test builds are marked before the
        // service starts.
        if (BuildTypeState.isTestBuild()) {
            NoticeConfig.markInitialized(true);
        }
        // setConfig must have been called earlier, because setEnvironment below reads the static
        // config, which is null until then.
        NoticeService.init(context);
        NoticeService.setAppLinkListener(logger);
        NoticeConfig.setAppId("YOUR_APP_ID");
        // Only CHINA and GLOBAL set the flag; any other region leaves it unchanged.
        switch (RegionConfig.region) {
            case CHINA:
                NoticeConfig.setFlagL(true);
                break;
            case GLOBAL:
                NoticeConfig.setFlagL(false);
                break;
        }
        NoticeConfig.setEnvironment(config);
        NoticeConfig.setServiceType(ServiceType.LINE3RD);
        NoticeConfig.setMarketCode("googleplay");
        NoticeConfig.registerDisplayClass(NoticeNotificationActivity.class);
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.category = "notice";
        boardInfo.newMarkTerm = 30;
        boardInfo.headerTitle = context.getString(R.style.Widget_AppCompat_ButtonBar);
        NoticeConfig.setBoardListener(boardInfo);
        // This is set before polling and the replay, so requestNotice calls from here on go
        // straight to the service.
        initialized = true;
        NoticeService.startPolling(10L);

        // Replay requests that arrived before initialization finished.
        if (pendingNoticeRequest) {
            if (!initialized) {
                pendingNoticeRequest = true;
            } else if (!noticeShown) {
                noticeShown = true;
                NoticeService.showNotices(true, null);
            }
        }
        // The pending flags are never reset, so calling initialize a second time replays the same
        // held request again.
        if (hasPendingCallback) {
            NoticeService.getNotices(pendingCallback.showOnReady, pendingCallback.callback);
        }
        if (hasPendingHelp) {
            NoticeService.showBoard(pendingHelp.target);
        }
    }

    /**
     * Holds a board name to show once initialization has finished.
     */
    static final class PendingNotice {
        String target;
    }

    /**
     * Holds a requestNotice call made before initialization.
     */
    static final class PendingRequest {
        boolean showOnReady;
        NoticeCallback<NoticeResult> callback;
    }
}
