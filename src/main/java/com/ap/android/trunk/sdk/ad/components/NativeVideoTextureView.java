/*
 * Plays a video from a Uri onto this TextureView with a MediaPlayer and reports start, progress,
 * pause, resume, completion and errors both to an APNativeFitListener and to the owning APIBaseAD.
 * play picks between resuming the current player, rebuilding it for a new Uri, or building the
 * first one, and startPlayer wires the callbacks, sets source and surface, prepares asynchronously
 * and starts a once-a-second progress timer. The paused flag, savedPosition, looping and muted
 * values outlive each player, so a rebuild continues where the old one stopped. updateTransform
 * fits the decoded video size into the view with a matrix.
 */
package com.ap.android.trunk.sdk.ad.components;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.ap.android.trunk.sdk.ad.api.APIBaseAD;
import com.ap.android.trunk.sdk.ad.nativ.fit.APNativeFitListener;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TextureView video player for native ads; the player is released when the surface goes away and
 * rebuilt from savedPosition when a new surface arrives while not paused.
 */
public class NativeVideoTextureView extends TextureView {

    private static final String TAG = "NativeVideoTextureView";

    private Uri videoUri;
    private int videoWidth;
    private int videoHeight;
    private APNativeFitListener listener;
    private APIBaseAD ad;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Last looping value given to play; reused when a returning surface rebuilds the player.
     */
    private boolean looping = false;
    /**
     * Chooses the scaling rule in updateTransform.
     */
    private boolean nativeStyle;
    private Timer progressTimer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Playback position in milliseconds, sought to when the player resumes or a rebuilt player is
     * prepared.
     */
    private int savedPosition = 0;
    /**
     * Once set, later completions are not reported again.
     */
    private boolean completed = false;
    /**
     * Starts true so a surface that becomes available before play does not start a player.
     */
    private boolean paused = true;
    /**
     * When true, pausePlayback does not notify the ad.
     */
    private boolean skipEnabled = false;
    private boolean muted = false;

