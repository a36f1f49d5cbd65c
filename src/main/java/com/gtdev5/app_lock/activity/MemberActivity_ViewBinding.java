/*
 * Binds MemberActivity's six package-private view fields to its layout by resource id and nulls
 * them on unbind. Each lookup fails if the view is missing or has the wrong type, and unbind may
 * be called only once.
 */
package com.gtdev5.app_lock.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;

public class MemberActivity_ViewBinding implements Unbinder {
  private MemberActivity target;

  public MemberActivity_ViewBinding(MemberActivity target) {
    // Searches the activity window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MemberActivity_ViewBinding(MemberActivity target, View source) {
    this.target = target;

    target.head_Relative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_Relative'", RelativeLayout.class);
    target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
    // The title here comes from head_titles, a different id from MainActivity's head_center_title.
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'head_title'", TextView.class);
    target.tv_Time = Utils.findRequiredViewAsType(source, R.id.member_time, "field 'tv_Time'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.member_recycle, "field 'recyclerView'", RecyclerView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.member_btn, "field 'btn'", Button.class);
  }

  @Override
  public void unbind() {
    MemberActivity target = this.target;
    // Once cleared, the target is null and any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_Relative = null;
    target.head_back = null;
    target.head_title = null;
    target.tv_Time = null;
    target.recyclerView = null;
    target.btn = null;
  }
}
