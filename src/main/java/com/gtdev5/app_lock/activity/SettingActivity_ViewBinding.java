/*
 * Attaches SettingActivity's six view fields to their layout views by id and releases them on
 * unbind. The views are looked up under a given root, or under the window's decor view by default.
 * A missing or wrongly typed view fails at construction. unbind may be called only once.
 */
package com.gtdev5.app_lock.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The content view must already be set, since the decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.head_Relative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_Relative'", RelativeLayout.class);
    target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
    // Here head_title is bound to head_titles, unlike SettingActivity2, where the same field name
    // maps to head_center_title.
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'head_title'", TextView.class);
    target.setting_replace = Utils.findRequiredViewAsType(source, R.id.setting_replace, "field 'setting_replace'", TextView.class);
    target.setting_update = Utils.findRequiredViewAsType(source, R.id.setting_update, "field 'setting_update'", TextView.class);
    target.setting_update_question = Utils.findRequiredViewAsType(source, R.id.setting_update_question, "field 'setting_update_question'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Repeating unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_Relative = null;
    target.head_back = null;
    target.head_title = null;
    target.setting_replace = null;
    target.setting_update = null;
    target.setting_update_question = null;
  }
}
