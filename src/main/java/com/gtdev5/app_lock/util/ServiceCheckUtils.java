/*
 * Reports whether a service with the given fully qualified class name appears in ActivityManager's
 * running-service list. Any null input or null system answer gives false.
 */
package com.gtdev5.app_lock.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判断服务是否在运行。
 */
public class ServiceCheckUtils {

    /**
     * @param className 服务的完整类名
     */
    public static boolean isServiceWorked(Context context, String className) {
        if (context == null || className == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list rather than a capped number of entries. From
        // Android 8.0 the platform returns only the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The class name must match exactly, so a simple name without its package never
            // matches.
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
