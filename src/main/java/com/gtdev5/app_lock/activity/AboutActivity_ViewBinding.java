/*
 * Connects AboutActivity's five view fields to views in its layout and clears them again under
 * ButterKnife's Unbinder contract. The one-argument constructor searches the activity window's
 * decor view, while the two-argument form searches any root it is given. Each lookup requires the
 * id to exist with the expected type; otherwise findRequiredViewAsType throws an error naming the
 * field. unbind nulls every field and may run only once.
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

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        target.head_Relative = Utils.findRequiredViewAsType(source, R.id.head_relative, "field 'head_Relative'", RelativeLayout.class);
        target.head_back = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'head_back'", ImageView.class);
        // The title is looked up under the id head_titles, which must match the id used in the
        // layout.
        target.head_title = Utils.findRequiredViewAsType(source, R.id.head_titles, "field 'head_title'", TextView.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'version'", TextView.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.about_check, "field 'check'", Button.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_Relative = null;
        target.head_back = null;
        target.head_title = null;
        target.version = null;
        target.check = null;
    }
}
