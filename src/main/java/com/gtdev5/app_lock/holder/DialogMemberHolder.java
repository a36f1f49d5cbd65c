/*
 * Caches the container, time text, price text and iv_czyh image of one list row, found by ID once
 * when the holder is built. A field stays null if the row layout lacks that ID.
 */
package com.gtdev5.app_lock.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;

public class DialogMemberHolder extends RecyclerView.ViewHolder {

    public LinearLayout linearLayout;
    public TextView tv_time;
    public TextView tv_price;
    public ImageView iv_czyh;

    public DialogMemberHolder(View itemView) {
        super(itemView);

        linearLayout = itemView.findViewById(R.id.newmember_item_linear);
        tv_time = itemView.findViewById(R.id.newmember_item_time);
        tv_price = itemView.findViewById(R.id.newmember_item_price);
        iv_czyh = itemView.findViewById(R.id.iv_czyh);
    }

}
