/*
 * RecyclerView adapter for Gds items in a dialog, showing each item's name and price. The selected
 * item gets the highlighted background and text colour. It keeps the caller's list rather than
 * copying it, so selection flags the caller changes on Gds items show once the adapter is
 * notified. The gid of the selected item is captured while binding and exposed by getGid. Row
 * clicks go to a MyOnItemClickListener with the position read from the row's tag.
 */
package com.gtdev5.app_lock.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.holder.DialogMemberHolder;
import com.gtdev5.app_lock.mvp.MyOnItemClickListener;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;

import java.util.ArrayList;
import java.util.List;

public class DialogMemberAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<Gds> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    public DialogMemberAdapter(Context mContext, List<Gds> list) {
        this.mContext = mContext;
        // The list is kept by reference, and getItemCount calls size on it, so it must not be
        // null.
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_newmemer, parent, false);
        DialogMemberHolder holder = new DialogMemberHolder(view);
        // This holder tag is replaced by the Integer position in onBindViewHolder, and that
        // position is what onClick casts to int.
        view.setTag(holder);
        if (view != null)
            view.setOnClickListener(this);
        return holder;
    }

    private int gid;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DialogMemberHolder) {
            Gds gds = mList.get(position);
            DialogMemberHolder itemHolder = (DialogMemberHolder) holder;
            itemHolder.tv_time.setText(gds.getName());
            itemHolder.tv_price.setText(gds.getPrice());
            // The extra image is made visible only for position 1, and no branch here sets it back
            // to hidden.
            if (position == 1)
                itemHolder.iv_czyh.setVisibility(View.VISIBLE);
            if (gds.isSelect()) {
                itemHolder.linearLayout.setBackgroundResource(R.drawable.btn_vip_xuanzhong);
                itemHolder.tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.member_click_text));
                itemHolder.tv_price.setTextColor(ContextCompat.getColor(mContext, R.color.member_click_text));
                // gid takes the gid of the last selected item bound and stays 0 until a selected
                // item has been bound.
                gid = gds.getGid();
            } else {
                itemHolder.linearLayout.setBackgroundResource(R.drawable.btn_vip_weixuanzhong);
                itemHolder.tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.member_item_text));
                itemHolder.tv_price.setTextColor(ContextCompat.getColor(mContext, R.color.member_item_text));
            }
            // The position tag is read by onClick to report which row was tapped.
            itemHolder.itemView.setTag(position);
        }
    }

    public int getGid() {
        return gid;
    }

    @Override
    public int getItemCount() {
        return mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // Clicks are ignored while no listener is set.
            onItemClickListener.onItemcLick(v, (int) v.getTag());
        }
    }

    private MyOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
