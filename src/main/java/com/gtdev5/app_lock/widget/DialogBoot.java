/*
 * Shows a two-button dialog from R.layout.dialog_boot and reports which button was pressed through
 * its own onClickListener interface. The cancel button yields 0 and the setting button yields 1.
 * Each click closes the dialog before calling the listener. A caller can replace the tip text with
 * setTextTip.
 */
package com.gtdev5.app_lock.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.gtdev5.app_lock.R;

public class DialogBoot extends BaseDialog {
    public DialogBoot(Context context) {
        super(context);
    }
    private Button cancle, setting;

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_boot;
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
        cancle = findViewById(R.id.dialog_cancle);
        setting = findViewById(R.id.dialog_setting);
        // Both handlers check for a listener first, so with no listener set a click neither
        // dismisses the dialog nor reports anything; set the listener before showing.
        cancle.setOnClickListener(v -> {
            if (onClickListener != null) {
                dismiss();
                onClickListener.onClick(0);
            }
        });
        setting.setOnClickListener(v -> {
            if (onClickListener != null) {
                dismiss();
                onClickListener.onClick(1);
            }
        });
    }
    public void setTextTip(String tip) {
        ((TextView) findViewById(R.id.tv_bootdialog_tip)).setText(tip);
    }
    public interface onClickListener {
        void onClick(int num);
    }

    private onClickListener onClickListener;

    public void setOnClickListener(DialogBoot.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


}
