/*
 * Adapts Matisse's picture-loading calls to Glide requests bound to the given context, with one
 * request shape for grid thumbnails and another for full previews.
 */
package com.gtdev5.app_lock.feedback.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse's picture loader on top of Glide 4.
 */
public class MyGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Thumbnails decode as a Bitmap sized resize×resize and centre-cropped to fill the square
        // cell. Matisse's placeholder shows until the load ends.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .placeholder(placeholder)
                        .override(resize, resize)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Previews are scaled to fit within resizeX×resizeY with fitCenter, so the whole picture
        // stays visible. No placeholder is set here.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .fitCenter())
                .into(imageView);
    }
}
