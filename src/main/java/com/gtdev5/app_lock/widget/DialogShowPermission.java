/*
 * Shows a dialog that cannot be cancelled and asks for usage access. It is built on the SDK dialog
 * template, supplying the layout, no enter or exit animations, a width scale of 0.85, and a click
 * handler for its single button. The button dismisses the dialog before calling the listener, so
 * the listener runs with the dialog already gone; if no listener is set, the button only closes
 * the dialog.
 */
package com.gtdev5.app_lock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.Button;

import com.gtdev5.app_lock.R;

/**
 * Explains that the app needs usage access (to see which app is in front); its button hands on
 * to the settings through the listener.
 */
public class DialogShowPermission extends BaseDialog {

    private onClickListener mOnClickListener;

    public DialogShowPermission(Context context) {
        super(context);
        // With cancelable set to false, neither the back key nor a touch outside closes the
        // dialog, so the button is the only way out.
        setCancelable(false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_show_permission;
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
        return 0.85f;
    }

    @Override
    protected void init() {
        Button go = findViewById(R.id.show_permission_go);
        go.setOnClickListener(v -> {
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onClick();
            }
        });
    }

    public interface onClickListener {
        void onClick();
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
