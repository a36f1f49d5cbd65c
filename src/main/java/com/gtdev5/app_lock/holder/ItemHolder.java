/*
 * Keeps the icon and name views of one app row, looked up once per row view so later binds reuse
 * them.
 */
package com.gtdev5.app_lock.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gtdev5.app_lock.R;

public class ItemHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView textView;

    public ItemHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.app_icon);
        textView = itemView.findViewById(R.id.app_name);
    }

}
