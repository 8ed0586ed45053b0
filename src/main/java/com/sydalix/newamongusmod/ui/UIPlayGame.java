/*
 * Gates a start button behind a single one-time in-app product, caching "owned" as a boolean in
 * SharedPreferences (file PREF_FILE, key PRODUCT_ID). onCreate connects the Play Billing client
 * and passes any existing in-app purchases to handlePurchases, or clears the flag when there are
 * none. Tapping start either opens UIInstallModGame when the flag is true, or shows the unlock
 * dialog, whose callback runs unlockClick, then initiatePurchase, then the billing flow. Results
 * arrive in onPurchasesUpdated and go to handlePurchases, which verifies, acknowledges, stores the
 * flag and recreates the activity. onResume starts a looping background video and the ping ticker,
 * and onPause cancels the handler's callbacks and releases the player.
 */
package com.sydalix.newamongusmod.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.sydalix.newamongusmod.R;
import com.sydalix.newamongusmod.e.Helper;
import com.sydalix.newamongusmod.e.Security;
import com.sydalix.newamongusmod.i.IUnlockDialog;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UIPlayGame extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * One handler carries the info reveal and the ping ticker, so onPause can cancel every pending
     * callback with a single removeCallbacksAndMessages(null).
     */
    private Handler handler;
    public SimpleExoPlayer player;
    /**
     * SharedPreferences file that holds the purchase flag, which is stored under the PRODUCT_ID
     * key.
     */
    public static final String PREF_FILE = "SavNov";
    public static final String PRODUCT_ID = "novisoramong";
    ImageView bt_start_game;
    PlayerView playerView;
    TextView tv_ping;
    TextView tv_info;

    /**
     * Reassigned by unlockClick when the current client is not ready, so later billing calls
     * always use the most recently built instance.
     */
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_play);
        try {
            handler = new Handler();
            playerView = findViewById(R.id.playerView);
            tv_ping = findViewById(R.id.tv_ping);
            tv_info = findViewById(R.id.tv_info);

            bt_start_game = findViewById(R.id.bt_start_game);
            bt_start_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.FullScreencall(UIPlayGame.this);
                    // Reads only the cached flag, not the billing service, so the gate works
                    // offline once a purchase has been stored.
                    if (getPurchaseValueFromPref()) {
                        Intent intent = new Intent(UIPlayGame.this, UIInstallModGame.class);
                        startActivity(intent);
                        Helper.animateFade(UIPlayGame.this);
                        // Finishing removes this screen from the back stack, so back from
                        // UIInstallModGame does not return here.
                        finish();
                    } else {
                        Helper.FullScreencall(UIPlayGame.this);
                        // The dialog calls unLock only when the user chooses to unlock, and that
                        // starts the purchase path.
                        Helper.showUnlockDialog(UIPlayGame.this, new IUnlockDialog() {
                            @Override
                            public void unLock() {
                                unlockClick();
                            }
                        });
                    }
                }
            });

            // Shows tv_info 1.2 seconds after creation; if onPause runs first, the cancelled
            // callback leaves it hidden.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_info.setVisibility(View.VISIBLE);
                }
            }, 1200);

            Helper.animView(bt_start_game);

            // setListener(this) routes every billing-flow result to onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(this)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        List<Purchase> freetrial = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                        // A null or empty list resets the flag to false, so the cache follows the
                        // store on each launch; a failed setup leaves the cached value unchanged.
                        if (freetrial != null && freetrial.size() > 0) {
                            handlePurchases(freetrial);
                        } else savePurchaseValueToPref(false);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });

            // Starts the first ping update 3 seconds from now; onResume also calls changText.
            changText();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a new player on each call and points the PlayerView at it, which is why the instance
     * must be released between calls.
     */
    private void initVideo() {
        try {
            // This runs on every resume; onPause releases the instance that it made.
            player = ExoPlayerFactory.newSimpleInstance(UIPlayGame.this,
                    new DefaultRenderersFactory(UIPlayGame.this),
                    new DefaultTrackSelector(), new DefaultLoadControl());
            playerView.setPlayer(player);
            player.setPlayWhenReady(true);
            // Seeks to window 0, position 0, so playback starts from the first frame.
            player.seekTo(0, 0);

            ProgressiveMediaSource mediaSource =
                    new ProgressiveMediaSource.Factory(
                            new DefaultDataSourceFactory(UIPlayGame.this, "exoplayer"))
                            .createMediaSource(RawResourceDataSource.buildRawResourceUri(R.raw.bg_play_proview));
            // REPEAT_MODE_ONE loops the single raw clip indefinitely as a background.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            // resetPosition true and resetState false: playback starts from the default position
            // while the player's existing state is kept.
            player.prepare(mediaSource, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows a fake ping value between 30 and 79 ms, refreshed every 3 seconds
    private void changText() {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Random random = new Random();
                    int basePing = 30;

                    // nextInt(50) yields 0 to 49; for example, a jitter of 12 displays "Ping: 42
                    // ms".
                    int jitter = random.nextInt(50);
                    tv_ping.setText("Ping: " + (jitter + basePing) + " ms");
                    // Each run posts the next one, forming a self-rescheduling chain that stops
                    // only when the handler's callbacks are removed.
                    changText();
                }
            }, 3000);
        } catch (Exception e) {

        }
    }

    private SharedPreferences getPreferenceObject() {
        // Mode 0 is Context.MODE_PRIVATE; the application context keeps the same file across
        // activity recreation.
        return getApplicationContext().getSharedPreferences(PREF_FILE, 0);
    }

    private SharedPreferences.Editor getPreferenceEditObject() {
        return getApplicationContext().getSharedPreferences(PREF_FILE, 0).edit();
    }

    private boolean getPurchaseValueFromPref() {
        // Defaults to false, so an absent key reads as not purchased.
        return getPreferenceObject().getBoolean(UIPlayGame.PRODUCT_ID, false);
    }

    private void savePurchaseValueToPref(boolean value) {
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        getPreferenceEditObject().putBoolean(UIPlayGame.PRODUCT_ID, value).commit();
    }

    /**
     * Reuses the client if connected; otherwise it builds and connects a new one and starts the
     * purchase only after setup returns OK.
     */
    public void unlockClick() {
        try {
            Helper.FullScreencall(UIPlayGame.this);
            if (billingClient.isReady()) {
                initiatePurchase();
            } else {
                billingClient = BillingClient.newBuilder(UIPlayGame.this).enablePendingPurchases().setListener(UIPlayGame.this).build();
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            initiatePurchase();
                        } else {
                            FancyToast.makeText(UIPlayGame.this, "Error !!!", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private void initiatePurchase() {
        List<String> skuList = new ArrayList<>();
        // Queries details for exactly one in-app SKU, PRODUCT_ID.
        skuList.add(UIPlayGame.PRODUCT_ID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetailsList.get(0))
                                        .build();
                                billingClient.launchBillingFlow(UIPlayGame.this, flowParams);
                            } else {
                                FancyToast.makeText(UIPlayGame.this, "Purchase Item not Found", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                            }
                        } else {
                            FancyToast.makeText(UIPlayGame.this, "Error !!!", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                        }
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null list with OK falls to the final else branch and shows the generic error toast.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // ITEM_ALREADY_OWNED means the user owns the product already, so the owned purchases
            // are queried again and processed as if newly bought.
            Purchase.PurchasesResult queryAlreadyPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();
            if (alreadyPurchases != null) {
                handlePurchases(alreadyPurchases);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            FancyToast.makeText(this, "Purchase Canceled !!!", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
        } else {
            FancyToast.makeText(this, "Error !!!", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
        }
    }

    /**
     * Only purchases whose SKU equals PRODUCT_ID are acted on; other SKUs are ignored. The flag
     * becomes true either here for already-acknowledged purchases or in ackPurchase after
     * acknowledgement succeeds.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (UIPlayGame.PRODUCT_ID.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    FancyToast.makeText(this, "Error : Invalid Purchase !!!", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                    // Returning stops the loop, so any purchases after one with a bad signature
                    // are not processed.
                    return;
                }
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    // Acknowledgement is asynchronous; the flag and the recreate happen in
                    // ackPurchase once the response is OK.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                } else if (!getPurchaseValueFromPref()) {
                    savePurchaseValueToPref(true);
                    FancyToast.makeText(this, "Item Purchased", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                    recreate();
                }
            } else if (UIPlayGame.PRODUCT_ID.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                FancyToast.makeText(this, "Purchase is Pending. Please complete Transaction", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
            } else if (UIPlayGame.PRODUCT_ID.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                // An unspecified state revokes the cached unlock.
                savePurchaseValueToPref(false);
                FancyToast.makeText(this, "Purchase Status Unknown", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
            }
        }
    }

    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            // Checks the purchase JSON against its signature using the BASE64 key.
            return Security.verifyPurchase(BASE64, signedData, signature);
        } catch (IOException e) {
            // An IOException counts as an invalid signature, so the purchase is rejected.
            return false;
        }
    }

    public static final String BASE64 = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Alias of PRODUCT_ID, so both names refer to the same string.
     */
    public static final String PURCHASE_KEY = PRODUCT_ID;

    /**
     * Shared acknowledgement callback; a non-OK response leaves the flag unchanged, and the
     * purchase stays unacknowledged until it is handled again.
     */
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                savePurchaseValueToPref(true);
                FancyToast.makeText(UIPlayGame.this, "Item Purchased", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                recreate();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            // Frees the player that initVideo created on resume; any exception is caught and
            // printed.
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            player.release();
            // Closes the billing service connection so this activity's listener is not kept after
            // destruction.
            if (billingClient != null) {
                billingClient.endConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Helper.FullScreencall(UIPlayGame.this);
            // Recreates the player released in onPause, so the video resumes after each return to
            // the screen.
            initVideo();
            if (handler == null) {
                handler = new Handler();
            }
            changText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
