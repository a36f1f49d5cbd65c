/*
 * Asks whether to download, using R.layout.dialog_download, and reports the answer as a boolean:
 * the ok view gives true and the cancel view gives false. Each click dismisses the dialog before
 * calling the listener.
 */
package com.gtdev5.app_lock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.TextView;

import com.gtdev5.app_lock.R;

public class DialogDownLoadAPK extends BaseDialog {
    private TextView cancle, dowload;

    public DialogDownLoadAPK(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_download;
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
        cancle = findViewById(R.id.tv_cancel);
        dowload = findViewById(R.id.tv_ok);
        // A click does anything only when a listener is set; without one the dialog stays open and
        // nothing is reported.
        cancle.setOnClickListener((v) -> {
            if (onClickListener != null) {
                dismiss();
                onClickListener.onClick(false);
            }
        });
        dowload.setOnClickListener((v) -> {
            if (onClickListener != null) {
                dismiss();
                onClickListener.onClick(true);
            }
        });
    }

    public interface onClickListener {
        void onClick(boolean isOK);
    }

    private onClickListener onClickListener;

    /**
     * Replaces any earlier listener, so only the last one set receives clicks.
     */
    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
