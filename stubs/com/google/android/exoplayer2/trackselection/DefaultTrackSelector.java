// Stand-in for ExoPlayer 2, a renderer that no registry here serves: it plays nothing and only
// keeps what the app hands it, so that the screens run and a test can read it.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
