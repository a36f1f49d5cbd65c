/*
 * Places a plain, empty View as a 1×1 pixel overlay window at the top-left of the screen and
 * removes it again. The constructor creates the view and fetches the FloatManager instance once.
 * show builds fresh layout params on each call and passes both to addView, and hide passes the
 * same view to removeView.
 */
package com.gtdev5.app_lock.floatView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatView extends FrameLayout {

    private Context mContext;

    private View mView;

    private WindowManager.LayoutParams mParams;
    private FloatManager mWindowManager;

    public FloatView(Context context) {
        super(context);
        mContext = context;

        mView = new View(mContext);

        mWindowManager = FloatManager.getInstance(mContext);
    }

    public void show() {
        mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.x = 0;
        mParams.y = 0;
        // From O on, apps must use TYPE_APPLICATION_OVERLAY for overlays; older versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mParams.format = PixelFormat.RGBA_8888;
        // The window takes no focus and lets touches outside it pass to windows behind, while
        // still being told about those outside touches.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mParams.width = 1;
        mParams.height = 1;

        if (null != mWindowManager && null != mView) {
            mWindowManager.addView(mView, mParams);
        }
    }

    public void hide() {
        if (mWindowManager != null) mWindowManager.removeView(mView);
    }
}
