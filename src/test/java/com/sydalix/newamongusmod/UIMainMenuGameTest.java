/*
 * Drives the main menu in Robolectric: its background player, the logo animation, the three
 * navigation buttons, the rate button with its web fallback, and the exit dialog shown on back.
 * Each check reads started intents from the shadow's queue. getNextStartedActivity removes one
 * intent per call, so checks follow the order of the clicks. JUnit builds a new instance per test
 * method, so every test gets its own freshly set-up menu.
 */
package com.sydalix.newamongusmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.sydalix.newamongusmod.ui.UIGuideGame;
import com.sydalix.newamongusmod.ui.UIMainMenuGame;
import com.sydalix.newamongusmod.ui.UIMakeSkin;
import com.sydalix.newamongusmod.ui.UIPlayGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UIMainMenuGameTest {
    /**
     * setup runs create, start, resume and visible, so the player and animations exist before any
     * test reads them.
     */
    private final UIMainMenuGame menu = Robolectric.buildActivity(UIMainMenuGame.class).setup().get();
    private final ShadowActivity shadow = shadowOf(menu);

    @Test
    public void videoLoopsLogoPulsesAndButtonsOpenTheirScreensWithAFade() {
        // The test reads the player field from another package, so the field must stay public.
        assertEquals(menu.player, ((PlayerView) menu.findViewById(R.id.playerViewMain)).getPlayer());
        assertEquals(RawResourceDataSource.buildRawResourceUri(R.raw.video_bg_main), menu.player.getMediaSource().getUri());
        assertEquals(Player.REPEAT_MODE_ONE, menu.player.getRepeatMode());
        assertTrue(menu.player.getPlayWhenReady());

        View logo = menu.findViewById(R.id.title_among);
        // A scale of exactly 1 would mean the pulse has not touched the logo yet. 0.9 is the
        // lowest scale accepted.
        assertTrue("the logo's pulse has started", logo.getScaleX() >= 0.9f && logo.getScaleX() < 1f);

        // Buttons and expected screens are paired by index, so both arrays must keep the same
        // length and order.
        int[] buttons = {R.id.button_hack, R.id.button_guide, R.id.button_skin};
        Class<?>[] screens = {UIPlayGame.class, UIGuideGame.class, UIMakeSkin.class};
        for (int i = 0; i < screens.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Reading the intent removes it from the queue, so the next pass sees only its own
            // click.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            // Each click overwrites the pending transition, so it is checked inside the loop.
            assertEquals(R.anim.animate_fade_enter, shadow.getPendingTransitionEnterAnimationResourceId());
        }
    }

    @Test
    public void videoStopsWhileAnotherScreenIsInFrontAndIsReleasedAtDestroy() {
        ActivityController<UIMainMenuGame> controller = Robolectric.buildActivity(UIMainMenuGame.class).setup();
        SimpleExoPlayer player = controller.get().player;
        // Pausing only clears playWhenReady; resuming sets it again on the same player object,
        // unlike the play screen, which builds a new player on each resume.
        controller.pause();
        assertFalse(player.getPlayWhenReady());
        controller.resume();
        assertTrue(player.getPlayWhenReady());
        controller.pause().stop().destroy();
        // The player is released only after the full teardown, down to destroy.
        assertTrue(player.isReleased());
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() {
        menu.findViewById(R.id.button_rate).performClick();
        Intent market = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market link must carry this app's own package name.
        assertEquals(Uri.parse("market://details?id=com.sydalix.newamongusmod"), market.getData());
    }

    @Test
    public void rateFallsBackToTheWebPageWhenNoAppTakesMarket() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves an intent, which makes the market link fail here.
        shadowOf(menu.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(menu.getPackageManager());
        // Only a browser that handles http VIEW intents is registered, so the market intent finds
        // no handler and the http fallback resolves.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);

        menu.findViewById(R.id.button_rate).performClick();
        Intent page = shadow.getNextStartedActivity();
        // The fallback uses http, which is the only scheme the registered filter accepts.
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.sydalix.newamongusmod"), page.getData());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsCloseItOrRate() {
        // Back must show the dialog rather than finish the activity.
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(menu.isFinishing());
        dialog.findViewById(R.id.bt_not_now).performClick();
        assertFalse(dialog.isShowing());
        // Not now only dismisses the dialog and starts nothing.
        assertEquals(null, shadow.getNextStartedActivity());

        menu.onBackPressed();
        // A second back press shows a new dialog, and getLatestDialog returns that one.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_rate).performClick();
        assertFalse(dialog.isShowing());
        // The dialog's rate button opens the same market link as the menu's rate button.
        assertEquals(Uri.parse("market://details?id=com.sydalix.newamongusmod"), shadow.getNextStartedActivity().getData());
    }
}
