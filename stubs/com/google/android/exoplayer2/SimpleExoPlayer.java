/* Stand-in for ExoPlayer 2 (not served here): only the members the gallery calls; playback goes to android.media.MediaPlayer. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {
    private final Context context;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private VideoRendererEventListener videoListener;
    private Surface surface;
    private boolean playWhenReady;
    private int state = Player.STATE_IDLE;
    private int rotation;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        this.videoListener = listener;
    }

    /** MediaPlayer reports no timed metadata here, so the output is never called. */
    public void setMetadataOutput(MetadataRenderer.Output output) {
    }

    public void clearVideoSurface(Surface surface) {
        if (this.surface == surface) {
            setVideoSurface(null);
        }
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void prepare(ExtractorMediaSource source) {
        releasePlayer();
        rotation = readRotation(source);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(context, source.uri);
            mediaPlayer.setSurface(surface);
            setState(Player.STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        // From the ended state this restarts playback and reports ready, whereas ExoPlayer stays
        // ended until a seek.
        if (mediaPlayer != null && (state == Player.STATE_READY || state == Player.STATE_ENDED)) {
            if (playWhenReady) {
                mediaPlayer.start();
                state = Player.STATE_READY;
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        notifyState();
    }

    public void seekTo(long positionMs) {
        // Seeks made before prepare finishes are dropped here; ExoPlayer keeps them and applies
        // them once prepared.
        if (mediaPlayer != null && state != Player.STATE_IDLE && state != Player.STATE_BUFFERING) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        setState(Player.STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        listeners.clear();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private int readRotation(ExtractorMediaSource source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, source.uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyState();
        }
    }

    private void notifyState() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (playWhenReady) {
            mp.start();
        }
        setState(Player.STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(Player.STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ExoPlaybackException error = new ExoPlaybackException("MediaPlayer error " + what + "/" + extra);
        setState(Player.STATE_IDLE);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (videoListener != null) {
            // Only size changes reach the video listener, never onRenderedFirstFrame as in
            // ExoPlayer. The file's rotation tag is passed as unapplied rotation with a fixed
            // pixel ratio of 1, whereas ExoPlayer on API 21 and later reports 0 because the
            // decoder does the rotation.
            videoListener.onVideoSizeChanged(width, height, rotation, 1.0f);
        }
    }
}
