/*
 * Fills CreateGestureActivity's five view fields by id from a root view and sets them back to null
 * on unbind.
 */
package com.gtdev5.app_lock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.view.LockPatternViewGroup;

public class CreateGestureActivity_ViewBinding implements Unbinder {
    private CreateGestureActivity target;

    public CreateGestureActivity_ViewBinding(CreateGestureActivity target) {
        // With no root view given, the window's decor view is used as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public CreateGestureActivity_ViewBinding(CreateGestureActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted string names the field in that error.
        target.head_Relative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_Relative'", RelativeLayout.class);
        target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
        target.head_title = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'head_title'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.switch_gesture_text, "field 'textView'", TextView.class);
        target.mLockPatternViewGroup = Utils.findRequiredViewAsType(source, R.id.switch_gesture_pwd, "field 'mLockPatternViewGroup'", LockPatternViewGroup.class);
    }

    @Override
    public void unbind() {
        CreateGestureActivity target = this.target;
        // Unbinding is allowed only once; a second call throws because the target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_Relative = null;
        target.head_back = null;
        target.head_title = null;
        target.textView = null;
        target.mLockPatternViewGroup = null;
    }
}
