/*
 * Presents a confirm-or-cancel choice from R.layout.dialog_member and reports it through
 * onClickListner as a boolean: confirm gives true and cancel gives false. Both buttons dismiss the
 * dialog first and then call the listener.
 */
package com.gtdev5.app_lock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.Button;

import com.gtdev5.app_lock.R;

public class DialogMember extends BaseDialog {
    public DialogMember(Context context) {
        super(context);
    }

    private Button cancle, confirm;

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_member;
    }

    @Override
    protected AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    protected AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    protected float setWidthScale() {
        return 0.9f;
    }

    @Override
    protected void init() {
        cancle = findViewById(R.id.member_cancle);
        confirm = findViewById(R.id.member_confirm);
        // Neither button does anything until setOnClickListner has supplied a listener; the null
        // check skips the dismiss as well as the callback.
        cancle.setOnClickListener((v) -> {
            if (onClickListner != null) {
                dismiss();
                onClickListner.onClick(false);
            }
        });
        confirm.setOnClickListener((v) -> {
            if (onClickListner != null) {
                dismiss();
                onClickListner.onClick(true);
            }
        });
    }

    public interface onClickListner {
        void onClick(boolean isOK);
    }

    private onClickListner onClickListner;

    /**
     * Holds a single listener, and a later call replaces the earlier one.
     */
    public void setOnClickListner(DialogMember.onClickListner onClickListner) {
        this.onClickListner = onClickListner;
    }

}
