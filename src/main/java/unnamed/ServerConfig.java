/*
 * setEnv must run before initialize to take effect, because initialize hands NoticeManager
 * whatever env holds at that moment; left unset, it stays REAL.
 */
package unnamed;

import android.content.Context;

/**
 * Chooses the notice server environment at start-up and starts the notice service with it.
 */
public final class ServerConfig {
    private static ServerEnv env = ServerEnv.REAL;

    public static void setEnv(ServerEnv value) {
        env = value;
    }

    public static void initialize(Context context) {
        NoticeManager.setConfig(env);
        NoticeManager.initialize(context);
    }
}
