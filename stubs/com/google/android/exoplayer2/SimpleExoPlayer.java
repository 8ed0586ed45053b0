// Stand-in for ExoPlayer 2, a renderer that no registry here serves: it plays nothing and only
// keeps what the app hands it, so that the screens run and a test can read it.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public class SimpleExoPlayer implements Player {
    private boolean playWhenReady;
    private int repeatMode;
    private ProgressiveMediaSource mediaSource;
    private boolean released;

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(int windowIndex, long positionMs) {
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void prepare(ProgressiveMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
    }

    public ProgressiveMediaSource getMediaSource() {
        return mediaSource;
    }

    public void release() {
        playWhenReady = false;
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
