/*
 * Defines the state one tracking session shares: configuration (app id, phase, market code,
 * offline flag), user and login data, play-time and return-time bookkeeping, stored referrer and
 * launch-URI values, advertising-id access, and the event bus and server communicator. Callers
 * read and write all of it through one object.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.net.Uri;

import java.util.Calendar;

import com.squareup.otto.Bus;

/**
 * Growthy 내부 상태를 유지하는 인터페이스
 */
interface GrowthyContext {
    /** GrowthyProperty에 설정한 app_id */
    String getAppId();
    void setAppId(String appId);

    /** SANDBOX, ALPHA, REAL 중 하나 **/
    String getPhase();
    void setPhase(String phase);

    /**
     * market code. 설정하지 않으면 gp
     */
    String getMarketCode();
    void setMarketCode(String marketCode);

    /**
     * 오프라인 모드의 값.
     */
    boolean getOfflineMode();
    void setOfflineMode(boolean offlineMode);

    String getUserId();
    void setUserId(String id);

    /**
     * In GrowthyContextImp, getPlayTime returns 0 until this has been called, and each call
     * restarts the measurement.
     */
    void setPlayStartTime();

    /**
     * @return 마지막까지 플레이한 시간을 리턴한다.
     */
    long getPlayTime();

    /**
     * @return 이전에 플레이한 종료 시간을 리턴한다.
     */
    String getPreviousFinishTime();
    /**
     * The save stores the value that getPreviousFinishTime and getReturnTime later read; the reset
     * clears it, so the return time falls back to 0.
     */
    void saveFinishTimeToLocalCache();
    void reset2LocalCachedFinishTime();
    long getReturnTime();

    String getInstallReferrer();
    void resetInstallReferrer();

    Uri getLaunchReferrerUri();
    void resetLaunchUri();
    String getLaunchUriTrackType();
    String getLaunchUriTrackId();

    int getLoginType();
    void setLoginType(final int loginType);

    int getUserState();
    void setUserState(final int userState);

    String getPreviousNewAccount();
    void saveCurrentNewAccount();

    Context getApplicationContext();
    void setApplicationContext(final Context context);

    ServerCommunicater getServerCommunicater();
    void setServerCommunicater(final ServerCommunicater serverCommunicater);
    boolean isStarted();
    void setStarted(boolean started);

    String getAdvertisingIdentifier();
    boolean isAdvertisingIdentifierEnabled();

    Bus getEventBus();

    Calendar getPlayStartTime();
}
