// Stand-in for the maker's SDK class com.gtdev5.geetolsdk.mylibrary.widget.BaseDialog: a no-title
// dialog whose content view (getContentViewId) is set and init() run on the first show(); the window
// width is setWidthScale() x screen width when above 0; the enter / exit AnimatorSets, when given,
// run on the content view (dismiss waits for the exit animation).
package com.gtdev5.geetolsdk.mylibrary.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

    private View mContentView;
    private boolean mDismissing;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected abstract void init();

    protected abstract float setWidthScale();

    protected abstract int getContentViewId();

    protected abstract AnimatorSet setEnterAnim();

    protected abstract AnimatorSet setExitAnim();

    @Override
    public void show() {
        if (mContentView == null) {
            mContentView = LayoutInflater.from(getContext()).inflate(getContentViewId(), null);
            setContentView(mContentView);
            init();
        }
        mDismissing = false;
        super.show();
        float scale = setWidthScale();
        Window window = getWindow();
        if (scale > 0 && window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * scale);
            window.setAttributes(lp);
        }
        AnimatorSet enter = setEnterAnim();
        if (enter != null) {
            enter.setTarget(mContentView);
            enter.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet exit = mContentView == null || !isShowing() ? null : setExitAnim();
        if (exit == null) {
            super.dismiss();
            return;
        }
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        exit.setTarget(mContentView);
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseDialog.super.dismiss();
            }
        });
        exit.start();
    }
}
