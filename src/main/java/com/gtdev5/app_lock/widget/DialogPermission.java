/*
 * Shows a two-button dialog from R.layout.dialog_remind and reports the choice as an int through
 * its onClickListener. The setting button gives 1 and the cancel button gives 0, the same codes
 * DialogBoot uses. Each click closes the dialog before the listener runs.
 */
package com.gtdev5.app_lock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.Button;

import com.gtdev5.app_lock.R;

public class DialogPermission extends BaseDialog {

    public DialogPermission(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_remind;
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

    private Button setting, cancle;

    @Override
    protected void init() {
        setting = findViewById(R.id.dialog_setting);
        cancle = findViewById(R.id.dialog_cancle);
        // With nothing stored in mOnClickListener, a click leaves the dialog open and reports
        // nothing, so set the listener before the dialog is shown.
        setting.setOnClickListener((v) -> {
            if (mOnClickListener != null) {
                dismiss();
                mOnClickListener.onClick(1);
            }
        });
        cancle.setOnClickListener((v) -> {
            if (mOnClickListener != null) {
                dismiss();
                mOnClickListener.onClick(0);
            }
        });
    }

    public interface onClickListener {
        void onClick(int num);
    }

    private onClickListener mOnClickListener;

    public void setOnClickListener(onClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
