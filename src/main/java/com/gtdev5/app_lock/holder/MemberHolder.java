/*
 * Keeps the container, time text, line view and price text of one member row, looked up once per
 * row view. line is held as a plain View, so only View methods such as setVisibility are reachable
 * through it.
 */
package com.gtdev5.app_lock.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;

public class MemberHolder extends RecyclerView.ViewHolder {

    public LinearLayout linearLayout;
    public TextView time;
    public View line;
    public TextView price;

    public MemberHolder(View itemView) {
        super(itemView);

        linearLayout = itemView.findViewById(R.id.member_item_linear);
        time = itemView.findViewById(R.id.member_item_time);
        line = itemView.findViewById(R.id.member_item_view);
        price = itemView.findViewById(R.id.member_item_price);
    }

}
