/*
 * Connects MainActivity's package-private view fields to the views in its layout by resource id,
 * ButterKnife style, and clears them again on unbind. The one-argument constructor searches the
 * activity window's decor view, and each lookup fails with an exception if a view is missing or
 * has the wrong type. unbind may be called once; after that the target is null and a second call
 * throws.
 */
package com.gtdev5.app_lock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.view.MyListView;
import com.gtdev5.app_lock.view.MyScrollView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.head_relative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_relative'", RelativeLayout.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_center_title, "field 'head_title'", TextView.class);
    target.head_image = Utils.findRequiredViewAsType(source, R.id.head_right_img, "field 'head_image'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.main_no, "field 'textView'", TextView.class);
    target.lock_ListView = Utils.findRequiredViewAsType(source, R.id.main_Lock_listView, "field 'lock_ListView'", MyListView.class);
    target.unlock_ListView = Utils.findRequiredViewAsType(source, R.id.main_unlock_ListView, "field 'unlock_ListView'", MyListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.main_scrollview, "field 'scrollView'", MyScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'banner'", BGABanner.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_relative = null;
    target.head_title = null;
    target.head_image = null;
    target.textView = null;
    target.lock_ListView = null;
    target.unlock_ListView = null;
    target.scrollView = null;
    target.banner = null;
  }
}
