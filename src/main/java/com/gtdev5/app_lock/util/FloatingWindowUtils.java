/*
 * Checks and requests the draw-over-other-apps permission. Below Android 6.0 (M) the check always
 * returns true and the request does nothing. From M on, the request opens the system overlay
 * settings page for this package as an activity started for a result.
 */
package com.gtdev5.app_lock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗（在其他应用上层显示）权限。
 */
public class FloatingWindowUtils {

    /** 跳转悬浮窗设置的请求码，MainActivity.onActivityResult 处理 */
    public static final int REQUEST_CODE_OVERLAY = 1212;

    public static boolean checkFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public static void requestSettingCanDrawOverlays(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package: Uri makes the settings page open on this app's own entry instead of the
            // general list.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_CODE_OVERLAY);
        }
    }
}
