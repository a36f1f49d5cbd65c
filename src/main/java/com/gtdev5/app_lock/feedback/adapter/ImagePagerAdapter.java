/*
 * Pages through a list of ImageBean paths, creating a zoomable PhotoView per page that Glide loads
 * and removing it when the pager destroys the page. A null list yields zero pages. An optional
 * listener receives taps on the pages built after it is set.
 */
package com.gtdev5.app_lock.feedback.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.gtdev5.geetolsdk.mylibrary.beans.ImageBean;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<ImageBean> datas;
    private  OnItemClickListener listener;
    public ImagePagerAdapter(Context context, List<ImageBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setListener(OnItemClickListener listener) {
        // The listener is checked while each page is built, so pages instantiated before this call
        // get no click handler.
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (datas != null)
            return datas.size();
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PhotoView photoView = new PhotoView(context);
        if (listener!=null){
            photoView.setOnClickListener(v -> {
                listener.OnItemclick();
            });
        }

        Glide.with(context).load(datas.get(position).getPath()).into(photoView);
        container.addView(photoView);
        return photoView;
    }

    public int getSize() {
        if (datas != null)
            return datas.size();
        return 0;
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and
        // rebuild them all.
        return POSITION_NONE;
    }

    public interface OnItemClickListener {
        void OnItemclick();
    }
}
