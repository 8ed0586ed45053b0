/*
 * A splash screen that, on every resume, fades in a layout, slides in a Glide-loaded running
 * animation and, after 5 seconds, opens UIMainMenuGame and finishes itself. onPause cancels the
 * pending navigation, so leaving and returning restarts the animations and the full 5-second wait.
 * Back is ignored while the splash is shown.
 */
package com.sydalix.newamongusmod.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.sydalix.newamongusmod.R;
import com.sydalix.newamongusmod.e.Helper;

public class UISplashGame extends AppCompatActivity {

    Handler handler;
    /**
     * Raw resource that Glide loads into img_running.
     */
    int resource = R.raw.loading2;
    ImageView img_running;
    ImageView bt_icon_splash;
    TextView tv_title_splash;
    LinearLayout ln_itl;
    Animation animFade, righttoleft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        try {
            handler = new Handler();
            ln_itl = findViewById(R.id.ln_itl);
            bt_icon_splash = findViewById(R.id.bt_icon_splash);
            tv_title_splash = findViewById(R.id.tv_title_splash);
            img_running = findViewById(R.id.img_running);

            animFade = AnimationUtils.loadAnimation(UISplashGame.this, R.anim.fade);
            righttoleft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_r2l);
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Runs from onResume, so each resume replays both animations and schedules a fresh delayed
     * navigation.
     */
    private void nextActivity() {
        try {
            Glide
                    .with(UISplashGame.this)
                    .load(R.raw.bg_splash_proview)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder);
            ln_itl.startAnimation(animFade);
            Glide
                    .with(UISplashGame.this)
                    .load(resource)
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder)
                    .into(img_running);
            // Slides img_running using anim_r2l while the fade runs on ln_itl.
            img_running.startAnimation(righttoleft);

            // The 5000 ms delay sets how long the splash stays up; finish() afterwards keeps back
            // from returning to it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(UISplashGame.this, UIMainMenuGame.class);
                    startActivity(intent);
                    Helper.animateFade(UISplashGame.this);
                    finish();
                }
            }, 5000);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (handler == null) {
                handler = new Handler();
            }
            // The handler check above ensures a handler exists before nextActivity posts to it.
            nextActivity();
            Helper.FullScreencall(UISplashGame.this);
        } catch (Exception ignored) {

        }
    }
}
