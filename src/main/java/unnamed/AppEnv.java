package unnamed;

import android.content.Context;

/**
 * 앱 여러 부분에서 참조할 필요가 있는 환경 설정 모아놓은 클래스 입니다.
 */
public final class AppEnv {

    /**
     * setContext replaces any earlier value; nothing else reads it here.
     */
    private static Context context;

    protected static final Logger LOG = LoggerFactory.APP_ENV;

    public static void setContext(Context context) {
        AppEnv.context = context;
    }
}