    /**
     * These constructors only log; no surface callbacks are installed and listener and ad stay
     * null.
     */
    public NativeVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e(TAG, "illegal constructor, no listener set");
    }

    public NativeVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.e(TAG, "illegal constructor, no listener set");
    }

    public NativeVideoTextureView(Context context, APIBaseAD baseAD, APNativeFitListener listener) {
        super(context);
        this.listener = listener;
        this.ad = baseAD;
        setupSurfaceListener();
    }

    /**
     * TextureView stretches frames to the view; preScale undoes that back to the native video size
     * and preTranslate centres it, then postScale about the view centre sets the final scale.
     * Example: a 1920x1080 video in a 1080x600 view gives sx 0.5625 and sy 0.556; the native style
     * takes the smaller, sy, so the whole video shows at about 1067x600.
     */
    private void updateTransform() {

        int videoCanvasWidth = getWidth();
        int videoCanvasHeight = getHeight();

        // Before layout or before the player reports a video size, one of these is zero and the
        // scale factors would be infinite.
        if (videoCanvasWidth == 0 || videoCanvasHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }

        float sx = getWidth() * 1f / videoWidth;
        float sy = getHeight() * 1f / videoHeight;

        Matrix m = new Matrix();

        m.preTranslate((getWidth() - this.videoWidth) >> 1, (getHeight() - this.videoHeight) >> 1);
        m.preScale(videoWidth * 1.0f / getWidth(), videoHeight * 1.0f / getHeight());

        // if it's native ad...
        if (nativeStyle) {
            // Uniform scaling by the smaller factor fits the whole video inside the view, leaving
            // bars on one axis.
            if (sx >= sy) {
                m.postScale(sy, sy, getWidth() >> 1, getHeight() >> 1);
            } else {
                m.postScale(sx, sx, getWidth() >> 1, getHeight() >> 1);
            }
        } else {

            // In portrait, and in landscape for wide videos, separate sx and sy fill the view
            // exactly, stretching the video if aspect ratios differ.
            if (CoreUtils.isActivityPortrait(APCore.getContext())) {
                m.postScale(sx, sy, getWidth() >> 1, getHeight() >> 1);
            } else {
                if (videoWidth >= videoHeight) {
                    m.postScale(sx, sy, getWidth() >> 1, getHeight() >> 1);
                } else {
                    if (sx >= sy) {
                        m.postScale(sy, sy, getWidth() >> 1, getHeight() >> 1);
                    } else {
                        m.postScale(sx, sx, getWidth() >> 1, getHeight() >> 1);
                    }
                }
            }
        }

        setTransform(m);
        postInvalidate();
    }

    private void bindErrorListener() {

        try {
            if (mediaPlayer != null) {
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (NativeVideoTextureView.this.listener != null) {
                            // The error arrives as "what,extra"; returning false makes MediaPlayer
                            // go on to call the completion listener.
                            NativeVideoTextureView.this.listener.onVideoError(null, what + "," + extra);
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * Guards bindCompletionListener, which itself assumes a player exists.
     */
    private void ensureCompletionListener() {

        try {
            if (mediaPlayer != null) {
                bindCompletionListener();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
    }

    private void setMutePlay(boolean mute) {
        LogUtils.v(TAG, "setMutePlay() : " + mute);

        if (mute) {
            mute();
        } else {
            unmute();
        }
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        return 0;
    }

    /**
     * Returns -1 when there is no player.
     */
    public int getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        return -1;
    }

    public void setNative(boolean nativeStyle) {
        this.nativeStyle = nativeStyle;
    }

    public void setSkipStatus(boolean skipStatus) {
        this.skipEnabled = skipStatus;
    }

    private void setupSurfaceListener() {
        LogUtils.i(TAG, "setup...");

        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                Log.i(TAG, "onSurfaceTextureAvailable: " + width + "," + height);
                surface = new Surface(st);
                // Only rebuilds when play or resume was the last call, using the stored looping
                // value.
                if (!paused) {
                    startPlayer(looping);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Log.i(TAG, "onSurfaceTextureDestroyed: ");

                if (mediaPlayer != null) {
                    try {
                        // The position is saved before release, so the rebuilt player's onPrepared
                        // seeks back to it.
                        savedPosition = mediaPlayer.getCurrentPosition();
                        LogUtils.i(TAG, "record current position: " + savedPosition);
                        mediaPlayer.pause();
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        stopProgressTimer();
                    } catch (Exception e) {
                        LogUtils.w(TAG, e.toString());
                    }
                }
                // The Surface made on this texture goes with it; returning true lets the view
                // release the SurfaceTexture.
                NativeVideoTextureView.this.surface.release();
                NativeVideoTextureView.this.surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Log.i(TAG, "onSurfaceTextureSizeChanged: " + width + "," + height);
                // A new view size needs a new matrix, as the scale factors depend on it.
                updateTransform();
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Any running timer is cancelled first, so only one timer ticks; the first tick runs at once,
     * then every 1000 ms.
     */
    private void startProgressTimer() {
        stopProgressTimer();

        if (progressTimer == null) {

            progressTimer = new Timer("ad_timer");
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The player and the listeners belong to the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportProgress();
                        }
                    });
                }
            }, 0, 1000);
        }
    }

    private void reportProgress() {

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                // remaining time
                if (listener != null) {
                    // Whole seconds: at 12500 ms of 30000 ms, current is 12 and duration 30, so 18
                    // seconds remain is reported.
                    final int current = mediaPlayer.getCurrentPosition() / 1000;
                    final int duration = mediaPlayer.getDuration() / 1000;
                    // Skips ticks while the duration is unknown or not positive, before the player
                    // is prepared.
                    if (duration > 0) {
                        listener.onVideoProgress(null, duration - current);
                        ad.onVideoProgress(duration, duration - current);
                    }
                }
            }
        } catch (Throwable e) {
            // Anything thrown is caught here, so later ticks still report.
            LogUtils.e(TAG, "update videoStep exception!", e);
        }
    }

    private void stopProgressTimer() {

        if (progressTimer != null) {
            try {
                progressTimer.cancel();
                progressTimer = null;
            } catch (Exception e) {
                LogUtils.w(TAG, e.toString());
                CoreUtils.handleExceptions(e);
            }
        }
    }

    private void bindCompletionListener() {

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion counts only while not paused and with a listener present, and only
                // the first time.
                if (listener != null && !paused) {
                    LogUtils.i(TAG, "media play completed.");

                    if (!completed) {
                        completed = true;

                        if (listener != null) {
                            listener.onVideoComplete(null);
                            ad.onVideoComplete();
                        }
                    }

                }
            }
        });
    }

    public void pausePlayback() {
        try {
            // Paused even without a player, so a returning surface does not start one.
            paused = true;
            if (mediaPlayer != null) {
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                Log.i(TAG, "pause: " + savedPosition);

                // The listener hears of the pause only when a player existed; the ad is told below
                // unless skipping is enabled, even after an exception.
                if (listener != null) {
                    listener.onVideoPause(null);
                }
            }
            stopProgressTimer();
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        if (!skipEnabled) {
            ad.onVideoPause();
        }
    }

    /**
     * With a player, seeks back to savedPosition and starts; SEEK_CLOSEST on API 26 and later
     * lands on the exact position instead of a sync frame. Without one, a new player is built and
     * its onPrepared does the seek. The ad is told of the resume in both cases.
     */
    public void resumePlayback() {
        try {
            if (mediaPlayer != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(savedPosition, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo(savedPosition);
                }
                mediaPlayer.start();
                paused = false;
            } else {
                paused = false;
                startPlayer(looping);
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        ad.onVideoResume();
    }

    public void releasePlayer() {
        try {
            // Zeroing the video size makes updateTransform do nothing until the next player
            // reports its size.
            videoWidth = 0;
            videoHeight = 0;

            stopProgressTimer();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            LogUtils.w(TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }

        // Cleared even if release threw, so the next start builds a fresh player.
        mediaPlayer = null;
    }

    public void mute() {
        // Remembered for the next player too.
        muted = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(0.0f, 0.0f);
            } catch (Exception e) {
                LogUtils.w(TAG, "", e);
                CoreUtils.handleExceptions(e);
            }
        }

    }

    public void unmute() {
        muted = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(1.0f, 1.0f);
            } catch (Exception e) {
                LogUtils.w(TAG, "", e);
                CoreUtils.handleExceptions(e);
            }
        }
    }

    /**
     * Builds a fresh player each time: mute and looping are applied from the stored state, then
     * source, surface and callbacks are set, and prepareAsync leads to onPrepared, which starts
     * playback unless paused meanwhile.
     */
    private void startPlayer(boolean looping) {
        if (mediaPlayer != null) {
            releasePlayer();
        }

        mediaPlayer = new MediaPlayer();
        setMutePlay(muted);
        mediaPlayer.setLooping(looping);
        bindErrorListener();
        ensureCompletionListener();

        try {
            mediaPlayer.setDataSource(getContext(), videoUri);
        } catch (IOException e) {
            LogUtils.w(TAG, e.toString());
            if (listener != null) {
                listener.onVideoError(null, e.getMessage());
            }
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i(TAG, "onPrepared: ");
                // If pause came in during preparation, the player stays prepared and idle until
                // resumePlayback seeks and starts it.
                if (!mp.isPlaying() && !paused) {

                    // A nonzero saved position means this player replaces one that was paused or
                    // lost its surface.
                    if (savedPosition != 0) {
                        Log.i(TAG, "onPrepared: seekTo: " + savedPosition);
                        mp.seekTo(savedPosition);
                    }

                    mp.start();

                    if (listener != null) {
                        listener.onVideoStart(null);
                        ad.onVideoStart();
                    }
                }
            }
        });

        bindCompletionListener();

        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.w(TAG, "prepareAsync", e);
            CoreUtils.handleExceptions(e);
        }
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                updateTransform();
            }
        });
        // The timer runs from now but only reports while the player is actually playing.
        startProgressTimer();
    }

    public void play(Uri uri, boolean looping) {
        LogUtils.i(TAG, "play: uri: " + uri + ", isRepeated: " + looping);

        paused = false;
        // Another video starts from its beginning, not from where the last one was paused.
        if (videoUri != null && !videoUri.equals(uri)) {
            savedPosition = 0;
        }

        if (mediaPlayer != null) {

            LogUtils.i(TAG, "already has a mediaplayer here, no need to recreate");

            // Same Uri: the existing player is reused, with only mute and looping reapplied.
            if (videoUri.equals(uri)) {

                LogUtils.i(TAG, "invoking play method with the same uri...");

                setMutePlay(muted);

                // Already playing: only looping changes; no callbacks are fired.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setLooping(looping);
                    LogUtils.i(TAG, "mediaPlayer is already playing, just ignore this play method invoke");

                } else {
                    mediaPlayer.setLooping(looping);
                    // Stopped or paused: resumes from savedPosition, and the listener hears
                    // onVideoResume while resumePlayback tells the ad.
                    resumePlayback();
                    if (listener != null) {
                        listener.onVideoResume(null);
                    }
                }
            } else {

                videoUri = uri;
                LogUtils.i(TAG, "previous playing uri is not the same as the currently invoked one. destroy and recreate.");
                releasePlayer();
                startPlayer(looping);
            }

        } else {
            videoUri = uri;
            LogUtils.i(TAG, "mediaplayer is null, create and play");
            startPlayer(looping);
        }

        // Stored in every branch, so later surface rebuilds and resumes use this Uri and looping
        // value.
        videoUri = uri;
        this.looping = looping;

        // Restarted in every branch, including the already-playing one, so the stopped timer from
        // a pause runs again.
        startProgressTimer();
    }

}
