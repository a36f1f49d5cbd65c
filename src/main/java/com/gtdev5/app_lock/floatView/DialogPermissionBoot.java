/*
 * Shows a two-button dialog and reports which button was pressed. init binds both buttons and the
 * title from the layout that getContentViewId names. It wires both buttons to the one listener set
 * through setOnClickListener. The dialog asks for 0.9 as its width scale.
 */
package com.gtdev5.app_lock.floatView;

import android.animation.AnimatorSet;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog;

public class DialogPermissionBoot extends BaseDialog {

    private Button cancle;
    private Button setting;
    private TextView mTitleTv;
    /**
     * Stays null until setOnClickListener is called; while it is null, neither button reacts or
     * dismisses the dialog.
     */
    private onClickListener onClickListener;

    public DialogPermissionBoot(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        cancle=findViewById(R.id.dialog_cancle);
        setting=findViewById(R.id.dialog_setting);
        mTitleTv = findViewById(R.id.title_tv);

        // Dismisses before calling back, so onClick(0) runs with the dialog already closed.
        cancle.setOnClickListener((v) -> {
            if (onClickListener != null) {
                this.dismiss();
                onClickListener.onClick(0);
            }
        });

        setting.setOnClickListener((v) -> {
            if (onClickListener != null) {
                this.dismiss();
                onClickListener.onClick(1);
            }
        });
    }

    /**
     * Needs init to have bound mTitleTv first.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected float setWidthScale() {
        return 0.9f;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_permisson_boot;
    }

    @Override
    protected AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    protected AnimatorSet setExitAnim() {
        return null;
    }


    /**
     * index is 0 for the cancle button and 1 for the setting button.
     */
    public interface onClickListener {
        void onClick(int index);
    }

}
