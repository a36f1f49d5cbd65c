/*
 * Picks a vendor settings screen to open for the two phone types that
 * MobileInfoUtils.getMobileType reports by name, and tells callers whether that manual step
 * applies to this device.
 */
package com.gtdev5.app_lock.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class BackGroundManagerUtils {

    /**
     * Returns null for any other phone type, or if building the intent throws, so callers must
     * check for null before startActivity. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
     * start the screen.
     */
    public static Intent jumpStartInterface(Context context) {
        Intent intent = null;
        try {
            Intent localIntent = new Intent();
            ComponentName cn = null;
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (MobileInfoUtils.getMobileType().equals("Xiaomi")) {
                cn = new ComponentName("com.miui.securitycenter", "com.miui.optimizemanage.MainActivity");
            } else if (MobileInfoUtils.getMobileType().equals("HUAWEI")) {
                cn = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.spacecleanner.SpaceCleanActivity");
            }
            if (cn != null) {
                intent = localIntent;
                intent.setComponent(cn);

            }
        } catch (Exception e) {
        }
        return intent;
    }

    /**
     * 是否需要手动->设置自动启动管理
     */
    public static boolean isNeedSetPhone() {
        // True only for the same two type strings that jumpStartInterface handles, so the two
        // methods agree on which devices get a settings target.
        String phoneType = MobileInfoUtils.getMobileType();
        switch (phoneType) {
            case "Xiaomi":
                return true;

            case "HUAWEI":
                return true;
        }
        return false;

    }
}
