/*
 * Connects ChangeUnLockActivity's header, back arrow, title and its two option texts (number and
 * gesture) to views in its layout, and clears them again under ButterKnife's Unbinder contract.
 * The one-argument constructor searches the activity window's decor view, while the two-argument
 * form searches any given root. A missing id or a wrong view type makes findRequiredViewAsType
 * throw an error naming the field. unbind nulls every field and may run only once.
 */
package com.gtdev5.app_lock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gtdev5.app_lock.R;

public class ChangeUnLockActivity_ViewBinding implements Unbinder {
    private ChangeUnLockActivity target;

    public ChangeUnLockActivity_ViewBinding(ChangeUnLockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChangeUnLockActivity_ViewBinding(ChangeUnLockActivity target, View source) {
        this.target = target;

        target.head_Relative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_Relative'", RelativeLayout.class);
        target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
        target.head_title = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'head_title'", TextView.class);
        // The number and gesture options are bound as TextViews, not Buttons, because the activity
        // sets compound drawables on them.
        target.btn_Num = Utils.findRequiredViewAsType(source, R.id.switch_number, "field 'btn_Num'", TextView.class);
        target.btn_Guesture = Utils.findRequiredViewAsType(source, R.id.switch_gesture, "field 'btn_Guesture'", TextView.class);
    }

    @Override
    public void unbind() {
        ChangeUnLockActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_Relative = null;
        target.head_back = null;
        target.head_title = null;
        target.btn_Num = null;
        target.btn_Guesture = null;
    }
}
