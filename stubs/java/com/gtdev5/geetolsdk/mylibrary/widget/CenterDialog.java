// Stand-in for the maker's SDK class com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog: a no-title
// dialog in the middle of the screen showing the given layout; clicks on the given view ids go to
// the OnCenterItemClickListener (and also dismiss the dialog when the flag is true).
package com.gtdev5.geetolsdk.mylibrary.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CenterDialog extends Dialog implements View.OnClickListener {

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }

    private final boolean mDismissOnClick;
    private OnCenterItemClickListener mListener;

    public CenterDialog(Activity activity, int layoutResId, int[] ids, boolean flag) {
        super(activity);
        mDismissOnClick = flag;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
        if (ids != null) {
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mDismissOnClick) {
            dismiss();
        }
        if (mListener != null) {
            mListener.OnCenterItemClick(this, view);
        }
    }
}
