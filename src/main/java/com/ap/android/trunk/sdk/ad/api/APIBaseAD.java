/*
 * Tracks one ad's video playback state, and its last reported duration and remaining seconds. The
 * video callbacks update these values and the getters read them.
 */
package com.ap.android.trunk.sdk.ad.api;

/**
 * An ad the AP SDK serves itself; it keeps where its video is.
 */
public class APIBaseAD {
    public static final int VIDEO_IDLE = 0;
    public static final int VIDEO_PLAYING = 1;
    public static final int VIDEO_PAUSED = 2;
    public static final int VIDEO_COMPLETE = 3;

    private int videoState = VIDEO_IDLE;
    private int videoDuration;
    private int videoRemaining;

    public void onVideoStart() {
        videoState = VIDEO_PLAYING;
    }

    public void onVideoPause() {
        videoState = VIDEO_PAUSED;
    }

    public void onVideoResume() {
        videoState = VIDEO_PLAYING;
    }

    public void onVideoComplete() {
        videoState = VIDEO_COMPLETE;
        // Completion zeroes the remaining time, while the duration keeps its last reported value.
        videoRemaining = 0;
    }

    /**
     * Each report overwrites both numbers and leaves the playback state unchanged.
     */
    public void onVideoProgress(int durationSeconds, int remainingSeconds) {
        videoDuration = durationSeconds;
        videoRemaining = remainingSeconds;
    }

    public int getVideoState() {
        return videoState;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getVideoRemaining() {
        return videoRemaining;
    }
}
