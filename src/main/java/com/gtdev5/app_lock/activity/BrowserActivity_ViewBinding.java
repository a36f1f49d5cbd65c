/*
 * Connects BrowserActivity's WebView, title text and progress bar to views in its layout, and
 * clears them again under ButterKnife's Unbinder contract. The one-argument constructor searches
 * the window's decor view. A missing id or a wrong view type throws an error naming the field.
 * unbind nulls every field and may run only once.
 */
package com.gtdev5.app_lock.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  public BrowserActivity_ViewBinding(BrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
    this.target = target;

    target.wvHelp = Utils.findRequiredViewAsType(source, R.id.wv_help, "field 'wvHelp'", WebView.class);
    target.tv_title_tetxt = Utils.findRequiredViewAsType(source, R.id.tv_title_tetxt, "field 'tv_title_tetxt'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BrowserActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvHelp = null;
    target.tv_title_tetxt = null;
    target.progressBar = null;
  }
}
