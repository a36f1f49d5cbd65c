/*
 * Membership purchase screen. It shows the current VIP time from AppConstants and lays out the
 * goods list stored by DataSaveUtils in a four-column grid. Tapping a grid item makes it the only
 * selected one, and the button passes the adapter's selected id, parsed as an integer, to pay.
 */
package com.gtdev5.app_lock.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.adapter.MemberAdapter;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.constants.AppConstants;
import com.gtdev5.app_lock.holder.SpacesItemDecoration;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import java.util.List;

public class MemberActivity extends BaseActivity {


    RelativeLayout head_Relative;
    ImageView head_back;
    TextView head_title;
    TextView tv_Time;
    RecyclerView recyclerView;
    Button btn;

    private MemberAdapter adapter;
    private List<Gds> mList;

    private static final int SDK_PAY_FLAG = 1;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_back.setImageResource(R.mipmap.back);
        head_title.setText("会员");
    }

    @Override
    protected void initDatas() {

        // The time text keeps its layout default when no VIP record is loaded.
        if (AppConstants.vip != null) {
            tv_Time.setText(AppConstants.vip.getTime());
        }
        // The grid and adapter are set up only when a goods list is stored; otherwise adapter
        // stays null.
        if (DataSaveUtils.getInstance().getAllGds() != null) {
            mList = DataSaveUtils.getInstance().getAllGds();
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new SpacesItemDecoration(8));
            adapter = new MemberAdapter(this, mList);
            recyclerView.setAdapter(adapter);
        }

    }


    @Override
    protected void initAction() {
        head_back.setOnClickListener(v -> finish());
        // With no adapter, both listeners below are skipped, so neither grid taps nor the buy
        // button do anything.
        if (adapter == null) return;
        adapter.setOnItemClickListener((view, position) -> {
            Gds gds = mList.get(position);
            gds.setSelect(true);
            // Clearing every item and then selecting the tapped one leaves exactly one selected
            // item, whatever was selected before.
            for (Gds item : mList) {
                item.setSelect(false);
            }
            gds.setSelect(true);
            adapter.notifyDataSetChanged();

        });

        btn.setOnClickListener(v -> {
            // getPid() must return a decimal integer string, because parseInt throws on anything
            // else.
            int money = Integer.parseInt(adapter.getPid());
            pay(money);
        });

    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_member;
    }

}
