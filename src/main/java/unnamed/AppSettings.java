/*
 * Holds app settings in one shared instance whose fields cache values from the preference_setting
 * SharedPreferences file. Each getter reads its key on the first call, while the field is still
 * null, and keeps the result. Most setters update the field at once and queue a writer Runnable on
 * BackgroundExecutor, which reads the field back when it runs and commits it. The static context
 * must be set through setContext before any getter or writer runs, because all of them open the
 * preferences through it. Save-route and media-directory values go through the shared put and get
 * helpers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrira.selfiefood.camera.setting.SaveRouteType;

import java.util.Locale;

/**
 * 설정값 보관 등의 기능을 제공하는 관리자 클래스입니다.
 */
public final class AppSettings {

    /**
     * Application-wide context that the writer Runnables read directly when they run; it stays
     * null until setContext is called.
     */
    static Context context;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same cached fields.
     */
    private static AppSettings instance = new AppSettings();

    public static void setContext(Context context) {
        AppSettings.context = context;
    }

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Private, so the instance above is the only one.
     */
    private AppSettings() {
    }

    /**
     * 위치 정보 설정값
     */
    Boolean locationInfo;


    /**
     * The cache is updated first, so getLocationInfo returns the new value at once, even before
     * LocationInfoWriter has committed it.
     */
    public final void setLocationInfo(Boolean locationInfo) {
        this.locationInfo = locationInfo;

        BackgroundExecutor.execute(new LocationInfoWriter(this));
    }

    /**
     * A null field means the key has not been read yet. The first call loads saveLocationInfo with
     * true as the default, and later calls return the cache without opening the file.
     */
    public final boolean getLocationInfo() {
        if (locationInfo == null) {
            locationInfo = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("saveLocationInfo", true);
        }
        return locationInfo;
    }

    /**
     * 무음 모드 설정값
     */
    Boolean silentMode;

    public final void setSilentMode(Boolean silentMode) {
        this.silentMode = silentMode;

        BackgroundExecutor.execute(new SilentModeWriter(this));
    }

    public final boolean getSilentMode() {
        if (silentMode == null) {
            // The key silentMode2 must match the one SilentModeWriter commits, or a saved value is
            // never read back.
            silentMode = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("silentMode2", false);
        }
        return silentMode;
    }

    /**
     * 워터 마크 설정값
     * - 기본은 중국인 경우 설정되고 나머지는 설정되지 않습니다.
     */
    Boolean waterMark;

    public final void setWaterMark(Boolean waterMark) {
        this.waterMark = waterMark;

        BackgroundExecutor.execute(new WaterMarkWriter(this));
    }

    public final boolean getWaterMark() {
        if (waterMark == null) {
            SharedPreferences prefs
                    = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
            // 중국 빌드에서는 워터마크 기본값이 on
            boolean isCompatible = RegionConfig.isChinaBuild;
            Locale.getDefault();
            // The build flag is used only while no waterMark value has been saved; once a setter
            // commits one, the stored value takes precedence.
            waterMark = prefs.getBoolean("waterMark"
                    , isCompatible
            );
        }
        return waterMark;
    }

    /**
     * 피부 보정 설정값
     */
    Boolean faceSmooth;

    public final void setFaceSmooth(Boolean faceSmooth) {
        this.faceSmooth = faceSmooth;

        BackgroundExecutor.execute(new FaceSmoothWriter(this));
    }

    public final boolean getFaceSmooth() {
        if (faceSmooth == null) {
            // Face smoothing defaults to on when nothing has been saved.
            faceSmooth = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("faceSmooth", true);
        }
        return faceSmooth;
    }

    /**
     * 원본 저장 사용 설정값
     */
    Boolean originalSave;

    public final void setOriginalSave(Boolean originalSave) {
        this.originalSave = originalSave;

        BackgroundExecutor.execute(new OriginalSaveWriter(this));
    }

