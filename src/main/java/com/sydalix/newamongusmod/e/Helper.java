/*
 * Static helpers for the app's screens: they hide the system bars, apply the fade transition,
 * build two full-window dialogs and start looping pulse animations. Each dialog reports taps
 * through a callback interface. On its close path, each dialog calls FullScreencall again so the
 * bars stay hidden once it is gone. The dialog handlers and animateFade cast the given Context to
 * an activity, so callers pass their own activity.
 */
package com.sydalix.newamongusmod.e;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sydalix.newamongusmod.R;
import com.sydalix.newamongusmod.i.IExitDialog;
import com.sydalix.newamongusmod.i.IUnlockDialog;

public class Helper {
    /**
     * Sets immersive flags by API level. Above Honeycomb and below KitKat it only hides the
     * navigation bar. From KitKat on it adds sticky immersive mode, so a swipe shows the bars only
     * briefly. On Honeycomb and below nothing changes. The system can clear these flags, so
     * screens call this again in onResume and after a dialog closes.
     */
    public static void FullScreencall(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    /**
     * Call this right after startActivity so the fade animations replace the default transition.
     * The context must be an Activity, or the cast throws.
     */
    public static void animateFade(Context context) {
        ((Activity)context).overridePendingTransition(R.anim.animate_fade_enter,R.anim.animate_fade_exit);
    }
    /**
     * The dialog cannot be cancelled. "Not now" closes it and restores full screen; "rate" closes
     * it and then calls the callback if one was given. Any exception while building or showing it
     * is printed and swallowed, so no dialog appears. The context must be an AppCompatActivity,
     * because the "not now" handler casts it when tapped, outside this try.
     */
    public static void showExitDialog(final Context context, IExitDialog iExitDialog) {
        try {
            final Dialog dialog_exit = new Dialog(context);
            dialog_exit.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog_exit.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // setFlags changes only the bits in its mask, so this sets FLAG_NOT_FOCUSABLE alone.
            // The window is shown without focus, and the flag is cleared after show().
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // The dialog's window has its own decor view, so the immersive flags are set on it
            // separately.
            dialog_exit.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            // Back and outside taps cannot close it; only the buttons dismiss it.
            dialog_exit.setCancelable(false);
            dialog_exit.setContentView(R.layout.layout_e);
            Button bt_not_now = dialog_exit.findViewById(R.id.bt_not_now);
            bt_not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_exit.dismiss();
                    Helper.FullScreencall((AppCompatActivity) context);
                }
            });
            Button bt_rate = dialog_exit.findViewById(R.id.bt_rate);
            bt_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_exit.dismiss();
                    if (iExitDialog != null) {
                        iExitDialog.rate();
                    }
                }
            });

            dialog_exit.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog_exit.show();

            // Once the dialog is shown, clearing the flag lets it take input focus.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Built the same way as the exit dialog but with another layout. "Unlock" calls the callback
     * and leaves the dialog open, so closing is up to the callback. The close icon dismisses the
     * dialog and restores full screen.
     */
    public static void showUnlockDialog(final Context context, IUnlockDialog iUnlockDialog) {
        try {
            final Dialog dialog_unlock = new Dialog(context);
            dialog_unlock.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog_unlock.getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // As in showExitDialog, the window stays non-focusable while show() runs.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_BLUR_BEHIND | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog_unlock.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            dialog_unlock.setCancelable(false);
            dialog_unlock.setContentView(R.layout.layout_pre);
            Button bt_unlock = dialog_unlock.findViewById(R.id.bt_unlock);

            bt_unlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iUnlockDialog != null) {
                        iUnlockDialog.unLock();
                    }
                }
            });
            final ImageView bt_close = dialog_unlock.findViewById(R.id.bt_close);
            bt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_unlock.dismiss();
                    Helper.FullScreencall((AppCompatActivity) context);
                }
            });

            dialog_unlock.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Handler() binds to the calling thread's looper, so call this on the main thread. The
            // close icon is made visible 5000 ms after this call, whether or not the dialog is
            // still open.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bt_close.setVisibility(View.VISIBLE);
                }
            }, 5000);
            dialog_unlock.show();

            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_BLUR_BEHIND | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts and returns a pulse on v. scaleX and scaleY run together from 0.85 to 1 and back,
     * repeating forever, and each leg takes the set's 1000 ms, so one full pulse lasts 2 s. Only
     * cancelling the returned set stops it.
     */
    public static final AnimatorSet animView(View v) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.85f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.85f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);

        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();

        return animatorSet;
    }
    /**
     * Same pulse as animView, but shallower: from 0.9 to 1.
     */
    public static final AnimatorSet animView2(View v) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 0.9f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 0.9f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);

        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();

        return animatorSet;
    }
}
