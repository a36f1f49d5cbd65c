/*
 * Attaches the forgot-answer screen's header, question text, answer field and cancel and confirm
 * buttons to ForgetPwdActivity, and clears them on unbind. Binding happens once in the
 * constructor, and unbind undoes it exactly once.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * Delegates to the two-argument constructor with the decor view, so every lookup searches the
   * full window content.
   */
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is absent or has another view type, so the layout must contain
   * all seven views.
   */
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
    this.target = target;

    target.head_Relative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_Relative'", RelativeLayout.class);
    target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'head_title'", TextView.class);
    target.tv_Question = Utils.findRequiredViewAsType(source, R.id.forget_question, "field 'tv_Question'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.forget_editText, "field 'editText'", EditText.class);
    target.cancle = Utils.findRequiredViewAsType(source, R.id.forget_cancle, "field 'cancle'", Button.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.forget_confirm, "field 'confirm'", Button.class);
  }

  /**
   * Clears the target before nulling the fields, so a repeated call throws instead of touching the
   * activity again.
   */
  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head_Relative = null;
    target.head_back = null;
    target.head_title = null;
    target.tv_Question = null;
    target.editText = null;
    target.cancle = null;
    target.confirm = null;
  }
}
