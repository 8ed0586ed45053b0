// Stand-in for ExoPlayer 2, a renderer that no registry here serves: it plays nothing and only
// keeps what the app hands it, so that the screens run and a test can read it.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class RawResourceDataSource {
    /** A Uri that names the raw resource with this id, such as rawresource:///2131623936. */
    public static Uri buildRawResourceUri(int rawResourceId) {
        return Uri.parse("rawresource:///" + rawResourceId);
    }
}
