/*
 * Starts each plain screen in Robolectric, then checks two things through one shared helper: its
 * content root matches a fresh inflation of the expected layout, and its window is in sticky
 * immersive mode.
 */
package com.sydalix.newamongusmod;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydalix.newamongusmod.ui.UIGuideGame;
import com.sydalix.newamongusmod.ui.UIInstallModGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 and 12: the guide and install-mod screens show their layouts, full screen. */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    private static void assertShowsFullScreen(Activity screen, int layout) {
        // The first child of android.R.id.content is the root view that setContentView installed.
        View shown = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Inflating with a null parent gives a standalone copy. Only its root class and background
        // colour are compared, not the whole tree.
        View expected = LayoutInflater.from(screen).inflate(layout, null);
        assertEquals(expected.getClass(), shown.getClass());
        // Both casts assume a plain colour background; any other drawable throws
        // ClassCastException.
        assertEquals(((ColorDrawable) expected.getBackground()).getColor(), ((ColorDrawable) shown.getBackground()).getColor());
        int flags = screen.getWindow().getDecorView().getSystemUiVisibility();
        // This is plain equality, not a mask test, so any extra system UI flag on the decor view
        // fails it.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags);
    }

    @Test
    public void guideShowsItsLayoutFullScreen() {
        assertShowsFullScreen(Robolectric.buildActivity(UIGuideGame.class).setup().get(), R.layout.layout_guide);
    }

    @Test
    public void installModShowsItsLayoutFullScreen() {
        assertShowsFullScreen(Robolectric.buildActivity(UIInstallModGame.class).setup().get(), R.layout.layout_install);
    }
}
