/*
 * RecyclerView adapter that shows CommLockInfo entries as an app icon plus app name. It reports
 * row clicks to a MyOnItemClickListener together with the row position. setLockInfos replaces the
 * whole list and refreshes the view. Each bound row stores its position in the view tag, and the
 * adapter's single click handler reads it back.
 */
package com.gtdev5.app_lock.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.bean.CommLockInfo;
import com.gtdev5.app_lock.holder.ItemHolder;
import com.gtdev5.app_lock.mvp.MyOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AppInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<CommLockInfo> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    public AppInfoAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        // Fetched once here and reused in onBindViewHolder to load each row's application icon.
        packageManager = mContext.getPackageManager();
    }

    public void setLockInfos(List<CommLockInfo> lockInfos) {
        if (null != mData) {
            mData.clear();
        }
        // Items go into the adapter's own list, so later changes to the passed list only show
        // after another setLockInfos call. lockInfos must not be null.
        mData.addAll(lockInfos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_appinfo, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        // The adapter itself is the click listener for every row. Rows are told apart only by the
        // tag set in onBindViewHolder.
        if (view != null)
            view.setOnClickListener(this);
        return itemHolder;
    }

    private PackageManager packageManager;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            CommLockInfo c = mData.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.icon.setImageDrawable(packageManager.getApplicationIcon(c.getAppInfo()));
            itemHolder.textView.setText(c.getAppName());
            // The tag is the position boxed as an Integer, which onClick unboxes with an int cast.
            itemHolder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() > 0 ? mData.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // When no listener has been registered, clicks are ignored.
            onItemClickListener.onItemcLick(v, (int) v.getTag());
        }
    }

    private MyOnItemClickListener onItemClickListener;

    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
