/*
 * Renders a feedback conversation in which each ReplyBean row uses one of two layouts, chosen by
 * the bean's item type. Each row shows a header and text. When the reply carries images, the row
 * nests a three-column ImageSeeAdapter grid. Tapping an image opens ImagesVIewActivity with the
 * tapped index and the whole image list serialized to JSON.
 */
package com.gtdev5.app_lock.feedback.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.feedback.activity.ImagesVIewActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.ReplyBean;

import java.util.List;

public class ReplyBeanAdapter extends BaseMultiItemQuickAdapter<ReplyBean, BaseViewHolder> {

    Context mcontext;
    public ReplyBeanAdapter(List<ReplyBean> datas, Context mcontext) {
        super(datas);
        this.mcontext = mcontext;

        // 1: own reply, 2: staff reply
        addItemType(1, R.layout.feed_su_item_reply_right_layout);
        addItemType(2, R.layout.feed_su_item_reply_left_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyBean item) {

        // Type 1 headers use a fixed label plus the time, and type 2 uses the staff name plus the
        // time. Any other type leaves tv_name untouched.
        switch (item.getItemType()) {

            case 1:
                helper.setText(R.id.tv_name, "我的回复 " + item.getAddtime());
                break;
            case 2:
                helper.setText(R.id.tv_name, item.getStaff() + " " + item.getAddtime());
                break;
            default:
                break;
        }

        helper.setText(R.id.tv_context,item.getDescribe());

        if (item.getImg()!=null&&item.getImg().size()>0){
            // In BaseViewHolder, setGone's boolean means visible, so true here shows the grid and
            // false in the else branch hides it.
            helper.setGone(R.id.rc_img,true);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
            RecyclerView rc_img = helper.getView(R.id.rc_img);
            rc_img.setLayoutManager(layoutManager);
            // A fresh grid adapter and layout manager are built on every bind from this reply's
            // own image list.
            ImageSeeAdapter imageAdapter = new ImageSeeAdapter( item.getImg(),mcontext);
            rc_img.setAdapter(imageAdapter);

            imageAdapter.setOnItemClickListener((adapter, view, pos) -> {

                Intent intent = new Intent(mContext, ImagesVIewActivity.class);
                intent.putExtra("pos",pos);
                // The receiving activity gets the tapped index under "pos" and the grid's full
                // list as JSON under "datas", so both keys must match there.
                intent.putExtra("datas",new Gson().toJson(adapter.getData()));
                mContext.startActivity(intent);

            });
        }else {
            helper.setGone(R.id.rc_img,false);

        }


    }
}
