/*
 * Binds SplashActiviy's bottom layout and ad container from its view tree and releases them again
 * on unbind.
 */
package com.gtdev5.app_lock.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;

public class SplashActiviy_ViewBinding implements Unbinder {
  private SplashActiviy target;

  public SplashActiviy_ViewBinding(SplashActiviy target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActiviy_ViewBinding(SplashActiviy target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type.
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mBottomLayout'", LinearLayout.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mAdLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashActiviy target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomLayout = null;
    target.mAdLayout = null;
  }
}
