/*
 * Base for media players that tracks a PlayerState and reports each change to a single
 * PlayerListener on the main thread. Subclasses change the state only through setState, which
 * drops a repeated state and either calls the listener directly or posts the call to the main
 * looper. The Surface and Context are kept here for the subclass to hand to its player, and the
 * is* queries derive coarse conditions from the current state.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * 미디어 플레이어로 플레이어 조작 시 정의하고, 상태 변화 처리를 위해 리스너를 포함하고 있습니다.
 */
public abstract class BasePlayer {

    static Logger LOG = LoggerFactory.PLAYER;

    public interface PlayerListener {
        void onStateChanged(PlayerState state);
        /**
         * Has an empty default, so listeners that ignore progress need not override it.
         */
        default void onProgress(int percentage) {
        }

        void onRotationChanged(int rotation);
        void onError();
    }

    private PlayerState state = PlayerState.NONE;

    protected PlayerListener listener;

    protected Surface surface;

    private Context mContext;

    public BasePlayer(Context context) {
        this.mContext = context;
    }

    public final PlayerState getState() {
        return state;
    }

    public final void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public final void setSurface(Surface surface) {
        this.surface = surface;
    }

    protected final Context getContext() {
        return mContext;
    }

    /**
     * The field changes at once, but off the main thread the listener hears about it later, so
     * getState can already be ahead of the last callback.
     */
    protected final void setState(PlayerState state) {

        if (this.state == state)
            return;

        this.state = state;

        Runnable r = new StateNotifier(this, state);

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            r.run();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(r);
        }
    }

    public final boolean isActive() {
        return (state != PlayerState.CLOSED && state != PlayerState.END && state != PlayerState.ERROR);
    }

    public final boolean isStarted() {
        return (state == PlayerState.STARTED);
    }

    public final boolean isPaused() {
        return (state == PlayerState.PAUSED);
    }

    /**
     * True only for NONE, INIT, STOPPED and CLOSED; every other state, PAUSED included, returns
     * false.
     */
    public final boolean isPlayable() {
        switch (state) {
            case INIT:
            case STOPPED:
            case CLOSED:
            case NONE:
                return true;
        }
        return false;
    }
}
