/*
 * Static guide screen that puts the window back into immersive mode each time it resumes, since
 * the flags can be cleared while it is away.
 */
package com.sydalix.newamongusmod.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sydalix.newamongusmod.R;
import com.sydalix.newamongusmod.e.Helper;

public class UIGuideGame extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_guide);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Helper.FullScreencall(UIGuideGame.this);
    }
}
