package com.sydalix.newamongusmod.a;

import android.content.Context;

/**
 * Icon grid of the six layer tabs; it shows and picks icons as RecyclerAdapter0 does.
 */
public class RecyclerAdapter extends RecyclerAdapter0 {

    public RecyclerAdapter(Context context, String [] mListIcon) {
        super(context, mListIcon);
    }
}
