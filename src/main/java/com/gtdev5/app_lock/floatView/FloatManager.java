/*
 * Holds the application's WindowManager in a lazily created singleton so floating views can be
 * added, repositioned or removed from any caller. Both operations catch the WindowManager's
 * exceptions and report them as false instead of throwing.
 */
package com.gtdev5.app_lock.floatView;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗管理：在 WindowManager 上添加、移除悬浮视图。
 */
public class FloatManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FloatManager mInstance;
    private final WindowManager mWindowManager;

    private FloatManager(Context context) {
        // The application context is used so the singleton keeps no reference to the Activity or
        // Service that first asked for it.
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static FloatManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (FloatManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 添加悬浮视图；已添加过的视图只更新布局参数
     */
    public boolean addView(View view, WindowManager.LayoutParams params) {
        try {
            // A view with a parent is taken as already attached, so a second addView only applies
            // the new params, for example new x and y after a drag.
            if (view.getParent() != null) {
                mWindowManager.updateViewLayout(view, params);
            } else {
                mWindowManager.addView(view, params);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 移除悬浮视图；未添加过的视图忽略
     */
    public boolean removeView(View view) {
        try {
            // Removing a view that was never added throws; the exception is caught and reported as
            // false.
            mWindowManager.removeView(view);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
