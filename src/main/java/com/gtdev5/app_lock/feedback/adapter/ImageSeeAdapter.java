/*
 * Shows a read-only grid of ImageBean images, using the chooser's tile layout with its delete icon
 * hidden. Each non-empty path is loaded center-cropped with Glide, either as given or prefixed
 * with a base address kept in preferences.
 */
package com.gtdev5.app_lock.feedback.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gtdev5.app_lock.R;
import com.gtdev5.geetolsdk.mylibrary.beans.ImageBean;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.List;

public class ImageSeeAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {
    Context mcontext;
    public ImageSeeAdapter(List<ImageBean> datas, Context context) {
        super(R.layout.su_item_image_choose_layout,datas);
        mcontext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {

        helper.setVisible(R.id.iv_del,false);
        ImageView imageView = helper.getView(R.id.iv);
        String imgurl = item.getPath();
        // For an empty path no load is started, and the image view keeps what it had.
        if (Utils.isNotEmpty(imgurl)) {
            // Paths containing "oss" are loaded as they are; every other path is treated as
            // relative to the stored base.
            if (imgurl.contains("oss")) {
                RequestOptions options = new RequestOptions();
                options.centerCrop();

                Glide.with(mContext).load(imgurl).apply(options).into(imageView);
            } else {
                // Reads "common_url" (with a default), removes every "app/" occurrence from it and
                // appends the path. For example, a base of "h/app/" and a path of "x.png" give
                // "h/x.png".
                String url = SpUtils.getInstance().getString("common_url", "http://app.service.example/app/").replace("app/", "") + imgurl;
                RequestOptions options = new RequestOptions();
                options.centerCrop();
                Glide.with(mContext).load(url).apply(options).into(imageView);
            }
        }
    }
}
