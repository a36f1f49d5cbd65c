/*
 * Binds GestureSelfUnlockActivity's five view fields to views by id and clears them again in
 * unbind. The one-argument constructor searches the activity's decor view, so the layout must
 * already be set. findRequiredViewAsType throws when a view with the given id is missing, and the
 * quoted field name identifies which one.
 */
package com.gtdev5.app_lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.view.LockPatternViewGroup;
import com.gtdev5.app_lock.view.RoundAngleImageView;

public class GestureSelfUnlockActivity_ViewBinding implements Unbinder {
  private GestureSelfUnlockActivity target;

  @UiThread
  public GestureSelfUnlockActivity_ViewBinding(GestureSelfUnlockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureSelfUnlockActivity_ViewBinding(GestureSelfUnlockActivity target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.self_icon, "field 'icon'", RoundAngleImageView.class);
    target.mLockPatternViewGroup = Utils.findRequiredViewAsType(source, R.id.self_lockpattern, "field 'mLockPatternViewGroup'", LockPatternViewGroup.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.self_relative, "field 'relativeLayout'", LinearLayout.class);
    // The header view with id head_back is bound to the field skin, which the activity uses as its
    // colour-cycling button.
    target.skin = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'skin'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.head_right_title, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureSelfUnlockActivity target = this.target;
    // A second call to unbind throws. Nulling target first is what lets a repeated call detect
    // this, and clearing each field stops the activity from holding its views afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.mLockPatternViewGroup = null;
    target.relativeLayout = null;
    target.skin = null;
    target.textView = null;
  }
}
