/*
 * RecyclerView adapter for Gds membership items, showing each item's name and price. The selected
 * item is drawn in the theme colour and the others in neutral colours. It keeps the caller's list
 * directly and records the selected item's gid while binding. Row clicks are reported by the
 * position stored in each row's tag. getPid returns the recorded gid as a string.
 */
package com.gtdev5.app_lock.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.holder.MemberHolder;
import com.gtdev5.app_lock.mvp.MyOnItemClickListener;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<Gds> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holds the selected item's gid as text. It is null until a selected item has been bound.
     */
    private String str;

    public MemberAdapter(Context mContext, List<Gds> list) {
        this.mContext = mContext;
        // The list is kept by reference and must not be null, since getItemCount calls size on it.
        this.mData = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_member, parent, false);
        MemberHolder memberHolder = null;
        if (view != null) {
            memberHolder = new MemberHolder(view);
            view.setOnClickListener(this);
        }
        return memberHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberHolder) {
            Gds gds = mData.get(position);
            MemberHolder itemHolder = (MemberHolder) holder;
            itemHolder.time.setText(gds.getName());
            // The price is shown after a fixed currency sign character, so a price of 30 appears
            // as that sign followed by 30.
            itemHolder.price.setText("\uffe5" + gds.getPrice());
            if (gds.isSelect()) {
                itemHolder.linearLayout.setBackgroundResource(R.mipmap.xuanzhnog);
                itemHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.bg_theme_lightgreen));
                itemHolder.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_theme_lightgreen));
                itemHolder.price.setTextColor(ContextCompat.getColor(mContext, R.color.bg_theme_lightgreen));
                // Overwritten whenever a selected item binds, so it ends as the gid of the last
                // selected row bound.
                str = String.valueOf(gds.getGid());
            } else {
                itemHolder.linearLayout.setBackgroundResource(R.mipmap.weixuan);
                itemHolder.time.setTextColor(ContextCompat.getColor(mContext, R.color.member_text));
                itemHolder.line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line_bg));
                itemHolder.price.setTextColor(ContextCompat.getColor(mContext, R.color.member_text));
            }
            // The position tag is what onClick casts to int and passes on.
            itemHolder.itemView.setTag(position);
        }
    }

    public String getPid() {
        return str;
    }

    @Override
    public int getItemCount() {
        return mData.size() > 0 ? mData.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // With no listener registered, the click does nothing.
            onItemClickListener.onItemcLick(v, (int) v.getTag());
        }
    }

    private MyOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
