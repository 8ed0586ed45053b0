package com.sydalix.newamongusmod.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sydalix.newamongusmod.R;
import com.sydalix.newamongusmod.e.Helper;

/**
 * Install-mod screen, opened by UIPlayGame once the unlock flag is stored; shows only
 * layout_install.
 */
public class UIInstallModGame extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_install);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Helper.FullScreencall(UIInstallModGame.this);
    }
}
