/*
 * Fills a RecyclerView with one ImageView per drawable name in mListIcon, turning each name into a
 * resource id when the row is bound, and passes a tapped row's position to the hosting UIMakeSkin
 * screen. The context must be that UIMakeSkin, because the click handler casts it.
 */
package com.sydalix.newamongusmod.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydalix.newamongusmod.R;
import com.sydalix.newamongusmod.ui.UIMakeSkin;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon_0;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_icon_0 = itemView.findViewById(R.id.iv_icon_0);
        }
    }
    Context context;
    String [] mListIcon;
    public RecyclerAdapter(Context context, String [] mListIcon) {
        this.context = context;
        this.mListIcon = mListIcon;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.item_icon_0, parent, false);

        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The drawable is looked up by its name in this app's package, on every bind.
        int img = context.getResources().getIdentifier(mListIcon[position], "drawable", context.getPackageName());

        holder.iv_icon_0.setImageResource(img);

        // Each bind replaces the listener, so a recycled view reports its current position.
        holder.iv_icon_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UIMakeSkin) context).sendpathIMG(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListIcon.length;
    }
}
