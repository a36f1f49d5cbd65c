/*
 * A lazily created singleton that turns its flags into Glide RequestOptions and loads a path into
 * an ImageView. It keeps no state of its own, so the instance is only a shared entry point.
 */
package com.gtdev5.app_lock.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 加载图片（如主界面的广告图）。
 */
public class ImageLoader {

    private static volatile ImageLoader mInstance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param placeholder 加载中显示的图片资源，0 为不显示
     * @param error       加载失败显示的图片资源，0 为不显示
     * @param centerCrop  是否居中裁剪铺满
     */
    public void loadImage(Context context, ImageView imageView, String path, int placeholder, int error, boolean centerCrop) {
        // A null context or view makes the call a silent no-op.
        if (context == null || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Each RequestOptions call's result is reassigned and used. 0 means "no resource", which
        // works because 0 is never a valid Android resource id.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        if (centerCrop) {
            options = options.centerCrop();
        }
        // Glide.with ties the request to the lifecycle of the given context.
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
