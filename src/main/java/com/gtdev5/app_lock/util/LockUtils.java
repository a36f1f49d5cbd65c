/*
 * Checks whether this app holds usage-stats access, and whether the system offers a settings
 * screen where it can be granted. Callers can use the second check to decide whether sending the
 * user to that screen can work.
 */
package com.gtdev5.app_lock.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public class LockUtils {
    /**
     * 判断是否开启使用统计额权限
     */
    public static boolean isSatAccessPermissionSet(Context context) {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                final PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception mE) {
                mE.printStackTrace();
                granted = false;
            }
        } else {
            granted = true;
        }
        return granted;
    }

    /**
     * 判断系统中是否存在使用情况访问权限的设置页面
     */
    public static boolean hasUsageAccessOption(Context context) {
        boolean hasOption = false;
        // Below API 21 the result is false without any query. From 21 on, it is true when at least
        // one activity resolves ACTION_USAGE_ACCESS_SETTINGS under MATCH_DEFAULT_ONLY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                hasOption = true;
            } else {
                hasOption = false;
            }
        }
        return hasOption;
    }
}
