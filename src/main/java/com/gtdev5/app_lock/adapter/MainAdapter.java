/*
 * ListView adapter for the main screen's app list. Each CommLockInfo row shows its icon, name and
 * explanation, plus a button styled by isSetUnLock. The adapter can show every item, or only the
 * first count items when showAll is false. In that mode count is set by setCount and adjusted by
 * add and remove, so the visible window follows those edits. getView reuses row views through a
 * ViewHolder kept in the view tag and fills them through initData.
 */
package com.gtdev5.app_lock.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.bean.CommLockInfo;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面上锁数据
 */
public class MainAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommLockInfo> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private PackageManager mPackageManager;
    private CommLockInfoManager manager;
    private int count;//showAll为false时显示的条目数
    private boolean showAll;//true时显示全部数据 false时只显示count条

    public MainAdapter(Context mContext, List<CommLockInfo> mData, boolean showAll) {
        this.mContext = mContext;
        // The given items are copied into the adapter's own list, and a null list leaves the
        // adapter empty.
        if (mData != null)
            this.mData.addAll(mData);
        this.showAll = showAll;
        mPackageManager = mContext.getPackageManager();
        mInflater = LayoutInflater.from(mContext);
        manager = new CommLockInfoManager(mContext);
    }

    /**
     * 赋值
     */
    public void SetDatas(List<CommLockInfo> mData) {
        // Unlike the constructor, this keeps the caller's list by reference and leaves count as it
        // was. With showAll false, the visible rows still follow count rather than the new size.
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * 移除app
     */
    public void remove(int position) {
        // In limited mode count shrinks with the list. For example, count 3 over 5 items becomes
        // count 2 over 4 items after one removal.
        mData.remove(position);
        if (!showAll)
            count--;
        notifyDataSetChanged();
    }

    /**
     * 设置显示数量
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getAdapterCount() {
        return count;
    }

    /**
     * 添加app
     */
    public void add(CommLockInfo item, int i, boolean draw) {
        // In limited mode count grows with each add, so one more row is shown.
        if (!showAll)
            count++;
        // With draw true the item goes to index i. With draw false it goes just before the current
        // last item. If i is not below the size, it is appended. For example, with size 4, i 1 and
        // draw false, the insert lands at index 3 and the old last item stays last.
        if (mData.size() > i) {
            if (draw) {
                mData.add(i, item);
            } else {
                mData.add(mData.size() - 1, item);
            }
        } else {
            mData.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In limited mode the row count is count clamped at zero, not the list size. count must
        // not exceed mData.size(), or getItem throws for the extra rows.
        if (showAll)
            return mData.size() > 0 ? mData.size() : 0;
        else
            return count > 0 ? count : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A row view is inflated only when none is offered for reuse. Its ViewHolder is stored
            // in the tag so later calls skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.item_main_lock, null);
            holder.icon = convertView.findViewById(R.id.item_main_icon);
            holder.name = convertView.findViewById(R.id.item_main_name);
            holder.explain = convertView.findViewById(R.id.item_main_explain);
            holder.btn = convertView.findViewById(R.id.item_main_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mData.size() != 0) {
            try {
                CommLockInfo mainLock = mData.get(position);
                initData(holder.name, holder.icon, holder.explain, holder.btn, mainLock);
            } catch (Exception e) {
            }
        }
        return convertView;
    }

    private void initData(TextView name, RoundAngleImageView icon, TextView explain, TextView btn, CommLockInfo mainLock) {
        name.setText(mainLock.getAppName());
        icon.setImageDrawable(mPackageManager.getApplicationIcon(mainLock.getAppInfo()));
        explain.setText(mainLock.getExplain());
        // Apps with isSetUnLock false get the ic_tianjia background and main_btn colour. The rest
        // get ic_yichu and the theme colour.
        if (!mainLock.isSetUnLock()) {
            btn.setBackgroundResource(R.mipmap.ic_tianjia);
            btn.setTextColor(ContextCompat.getColor(mContext, R.color.main_btn));
        } else {
            btn.setBackgroundResource(R.mipmap.ic_yichu);
            btn.setTextColor(ContextCompat.getColor(mContext, R.color.bg_theme_lightgreen));
        }
        // The button shows state only and is disabled, so it performs no action of its own.
        btn.setEnabled(false);
    }

    /**
     * Holds the four row views found once per inflated row.
     */
    private class ViewHolder {
        public RoundAngleImageView icon;
        public TextView name;
        public TextView explain;
        public TextView btn;
    }
}
