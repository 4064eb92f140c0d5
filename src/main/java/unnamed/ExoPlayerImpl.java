/*
 * Plays a URL with ExoPlayer on the Surface set through BasePlayer and maps its controls onto
 * PlayerState transitions. openUrl builds a fresh SimpleExoPlayer with an adaptive track selector,
 * attaches the listener objects and prepares an ExtractorMediaSource from dataSourceFactory.
 * pause, resume, startPlayback and stop then drive playWhenReady and the state together. The
 * player field is null until openUrl succeeds, and every control except restart does nothing while
 * it is null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * ExoPlayer를 사용하는 플레이어 구현입니다.
 */
public final class ExoPlayerImpl extends BasePlayer {

    static Logger LOG = LoggerFactory.PLAYER;

    SimpleExoPlayer player;

    private ExtractorMediaSource.EventListener eventListener = new ExtractorListener(this);

    private Player.EventListener playerListener = new PlayerStateListener(this);

    VideoRendererEventListener videoListener = new VideoRendererListener(this);

    private MetadataRenderer.Output metadataOutput = new MetadataOutputListener(this);

    private DataSource.Factory dataSourceFactory;

    /**
     * Static, so every instance feeds bandwidth estimates from one shared meter into its adaptive
     * track selection.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    /**
     * Created with no Looper argument, so it binds to the Looper of the constructing thread. The
     * constructor must therefore run on a thread that has a Looper, and ExtractorMediaSource
     * events are delivered there.
     */
    private Handler handler = new Handler();

    /**
     * Switched off once the player is closed after a stop.
     */
    final PlaybackCallback playbackCallback = new PlaybackCallback();

    /**
     * active starts as true and changes only through setActive.
     */
    static final class PlaybackCallback {
        boolean active = true;

        void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Ignored until openUrl has created a player; msec is widened to long for ExoPlayer.
     */
    public final void seekTo(int msec) {

        if (player != null) {
            player.seekTo(msec);
        }
    }

    public ExoPlayerImpl(Context context) {
        super(context);
        // HTTP and HTTPS URIs go through the wrapped DefaultHttpDataSourceFactory, using a user
        // agent from Util.getUserAgent; other schemes are handled by DefaultDataSourceFactory
        // itself.
        dataSourceFactory = new DefaultDataSourceFactory(getContext(), null,
                new DefaultHttpDataSourceFactory(Util.getUserAgent(getContext(), ""), null));
    }

    /**
     * Returns false without touching the state when no surface has been set. Otherwise this method
     * leaves the state at OPENING, and playback begins once ExoPlayer is ready because
     * playWhenReady is set before it returns.
     */
    public final boolean openUrl(String url) {

        if (surface == null)
            return false;

        setState(PlayerState.INIT);

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        setState(PlayerState.OPENING);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // A new player is built on every call, and the field then points to it.
        player = ExoPlayerFactory.newSimpleInstance(this.getContext(), trackSelector);
        player.clearVideoSurface(surface);
        player.setVideoSurface(surface);
        player.addListener(playerListener);
        player.setVideoDebugListener(videoListener);
        player.setMetadataOutput(metadataOutput);

        Uri uri =  Uri.parse(url);

        // DefaultExtractorsFactory picks a container extractor from the stream contents, and
        // eventListener receives load events on handler.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                handler, eventListener );

        player.prepare(videoSource);
        player.setPlayWhenReady(true);

        return true;
    }

    /**
     * Reports STARTING and then STARTED back to back, because setPlayWhenReady returns at once
     * rather than waiting for frames.
     */
    public final void startPlayback(int startMilliseconds) {
        if (player != null) {
            setState(PlayerState.STARTING);
            player.setPlayWhenReady(true);
            setState(PlayerState.STARTED);
        }
    }

    /**
     * Skipped when the player is already paused or pausing. PAUSED is set before playWhenReady is
     * cleared, so a listener on the main thread sees the new state before the player halts.
     */
    public final void pause() {
        if (player != null && getState() != PlayerState.PAUSED && getState() != PlayerState.PAUSING) {
            setState(PlayerState.PAUSED);
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Acts only from PAUSED and reports STARTING and then STARTED.
     */
    public final void resume() {
        if (player != null && getState() == PlayerState.PAUSED) {
            setState(PlayerState.STARTING);
            player.setPlayWhenReady(true);
            setState(PlayerState.STARTED);
        }
    }

    /**
     * Requires a successful openUrl first, since it uses player without a null check. It seeks to
     * the start and reports STARTED without passing through STARTING.
     */
    public final void restart() {
        player.seekTo(0L);
        player.setPlayWhenReady(true);
        setState(PlayerState.STARTED);
    }

    public final void stop() {
        if (player != null) {
            // The final state depends on the starting state. From OPENED, STARTING or STARTED the
            // listener sees STOPPING, then CLOSED from release, then STOPPED. From PAUSED or END
            // it sees STOPPED and then CLOSED, which leaves the state CLOSED. Any other state goes
            // to close.
            switch (getState()) {
                case OPENED:
                case STARTING:
                case STARTED:
                    setState(PlayerState.STOPPING);
                    player.setPlayWhenReady(false);
                    release();
                    setState(PlayerState.STOPPED);
                    break;
                case PAUSED:
                case END:
                    setState(PlayerState.STOPPED);
                    release();
                    break;
                default:
                    close();
                    break;
            }
        }
    }

    private void close() {
        while(true) {
            // For STARTED, stop leaves the state STOPPED, so the second pass returns. PAUSED moves
            // to STOPPED and falls through to the return.
            switch (getState()) {
                case STARTED:
                    this.stop();
                    continue;
                case PAUSED:
                    setState(PlayerState.STOPPED);
                default:
            }
            return;
        }
    }

    /**
     * Stops and frees the ExoPlayer and reports CLOSED; a new openUrl is needed before playing
     * again.
     */
    public final void release() {
        if (player != null) {
            player.stop();
            player.release();
            setState(PlayerState.CLOSED);
        }
    }
}
