/*
 * Attaches the number-password screen's header, its four dot images, its digit keys and its clear
 * and delete keys to the matching fields of the activity, and detaches them later. The
 * one-argument constructor takes the activity window's decor view as the search root and passes it
 * to the two-argument constructor. That constructor looks up every required id under the root and
 * stores each typed view in the activity. unbind may run only once per binding: it drops the held
 * target first, then sets every bound field back to null.
 */
package com.gtdev5.app_lock.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;

public class CreateNumberPwdAcivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null between construction and unbind, and unbind relies on
   * this to detect a second call.
   */
  private CreateNumberPwdAcivity target;

  /**
   * Uses the decor view so the lookups cover the whole window content. The activity's layout must
   * already be set, or the required lookups below fail.
   */
  public CreateNumberPwdAcivity_ViewBinding(CreateNumberPwdAcivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Butter Knife's findRequiredViewAsType throws if an id is missing or the view has another type.
   * The quoted field text only names the field in that error message.
   */
  public CreateNumberPwdAcivity_ViewBinding(CreateNumberPwdAcivity target, View source) {
    this.target = target;

    target.head_Relative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_Relative'", RelativeLayout.class);
    target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
    // The field name and the id differ here (head_title is bound to head_titles), so renaming
    // either one needs care.
    target.head_title = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'head_title'", TextView.class);
    target.num_text = Utils.findRequiredViewAsType(source, R.id.num_text, "field 'num_text'", TextView.class);
    target.num_point_1 = Utils.findRequiredViewAsType(source, R.id.num_point_1, "field 'num_point_1'", ImageView.class);
    target.num_point_2 = Utils.findRequiredViewAsType(source, R.id.num_point_2, "field 'num_point_2'", ImageView.class);
    target.num_point_3 = Utils.findRequiredViewAsType(source, R.id.num_point_3, "field 'num_point_3'", ImageView.class);
    target.num_point_4 = Utils.findRequiredViewAsType(source, R.id.num_point_4, "field 'num_point_4'", ImageView.class);
    target.number_1 = Utils.findRequiredViewAsType(source, R.id.number_1, "field 'number_1'", Button.class);
    target.number_2 = Utils.findRequiredViewAsType(source, R.id.number_2, "field 'number_2'", Button.class);
    target.number_3 = Utils.findRequiredViewAsType(source, R.id.number_3, "field 'number_3'", Button.class);
    target.number_4 = Utils.findRequiredViewAsType(source, R.id.number_4, "field 'number_4'", Button.class);
    target.number_5 = Utils.findRequiredViewAsType(source, R.id.number_5, "field 'number_5'", Button.class);
    target.number_6 = Utils.findRequiredViewAsType(source, R.id.number_6, "field 'number_6'", Button.class);
    target.number_7 = Utils.findRequiredViewAsType(source, R.id.number_7, "field 'number_7'", Button.class);
    target.number_8 = Utils.findRequiredViewAsType(source, R.id.number_8, "field 'number_8'", Button.class);
    target.number_9 = Utils.findRequiredViewAsType(source, R.id.number_9, "field 'number_9'", Button.class);
    target.number_10 = Utils.findRequiredViewAsType(source, R.id.number_10, "field 'number_10'", Button.class);
    // The clear and delete fields are bound to the number_clear and number_delete ids, not to ids
    // named after the fields.
    target.clear = Utils.findRequiredViewAsType(source, R.id.number_clear, "field 'clear'", Button.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.number_delete, "field 'delete'", Button.class);
  }

  @Override
  public void unbind() {
    CreateNumberPwdAcivity target = this.target;
    // A second unbind fails fast instead of nulling fields on an activity that no longer belongs
    // to this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a later call hits the check above even though
    // the local copy is still used below.
    this.target = null;

    target.head_Relative = null;
    target.head_back = null;
    target.head_title = null;
    target.num_text = null;
    target.num_point_1 = null;
    target.num_point_2 = null;
    target.num_point_3 = null;
    target.num_point_4 = null;
    target.number_1 = null;
    target.number_2 = null;
    target.number_3 = null;
    target.number_4 = null;
    target.number_5 = null;
    target.number_6 = null;
    target.number_7 = null;
    target.number_8 = null;
    target.number_9 = null;
    target.number_10 = null;
    target.clear = null;
    target.delete = null;
  }
}
