/*
 * Tests the play screen: its looping video, delayed info text and ticking ping label, and a player
 * built on each resume and released on each pause. It also tests the start button, which opens
 * install-mod when the unlock flag is stored and shows an unlock dialog otherwise. Purchase
 * handling is driven by calling onPurchasesUpdated directly with hand-built results. The flag is
 * read back from the same preferences file the activity uses. In this environment the store
 * reports nothing owned, so a start-up sync clears a stored flag.
 */
package com.sydalix.newamongusmod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.sydalix.newamongusmod.ui.UIInstallModGame;
import com.sydalix.newamongusmod.ui.UIPlayGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class UIPlayGameTest {
    private final UIPlayGame play = Robolectric.buildActivity(UIPlayGame.class).setup().get();

    private SharedPreferences prefs() {
        // Name "SavNov" and mode 0 must match what the activity uses, or flags would be read from
        // another file.
        return play.getSharedPreferences("SavNov", 0);
    }

    private static void idle(Duration duration) {
        // idleFor advances the looper clock and runs every task due in that span, which is how the
        // delays below are stepped through.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static Purchase purchase(String sku, int state) throws Exception {
        // The signature is a fixed base64 string that no key signed, so a PURCHASED state built
        // here fails verification.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"token\"}", "c2lnbmF0dXJl");
    }

    private void update(int responseCode, Purchase... purchases) {
        // An empty call passes null, not an empty list, which exercises the null-list case. Then
        // idling for zero runs posted work such as toasts without moving time.
        play.onPurchasesUpdated(new BillingResult(responseCode), purchases.length == 0 ? null : Arrays.asList(purchases));
        idle(Duration.ZERO);
    }

    @Test
    public void videoLoopsInfoShowsAfterADelayAndPingStaysInItsRange() {
        // Only create runs first, so the info text can be seen hidden before resume starts its
        // delay.
        ActivityController<UIPlayGame> controller = Robolectric.buildActivity(UIPlayGame.class).create();
        UIPlayGame fresh = controller.get();
        TextView info = fresh.findViewById(R.id.tv_info);
        assertEquals(View.INVISIBLE, info.getVisibility());
        controller.start().resume().visible();
        // 1200 ms covers the delay; the test does not pin down its exact length.
        idle(Duration.ofMillis(1200));
        assertEquals(View.VISIBLE, info.getVisibility());

        assertEquals(RawResourceDataSource.buildRawResourceUri(R.raw.bg_play_proview), fresh.player.getMediaSource().getUri());
        assertEquals(Player.REPEAT_MODE_ONE, fresh.player.getRepeatMode());
        assertTrue(fresh.player.getPlayWhenReady());
        View start = fresh.findViewById(R.id.bt_start_game);
        // The button's pulse has begun if its scale is at least 0.85 and below 1.
        assertTrue("the start button's pulse has started", start.getScaleX() >= 0.85f && start.getScaleX() < 1f);

        TextView ping = fresh.findViewById(R.id.tv_ping);
        Pattern form = Pattern.compile("Ping: (\\d+) ms");
        // Over 100 ticks of 3 seconds each, every label must read "Ping: N ms" with N from 30 to
        // 79, checking both ends of the range many times.
        for (int tick = 0; tick < 100; tick++) {
            idle(Duration.ofSeconds(3));
            Matcher m = form.matcher(ping.getText());
            assertTrue(ping.getText().toString(), m.matches());
            int n = Integer.parseInt(m.group(1));
            assertTrue("ping " + n, n >= 30 && n <= 79);
        }
    }

    @Test
    public void eachPauseReleasesThePlayerThatItsResumeMade() {
        ActivityController<UIPlayGame> controller = Robolectric.buildActivity(UIPlayGame.class).setup();
        SimpleExoPlayer first = controller.get().player;
        // Unlike the main menu, pause releases the player. Resume then builds a new one and
        // attaches it to the PlayerView.
        controller.pause();
        assertTrue(first.isReleased());
        controller.resume();
        SimpleExoPlayer second = controller.get().player;
        assertFalse(second.isReleased());
        assertEquals(second, ((PlayerView) controller.get().findViewById(R.id.playerView)).getPlayer());
        controller.pause().stop().destroy();
        assertTrue(second.isReleased());
    }

    @Test
    public void startWithTheUnlockFlagOpensInstallModAndFinishes() {
        // commit writes synchronously, so the flag is in place when the click reads it.
        prefs().edit().putBoolean("novisoramong", true).commit();
        play.findViewById(R.id.bt_start_game).performClick();
        assertEquals(UIInstallModGame.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isFinishing());
    }

    @Test
    public void startWithoutTheFlagShowsTheUnlockDialogWhoseCloseButtonComesAfterFiveSeconds() {
        play.findViewById(R.id.bt_start_game).performClick();
        assertEquals(null, shadowOf(play).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View close = dialog.findViewById(R.id.bt_close);
        // The close button is hidden at 4.9 s and shown at 5 s, pinning its delay between the two.
        idle(Duration.ofMillis(4900));
        assertEquals(View.INVISIBLE, close.getVisibility());
        idle(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unlockRunsThePurchaseFlowWhichTheStoreAnswersUnpaid() {
        play.findViewById(R.id.bt_start_game).performClick();
        // Unlock runs the purchase flow. Here the store answers as canceled, and the flag stays
        // unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_unlock).performClick();
        idle(Duration.ZERO);
        assertEquals("Purchase Canceled !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("novisoramong", false));
    }

    @Test
    public void startUpSyncClearsTheFlagWhenNothingIsOwned() {
        prefs().edit().putBoolean("novisoramong", true).commit();
        // A new activity runs the start-up sync against the shared preferences.
        Robolectric.buildActivity(UIPlayGame.class).setup();
        assertFalse(prefs().getBoolean("novisoramong", true));
    }

    @Test
    public void purchasesAreHandledPerState() throws Exception {
        // A purchased item whose signature does not verify shows the invalid toast and leaves the
        // flag unset.
        update(BillingResponseCode.OK, purchase("novisoramong", Purchase.PurchaseState.PURCHASED));
        assertEquals("Error : Invalid Purchase !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("novisoramong", false));

        update(BillingResponseCode.OK, purchase("novisoramong", Purchase.PurchaseState.PENDING));
        assertEquals("Purchase is Pending. Please complete Transaction", ShadowToast.getTextOfLatestToast());

        prefs().edit().putBoolean("novisoramong", true).commit();
        // A purchase for another product is ignored: the toast count stays at two, and the flag
        // set just before survives.
        update(BillingResponseCode.OK, purchase("other", Purchase.PurchaseState.UNSPECIFIED_STATE));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(prefs().getBoolean("novisoramong", false));

        // An unspecified state for this product shows the unknown-status toast and clears the
        // flag.
        update(BillingResponseCode.OK, purchase("novisoramong", Purchase.PurchaseState.UNSPECIFIED_STATE));
        assertEquals("Purchase Status Unknown", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("novisoramong", true));
    }

    @Test
    public void purchaseUpdatesAreHandledPerResponseCode() {
        update(BillingResponseCode.ITEM_ALREADY_OWNED);
        // Already-owned triggers a new owned-purchase query, which finds none and shows no toast.
        assertEquals("owned purchases are queried again, and the store owns none", 0, ShadowToast.shownToastCount());

        update(BillingResponseCode.USER_CANCELED);
        assertEquals("Purchase Canceled !!!", ShadowToast.getTextOfLatestToast());

        // OK with a null list is treated as an error, the same as an unknown code such as -1.
        update(BillingResponseCode.OK);
        assertEquals("Error !!!", ShadowToast.getTextOfLatestToast());
        // Clearing toasts keeps the last check from passing on the earlier "Error !!!".
        ShadowToast.reset();
        update(-1);
        assertEquals("Error !!!", ShadowToast.getTextOfLatestToast());
    }
}
