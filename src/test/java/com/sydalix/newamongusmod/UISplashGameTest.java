/*
 * Launches whatever activity the manifest marks as launcher, without naming the splash class. It
 * checks that the splash shows its title and images, ignores back, and after five seconds opens
 * the main menu once with a fade and finishes. A second test checks that pausing stops the
 * countdown and resuming starts it again.
 */
package com.sydalix.newamongusmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydalix.newamongusmod.ui.UIMainMenuGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Job 1, the app's start: the launcher activity, run in Robolectric, reaches the main menu. */
@RunWith(RobolectricTestRunner.class)
public class UISplashGameTest {

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the test follows the manifest.
        // Class.forName returns Class<?>, which makes the cast unchecked.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> start = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(start, launcher).setup();
    }

    @Test
    public void splashShowsItselfThenOpensMainMenuAfterFiveSeconds() throws Exception {
        Activity splash = launch().get();
        assertEquals(splash.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.tv_title_splash)).getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.bt_icon_splash)).getDrawable());
        assertNotNull(((ImageView) splash.findViewById(R.id.img_running)).getDrawable());

        ShadowActivity shadow = shadowOf(splash);
        // Back during the wait neither finishes the activity nor starts anything; after 3 of the 5
        // seconds, nothing has opened.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadow.getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Two more seconds bring the total to five.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(UIMainMenuGame.class.getName(), next.getComponent().getClassName());
        // A second poll that finds nothing shows the main menu was started only once.
        assertNull("the main menu opens once", shadow.getNextStartedActivity());
        assertEquals(R.anim.animate_fade_enter, shadow.getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());

        // Building the main menu from the exact intent checks that this intent can start it.
        Robolectric.buildActivity(UIMainMenuGame.class, next).setup();
    }

    @Test
    public void pauseCancelsTheWaitAndResumeStartsItAgain() throws Exception {
        ActivityController<Activity> controller = launch();
        ShadowActivity shadow = shadowOf(controller.get());
        controller.pause();
        // While paused, even ten seconds pass without the main menu opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadow.getNextStartedActivity());

        controller.resume();
        // After resume, another five seconds are enough for the main menu to open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(UIMainMenuGame.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