    public final boolean getOriginalSave() {
        if (originalSave == null) {
            // Saving the original defaults to off when nothing has been saved.
            originalSave = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("originalSave", false);
        }
        return originalSave;
    }

    /**
     * 카메라 화면 격자 표시 사용 설정값
     */
    Boolean cameraGrid;

    public final void setCameraGrid(Boolean cameraGrid) {
        this.cameraGrid = cameraGrid;

        BackgroundExecutor.execute(new CameraGridWriter(this));
    }

    public final boolean getCameraGrid() {
        if (cameraGrid == null) {
            // The grid defaults to hidden when nothing has been saved.
            cameraGrid = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("cameraGrid", false);
        }
        return cameraGrid;
    }

    /**
     * Firebase 디바이스 토큰 값
     */
    String firebaseToken;

    public final void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;

        BackgroundExecutor.execute(new FirebaseTokenWriter(this));
    }

    public final String getFirebaseToken() {
        if (firebaseToken == null) {
            // Returns the empty-string default when no token has been stored yet.
            firebaseToken = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getString("firebaseToken", "");
        }
        return firebaseToken;
    }

    Boolean needToRegisterServer;

    /**
     * Takes a primitive, so the cached Boolean is never null when RegisterServerWriter unboxes it.
     */
    public final void setNeedToRegisterServer(boolean need) {
        this.needToRegisterServer = need;

        BackgroundExecutor.execute(new RegisterServerWriter(this));
    }

    public final boolean getNeedToRegisterServer() {
        if (needToRegisterServer == null) {
            // The key is spelled needToRegisteServer both here and in RegisterServerWriter, and
            // the two must stay identical.
            needToRegisterServer = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("needToRegisteServer", true);
        }
        return needToRegisterServer;
    }

    Boolean pushNotificationUse;

    /**
     * Takes a primitive, so PushNotificationWriter always finds a non-null value to unbox.
     */
    public final void setPushNotificationUse(boolean on) {
        this.pushNotificationUse = on;

        BackgroundExecutor.execute(new PushNotificationWriter(this));
    }

    public final boolean getPushNotificationUse() {
        if (pushNotificationUse == null) {
            pushNotificationUse = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("pushNotificationUse", true);
        }
        return pushNotificationUse;
    }

    Boolean requestPermissionFirstLaunch;

    /**
     * Puts false in the cache and persists it through RequestPermissionWriter, so later reads of
     * the field or the file return false.
     */
    public final void clearRequestPermissionFirstLaunch(boolean on) {
        this.requestPermissionFirstLaunch = false;

        BackgroundExecutor.execute(RequestPermissionWriter.create(this));
    }

    public final boolean getRequestPermissionFirstLaunch() {
        if (requestPermissionFirstLaunch == null) {
            // Defaults to true until clearRequestPermissionFirstLaunch has stored false.
            requestPermissionFirstLaunch = context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("requestPermissionFirstLaunch", true);
        }
        return requestPermissionFirstLaunch;
    }

    /**
     * 저장 경로 관련 설정값 (meizu 등)
     */
    private SaveRouteType saveRoute = null;
    private Boolean saveRouteMeizuCheckNeeded = null;
    private Boolean saveRouteSet = null;

    /**
     * Stores the type's integer code rather than the enum itself, so getSaveRoute has to turn it
     * back with SaveRouteType.fromCode.
     */
    public final void setSaveRoute(SaveRouteType saveRouteType) {
        this.saveRoute = saveRouteType;
        put("saveRoute", saveRouteType.getCode());
    }

    public final SaveRouteType getSaveRoute() {
        if (saveRoute == null) {
            // A missing key yields the code of SaveRouteType.DEFAULT, which fromCode then converts
            // back into a type.
            saveRoute = SaveRouteType.fromCode(get("saveRoute", SaveRouteType.DEFAULT
                    .getCode()));
        }
        return saveRoute;
    }

    public final boolean getSaveRouteMeizuCheckNeeded() {
        if (saveRouteMeizuCheckNeeded == null) {
            // Read once through the boolean get helper and then cached for the rest of the
            // process.
            saveRouteMeizuCheckNeeded = get("isSaveRouteMeizuCheckNeeded", false);
        }
        return saveRouteMeizuCheckNeeded;
    }

    public final boolean getSaveRouteSet() {
        if (saveRouteSet == null) {
            saveRouteSet = get("isSaveRouteSet", false);
        }
        return saveRouteSet;
    }

    /**
     * Sets the cached saveRouteSet flag to true and persists it under isSaveRouteSet through
     * BooleanPrefWriter.
     */
    public final void markSaveRouteMeizuCheckDone() {
        saveRouteSet = true;
        BackgroundExecutor.execute(new BooleanPrefWriter("isSaveRouteSet", true));
    }

    /** vivo 미디어 디렉터리 확인 상태 */
    //가정: mediaDirType은 not_checked부터 시작하고 checked 이후 값은 갱신되지 않는다.
    //매번 체크하지 않고 체크 완료상태를 저장해둔다 (reset 방법이 없으므로)
    private MediaDirType mediaDirType = null;

    /**
     * True once NORMAL or UNUSUAL has been stored. An unknown stored number reads as NOT_CHECKED,
     * so it counts as unchecked.
     */
    public final boolean isMediaDirChecked() {
        return MediaDirType.NOT_CHECKED != getMediaDirType();
    }

    public final boolean isMediaDirUnusual() {
        return MediaDirType.UNUSUAL == getMediaDirType();
    }

    /**
     * Loaded from the stored ordinal on first use and then kept for the rest of the process.
     */
    private MediaDirType getMediaDirType() {
        if (mediaDirType == null) {
            mediaDirType = MediaDirType.fromOrdinal(get("vivoMediaDirType"
                    , MediaDirType.NOT_CHECKED.ordinal()));
        }
        return mediaDirType;
    }

    /**
     * Static, and it writes only the stored ordinal. A mediaDirType already cached keeps its old
     * value, so the change is seen only when the field is loaded again, which for the single
     * instance means in a new process.
     */
    public static void setMediaDirUnusual(boolean unusual) {
        put("vivoMediaDirType"
                , unusual ? MediaDirType.UNUSUAL.ordinal() : MediaDirType.NORMAL.ordinal());
    }

    /**
     * Hands the write to IntPrefWriter on BackgroundExecutor; put itself never touches the file.
     */
    private static void put(final String key, final int value) {
        BackgroundExecutor.execute(new IntPrefWriter(key, value));
    }

    /**
     * Reads a boolean key from preference_setting with no caching of its own; callers keep the
     * result in their fields.
     */
    private static boolean get(String key, boolean defValue) {
        return context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    /**
     * Returns defValue when the key is absent.
     */
    private static int get(String key, int defValue) {
        return context.getSharedPreferences("preference_setting", Context.MODE_PRIVATE)
                .getInt(key, defValue);
    }


    /**
     * vivo media dir type */
    private enum MediaDirType {
        /** 체크됨. 정상 */
        NORMAL,

        /** 체크됨. 올바르게 설정되지 않았음. 안내가 필요함 */
        UNUSUAL,

        /** 체크되지 않음. 체크 필요함 */
        NOT_CHECKED;

        /**
         * Maps a stored number back by position, so the constants must keep their order, because
         * reordering them would change what saved values mean. Example: 1 gives UNUSUAL, while 5
         * or -1 match nothing and fall back to NOT_CHECKED.
         */
        static MediaDirType fromOrdinal(int ordinal) {
            for(MediaDirType mediaDirType : values()) {
                if (mediaDirType.ordinal() == ordinal) { return mediaDirType; }
            }
            return NOT_CHECKED;
        }
    }
}
