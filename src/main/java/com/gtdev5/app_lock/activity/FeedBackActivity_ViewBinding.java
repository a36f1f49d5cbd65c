/*
 * Attaches the feedback screen's header, content and phone inputs, submit button and contact text
 * to FeedBackActivity, and nulls them on unbind. The lookups start from the view passed in, or
 * from the window's decor view when only the activity is given.
 */
package com.gtdev5.app_lock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * The layout must already be set on the activity, because all seven views are required and a
   * missing one throws.
   */
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.head_Relative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_Relative'", RelativeLayout.class);
    target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'head_title'", TextView.class);
    // The input and button fields map to ids with a fed_ prefix, not to ids named after the
    // fields.
    target.ed_content = Utils.findRequiredViewAsType(source, R.id.fed_content, "field 'ed_content'", EditText.class);
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.fed_phone, "field 'ed_phone'", EditText.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.fed_btn, "field 'btn_confirm'", Button.class);
    target.tv_Customer = Utils.findRequiredViewAsType(source, R.id.fed_customer, "field 'tv_Customer'", TextView.class);
  }

  /**
   * Throws when called a second time, because the target was cleared on the first call.
   */
  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_Relative = null;
    target.head_back = null;
    target.head_title = null;
    target.ed_content = null;
    target.ed_phone = null;
    target.btn_confirm = null;
    target.tv_Customer = null;
  }
}
