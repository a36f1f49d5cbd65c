/*
 * Attaches the prompt text and the gesture pattern view in the create-pattern layout to
 * CreatePwdActivity and clears them on unbind. The one-argument constructor searches the window's
 * decor view, and unbind may run only once.
 */
package com.gtdev5.app_lock.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.view.LockPatternViewGroup;

public class CreatePwdActivity_ViewBinding implements Unbinder {
  private CreatePwdActivity target;

  public CreatePwdActivity_ViewBinding(CreatePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreatePwdActivity_ViewBinding(CreatePwdActivity target, View source) {
    this.target = target;

    // Both views are required. A missing create_text or create_pwd id throws here, before the
    // activity uses the fields.
    target.textView = Utils.findRequiredViewAsType(source, R.id.create_text, "field 'textView'", TextView.class);
    target.mLockPatternViewGroup = Utils.findRequiredViewAsType(source, R.id.create_pwd, "field 'mLockPatternViewGroup'", LockPatternViewGroup.class);
  }

  @Override
  public void unbind() {
    CreatePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.mLockPatternViewGroup = null;
  }
}
