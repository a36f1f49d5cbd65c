/*
 * Connects AddSecurityActivity's seven view fields (header, question label, answer box, cancel and
 * confirm buttons, back arrow and title) to views in its layout, and clears them again under
 * ButterKnife's Unbinder contract. The one-argument constructor searches the activity window's
 * decor view, while the two-argument form searches any given root. A missing id or a view of the
 * wrong type makes findRequiredViewAsType throw an error naming the field. unbind nulls every
 * field and may run only once.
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

public class AddSecurityActivity_ViewBinding implements Unbinder {
    private AddSecurityActivity target;

    public AddSecurityActivity_ViewBinding(AddSecurityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddSecurityActivity_ViewBinding(AddSecurityActivity target, View source) {
        this.target = target;

        // The header layout and title use the shared ids head_relative and head_titles, the same
        // ids other screens bind.
        target.head_layout = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_layout'", RelativeLayout.class);
        target.tv_question = Utils.findRequiredViewAsType(source, R.id.security_question, "field 'tv_question'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.security_editText, "field 'editText'", EditText.class);
        target.cancle = Utils.findRequiredViewAsType(source, R.id.security_cancle, "field 'cancle'", Button.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.security_confirm, "field 'confirm'", Button.class);
        target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
        target.head_title = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'head_title'", TextView.class);
    }

    @Override
    public void unbind() {
        AddSecurityActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_layout = null;
        target.tv_question = null;
        target.editText = null;
        target.cancle = null;
        target.confirm = null;
        target.head_back = null;
        target.head_title = null;
    }
}
