/*
 * Keeps the icon, name, explanation text and btn text of one main list row, found once when the
 * holder is created. The view behind item_main_icon must be a RoundAngleImageView, or the
 * assignment fails with a cast error.
 */
package com.gtdev5.app_lock.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.view.RoundAngleImageView;

public class MainHolder extends RecyclerView.ViewHolder {

    public RoundAngleImageView icon;
    public TextView name;
    public TextView explain;
    public TextView btn;

    public MainHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.item_main_icon);
        name = itemView.findViewById(R.id.item_main_name);
        explain = itemView.findViewById(R.id.item_main_explain);
        btn = itemView.findViewById(R.id.item_main_btn);
    }

}
