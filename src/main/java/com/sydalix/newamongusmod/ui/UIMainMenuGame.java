/*
 * Main menu screen. A raw video loops behind four buttons that open other screens or the store
 * page, and the title image pulses. The ExoPlayer is created in onCreate, paused in onPause,
 * resumed in onResume and released in onDestroy. Each of these null-checks the player because
 * setup can fail. Back opens the exit dialog instead of closing the screen, and the dialog's rate
 * button leads to the same rateGame as the rate button.
 */
package com.sydalix.newamongusmod.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.sydalix.newamongusmod.i.IExitDialog;

public class UIMainMenuGame extends AppCompatActivity implements View.OnClickListener {

    Button button_hack, button_guide, button_skin, button_rate;
    ImageView iv_logo_among;
    /**
     * Stays null if creating it in initVideo threw.
     */
    public  SimpleExoPlayer player;
    PlayerView playerViewMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        // If any lookup below throws, the remaining wiring and video setup are skipped and nothing
        // is logged.
        try {
            playerViewMain =  findViewById(R.id.playerViewMain);

            iv_logo_among = findViewById(R.id.title_among);

            button_hack = findViewById(R.id.button_hack);
            button_hack.setOnClickListener(this);

            button_guide = findViewById(R.id.button_guide);
            button_guide.setOnClickListener(this);

            button_skin = findViewById(R.id.button_skin);
            button_skin.setOnClickListener(this);

            button_rate = findViewById(R.id.button_rate);
            button_rate.setOnClickListener(this);

            // Must come after playerViewMain is found, because initVideo attaches the player to
            // it.
            initVideo();
            // The returned animation runs until cancelled; it is not kept here.
            Helper.animView2(iv_logo_among);

        } catch (Exception e) {

        }
    }


    /**
     * Builds the player, attaches it to playerViewMain and loads the raw background clip.
     * REPEAT_MODE_ONE makes the single clip loop. playWhenReady is set before prepare, so playback
     * starts once the clip is ready. Passing true as prepare's second argument starts from the
     * beginning. Failures are printed, and the view stays without a picture.
     */
    private void initVideo() {
        try {
            player = ExoPlayerFactory.newSimpleInstance(this,
                    new DefaultRenderersFactory(this),
                    new DefaultTrackSelector(),
                    new DefaultLoadControl());

            playerViewMain.setPlayer(player);

            player.setPlayWhenReady(true);
            player.seekTo(0, 0);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer");


            Uri videoUri = RawResourceDataSource.buildRawResourceUri(R.raw.video_bg_main);
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);

            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.prepare(videoSource, true, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Helper.FullScreencall(UIMainMenuGame.this);
        if (player != null)
            player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clip stops while another screen is in front; onResume plays it again.
        if (player != null)
            player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null)
            player.release();
    }

    @Override
    public void onBackPressed() {
        Helper.FullScreencall(this);
        Helper.showExitDialog(this, new IExitDialog() {
            @Override
            public void rate() {
                rateGame();
            }
        });
    }

    /**
     * Opens this app's store page with a market: URI. If no app handles that URI, it falls back to
     * the web URL. NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
     * MULTIPLE_TASK opens it in a task of its own. Any other exception, including one from the
     * fallback, is swallowed.
     */
    private void rateGame() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id. Each screen switch is followed by animateFade, which must come
        // right after startActivity to replace its transition.
        switch (view.getId()) {
            case R.id.button_hack:
                Intent intentHack = new Intent(this, UIPlayGame.class);
                startActivity(intentHack);
                Helper.animateFade(this);

                break;
            case R.id.button_guide:
                Intent intentGuide = new Intent(this, UIGuideGame.class);
                startActivity(intentGuide);
                Helper.animateFade(this);
                break;
            case R.id.button_skin:
                Intent intentMakeSkin = new Intent(this, UIMakeSkin.class);
                startActivity(intentMakeSkin);
                Helper.animateFade(this);
                break;
            case R.id.button_rate:
                rateGame();
                break;
            default:
                break;
        }
    }
}
