/*
 * Rebuilds the picture list from the Gson text in the Intent, hands it to a pager adapter whose
 * listener closes the screen, and opens at the requested page.
 */
package com.gtdev5.app_lock.feedback.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.feedback.adapter.ImagePagerAdapter;
import com.gtdev5.geetolsdk.mylibrary.beans.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer: int extra "pos" (first picture shown) and String extra "datas"
 * (Gson text of a List<ImageBean>). A tap on a picture closes it.
 */
public class ImagesVIewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_view);
        ViewPager viewPager = findViewById(R.id.images_view_pager);

        List<ImageBean> images = null;
        String json = getIntent().getStringExtra("datas");
        if (json != null) {
            try {
                images = new Gson().fromJson(json, new TypeToken<List<ImageBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing extra or text Gson cannot parse leaves images null, so the pager shows an
        // empty list instead of failing.
        if (images == null) {
            images = new ArrayList<>();
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, images);
        adapter.setListener(this::finish);
        viewPager.setAdapter(adapter);
        int pos = getIntent().getIntExtra("pos", 0);
        // An out-of-range pos keeps the first page: with two pictures, pos 3 or -1 is ignored. A
        // valid pos jumps straight there without the slide animation.
        if (pos >= 0 && pos < images.size()) {
            viewPager.setCurrentItem(pos, false);
        }
    }
}
