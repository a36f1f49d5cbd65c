/*
 * Picks an auto-start settings screen from Build.MANUFACTURER and builds an Intent for it. When
 * the manufacturer is not in the table, it falls back to this app's system details page. getMoblie
 * and jumpStartInterface(Context) both rest on the no-argument table lookup. backTtype separately
 * reports whether the boot receiver component is enabled.
 */
package com.gtdev5.app_lock.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.gtdev5.app_lock.receiver.StartReceiver;

/**
 * 手机厂商及其“自启动管理”界面。
 */
public class MobileInfoUtils {

    /**
     * 手机厂商，即 Build.MANUFACTURER（如 "Xiaomi"、"HUAWEI"、"OPPO"）
     */
    public static String getMobileType() {
        // Null is mapped to "" so callers can lowercase the result without a check.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * 是否为已知自启动设置界面的厂商
     */
    public static boolean getMoblie() {
        return jumpStartInterface() != null;
    }

    /**
     * 1：开机自启的广播接收器已启用（用户已去过自启动设置）；0：未启用
     */
    public static int backTtype(Context context) {
        try {
            // Only an explicit ENABLED state counts as 1. A receiver left at its manifest default
            // reports DEFAULT, which gives 0.
            int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, StartReceiver.class));
            return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 厂商自启动设置界面；厂商未知时为本应用的详情设置界面
     */
    public static Intent jumpStartInterface(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the Intent be started from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = jumpStartInterface();
        if (componentName != null) {
            intent.setComponent(componentName);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The fallback opens this app's system details page, addressed by a package: Uri.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        return intent;
    }

    /**
     * 厂商自启动设置界面的组件，厂商未知时为 null
     */
    public static ComponentName jumpStartInterface() {
        // The match is exact on the lowercased name, so "HUAWEI" matches while a manufacturer
        // string with extra words does not. Two names share one component, so seven names map to
        // six screens.
        String type = getMobileType().toLowerCase();
        switch (type) {
            case "xiaomi":
                return new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            case "huawei":
            case "honor":
                return new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            case "oppo":
                return new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            case "vivo":
                return new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
            case "meizu":
                return new ComponentName("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity");
            case "samsung":
                return new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
            default:
                return null;
        }
    }
}
