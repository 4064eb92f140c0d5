/*
 * Implements GrowthyContext with in-memory fields for configuration and session data. Values that
 * must survive restarts go to SharedPreferences: user state and finish time in SCC_Play, install
 * referrer and launch URI in SCC_PrefName, and the last new account in SCC_New_Account. The
 * constructor copies the property values, defaults the market code, validates the phase, and
 * registers a new ServerCommunicater on a Bus that accepts any thread. Play time runs from
 * setPlayStartTime to now, and return time compares now with the seconds saved at the last finish.
 * The advertising calls block and must run off the main thread.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.common.android.growthy.util.Log;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

class GrowthyContextImp implements GrowthyContext {

    private static final String TAG = GrowthyContextImp.class.getName();

    private Bus mEventBus;
    private String mAppId;
    private String mPhase;
    private String mMarketCode;
    private boolean mOfflineMode;
    private String mUserId;
    private int mLoginType;
    private Calendar mPlayStartTime;
    private Context mAndroidContext;
    private ServerCommunicater mServerCommunicator;
    private boolean mStarted = false;

    public GrowthyContextImp(final Context androidContext, GrowthyManager.GrowthyProperty property) {
        mAndroidContext = androidContext;
        // ThreadEnforcer.ANY lets events be posted and handled on any thread, not only the main
        // thread.
        mEventBus = new Bus(ThreadEnforcer.ANY);

        mAppId = property.mAppID;
        mPhase = property.mPhase;
        mMarketCode = property.mMarketCode;
        mOfflineMode = property.mOfflineMode;

        // Both a null and an empty market code fall back to gp.
        if (TextUtils.isEmpty(mMarketCode)) {
            Log.d(TAG, "market.code is null, so set gp (dafault value)");
            mMarketCode = "gp";
        }

        // Phase is matched ignoring case; any other value, null included, fails construction
        // before the communicator is created.
        if(!("sandbox".equalsIgnoreCase(mPhase) || "alpha".equalsIgnoreCase(mPhase) || "real".equalsIgnoreCase(mPhase))) {
            throw new IllegalStateException("Phase(growthy.properties) allows SANDBOX or ALPHA or REAL.");
        }

        // The communicator receives this context, and registering it subscribes it to events
        // posted on mEventBus.
        mServerCommunicator = new ServerCommunicater(property.mServerUrl, this);
        mEventBus.register(mServerCommunicator);
    }

    @Override
    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public void setStarted(boolean started) {
        mStarted = started;
    }

    @Override
    public Bus getEventBus() {
        return mEventBus;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public void setAppId(final String appId) {
        mAppId = appId;
    }

    @Override
    public String getPhase() {
        return mPhase;
    }

    @Override
    public void setPhase(final String phase) {
        mPhase = phase;
    }

    @Override
    public String getMarketCode() {
        return mMarketCode;
    }

    @Override
    public void setMarketCode(final String code) {
        mMarketCode = code;
    }

    @Override
    public int getLoginType() {
        return mLoginType;
    }

    @Override
    public void setLoginType(final int loginType) {
        mLoginType = loginType;
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public void setUserId(final String id) {
        mUserId = id;
    }

    @Override
    public int getUserState() {
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("SCC_Play", Context.MODE_PRIVATE);
        // Returns 0 when no state has been stored.
        return prefs.getInt("SCC_UserState", 0);
    }

    @Override
    public void setUserState(final int userState) {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SCC_Play", Context.MODE_PRIVATE).edit();
        editor.putInt("SCC_UserState", userState);
        // apply writes to disk asynchronously, unlike the commit used for the other stored values
        // here, but the in-memory preferences change at once, so a following getUserState sees the
        // new value.
        editor.apply();
    }

    @Override
    public boolean getOfflineMode() {
        return mOfflineMode;
    }

    @Override
    public void setOfflineMode(final boolean offlineMode) {
        mOfflineMode = offlineMode;
    }

    @Override
    public Context getApplicationContext() {
        return mAndroidContext;
    }

    @Override
    public void setApplicationContext(final Context context) {
        mAndroidContext = context;
    }

    @Override
    public ServerCommunicater getServerCommunicater() {
        return mServerCommunicator;
    }

    @Override
    public void setServerCommunicater(final ServerCommunicater serverCommunicater) {
        mServerCommunicator = serverCommunicater;
    }

    @Override
    public String getAdvertisingIdentifier() {
        // Blocks for up to the helper's binder wait, and returns an empty string on the main
        // thread or on any failure.
        return AdvertisingIdHelper.getASIdentifier(getApplicationContext());
    }

    @Override
    public boolean isAdvertisingIdentifierEnabled() {
        return AdvertisingIdHelper.getASIdentifierEnabled(getApplicationContext());
    }

    @Override
    public Calendar getPlayStartTime() {
        return mPlayStartTime;
    }

    @Override
    public void setPlayStartTime() {
        // The Calendar is created once and then reused; each later call moves it to now.
        if (mPlayStartTime == null) {
            mPlayStartTime = Calendar.getInstance();
        }

        Date date = new Date();
        mPlayStartTime.setTime(date);
        Log.d(TAG, "mStartTime :" + mPlayStartTime.getTimeInMillis() + ", date:" + new Date(mPlayStartTime.getTimeInMillis()));
    }

    @Override
    public long getPlayTime() {
        long playtime = 0;

        if(mPlayStartTime != null) {
            Calendar stopTime = Calendar.getInstance();
            stopTime.setTime(new Date());
            // Truncated to whole seconds: a start at 10:00:00.000 and a call at 10:01:30.900 give
            // 90.
            long difference = (stopTime.getTimeInMillis() - mPlayStartTime.getTimeInMillis()) / 1000;

            Log.d(TAG, "PlayTime is " + difference + "!!!!");

            // A zero or negative difference, such as after the clock moves back, leaves playtime
            // at 0.
            if( difference <= 0 ) {
                Log.d(TAG, "PlayTime is not under 0 seconds. playtime:" + difference);
            } else {
                playtime = difference;
            }

            Log.d(TAG, ">>> PlayTime:" + playtime);
        }

        return playtime;
    }

    @Override
    public String getPreviousFinishTime() {
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("SCC_Play", Context.MODE_PRIVATE);
        // null means nothing was saved or the value was reset.
        return prefs.getString("SCC_FinishTime", null);
    }

    @Override
    public void reset2LocalCachedFinishTime() {
        Log.d(TAG, "is called.");

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SCC_Play", Context.MODE_PRIVATE).edit();
        // Putting null removes the key, so getPreviousFinishTime returns null and getReturnTime
        // gives 0; commit writes it before returning.
        editor.putString("SCC_FinishTime", null);
        editor.commit();

        Log.d(TAG, "is finished.");
    }

    @Override
    public void saveFinishTimeToLocalCache() {
        Log.d(TAG, "is called.");

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SCC_Play", Context.MODE_PRIVATE).edit();
        Calendar stopTime = Calendar.getInstance();
        stopTime.setTime(new Date());

        DateFormat df = DateFormat.getInstance();

        // Epoch seconds shifted by the device's UTC offset at that moment and cast to int:
        // 1,000,000,000,000 ms at +9 h (32,400,000 ms) gives 1,000,032,400.
        int utcTime = (int)((stopTime.getTimeInMillis() + stopTime.getTimeZone().getOffset(stopTime.getTimeInMillis())) / 1000);
        editor.putString("SCC_FinishTime", String.valueOf(utcTime));

        Log.d(TAG, "save finish time : " + utcTime + ", formatted:" + df.format(stopTime.getTime()));
        editor.commit();

        Log.d(TAG, "save finish time : " + df.format(stopTime.getTime()));
        Log.d(TAG, "is finished.");
    }

    @Override
    public long getReturnTime() {
        long returnTime = 0;

        String prevFinishTime = getPreviousFinishTime();
        Log.d(TAG, "Stored prevFinishTime : " + prevFinishTime);

        if (prevFinishTime != null) {

            try {
                Calendar newInstalledTimeGmtCal = Calendar.getInstance();
                newInstalledTimeGmtCal.setTime(new Date());

                // Computed the same way as the saved finish time, so both values include the local
                // offset.
                int utcTime = (int)((newInstalledTimeGmtCal.getTimeInMillis() + newInstalledTimeGmtCal.getTimeZone().getOffset(newInstalledTimeGmtCal.getTimeInMillis())) / 1000);
                // Whole minutes: stored 1,000,032,400 and now 1,000,036,000 differ by 3,600 s,
                // which gives 60.
                returnTime = (utcTime - Integer.parseInt(prevFinishTime)) / 60;

                Log.d(TAG, "returnTime(min) : " + returnTime);
                // A finish less than a minute ago, or in the future, reports 1, so 0 is left to
                // mean that no finish time was saved.
                if (returnTime <= 0) {
                    returnTime = 1;
                }

            } catch (Exception ex) {
                // Any failure, such as a stored string that is not an int, clears the saved time
                // and leaves returnTime at 0.
                reset2LocalCachedFinishTime();
            }

        } else {
            returnTime = 0;
        }

        return returnTime;
    }

    @Override
    public String getInstallReferrer() {
        // This class only reads and clears this value; nothing here writes it.
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("SCC_PrefName", Context.MODE_PRIVATE);
        return prefs.getString("InstallReferrer", null);
    }

    @Override
    public void resetInstallReferrer() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SCC_PrefName", Context.MODE_PRIVATE).edit();
        editor.putString("InstallReferrer", null);
        editor.commit();
    }

    @Override
    public Uri getLaunchReferrerUri() {
        Uri uri = null;

        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("SCC_PrefName", Context.MODE_PRIVATE);
        String launchURIString = prefs.getString("LaunchURI", null);

        // A missing or empty string returns null and leaves the stored value as it is.
        if (TextUtils.isEmpty(launchURIString)) {
            Log.d(TAG, "Launch Uri does not exist.");
        } else {
            uri = Uri.parse(launchURIString);
            if (uri == null) {
                Log.d(TAG, "Launch Uri is null.");
                resetLaunchUri();
            }
        }

        return uri;
    }

    @Override
    public void resetLaunchUri() {
        Log.d(TAG, "is called.");

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SCC_PrefName", Context.MODE_PRIVATE).edit();
        editor.putString("LaunchURI", null);
        editor.commit();

        Log.d(TAG, "is finished.");
    }

    @Override
    public String getLaunchUriTrackType() {
        String trackType = null;
        Uri uri = getLaunchReferrerUri();
        if (uri != null) {
            // If trtype is missing or empty, the stored URI is cleared, so a later
            // getLaunchUriTrackId finds nothing: ?trtype=ad&trid=7 gives ad, but ?trid=7 alone
            // leaves both lookups null.
            trackType = queryToMap(uri.getQuery()).get("trtype");
            if (TextUtils.isEmpty(trackType)) {
                resetLaunchUri();
            }
        }
        return trackType;
    }

    @Override
    public String getLaunchUriTrackId() {
        String trackId = null;
        Uri uri = getLaunchReferrerUri();
        if (uri != null) {
            trackId = queryToMap(uri.getQuery()).get("trid");
            if (TextUtils.isEmpty(trackId)) {
                resetLaunchUri();
            }
        }
        return trackId;
    }

    private static Map<String, String> queryToMap(final String query) {
        Map<String, String> map = new HashMap<String, String>();

        if (query != null) {
            // Splits on & and then on =, keeps only the first two pieces, skips pairs with no
            // value, and lets a repeated key overwrite an earlier one: a=1&b=&c=x=y gives {a=1,
            // c=x}.
            String[] params = query.split("&");
            for (String param : params) {
                String[] keyValue = param.split("=");
                if(keyValue.length > 1) {
                    map.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return map;
    }

    @Override
    public String getPreviousNewAccount() {
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences("SCC_New_Account", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when nothing has been saved.
        return prefs.getString("SCC_Account", "");
    }

    @Override
    public void saveCurrentNewAccount() {
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SCC_New_Account", Context.MODE_PRIVATE).edit();
        // Stores the current in-memory user id; a null id removes the key, so
        // getPreviousNewAccount returns an empty string again.
        editor.putString("SCC_Account", getUserId());
        editor.commit();
    }
}
