/*
 * Groups checks and actions around starting this app's activities from the background. These cover
 * opening a vendor settings screen, bringing the app's task forward, and reading whether
 * background starts are allowed, either through app-ops or through a vendor content provider. Each
 * method catches its failures and turns them into null, false or no action. A false result
 * therefore means "not permitted or not known" rather than a definite denial.
 */
package com.gtdev5.app_lock.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

public class BackgroundLaunchHelper {

    private static final String TAG = "BackgroundLaunch";

    /**
     * Builds an intent only when getMobileType names one of the two handled types. The component
     * itself comes from MobileInfoUtils.jumpStartInterface. Other types, or any exception, give
     * null.
     */
    public static Intent jumpStartInterface(Context context) {
        Intent intent = null;
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = null;
            if (MobileInfoUtils.getMobileType().equals("Xiaomi")) {
                cn = new ComponentName("com.miui.securitycenter", "com.miui.optimizemanage.MainActivity");
            } else if (MobileInfoUtils.getMobileType().equals("HUAWEI")) {
                cn = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.spacecleanner.SpaceCleanActivity");
            }
            if (cn != null) {
                intent = localIntent;
                intent.setComponent(MobileInfoUtils.jumpStartInterface());
            }
        } catch (Exception e) {
        }

        return intent;
    }

    /**
     * 是否需要手动->设置自动启动管理
     */
    public static boolean isNeedSetPhone() {
        String phoneType = MobileInfoUtils.getMobileType();

        switch (phoneType) {
            case "Xiaomi":
                return true;

            case "HUAWEI":
                return true;
        }
        return false;

    }

    /**
     * Scans up to 20 running tasks for one whose base activity belongs to this app. On the first
     * match it moves that task to the front, starts the given activity in a new task kept out of
     * recents, and returns. It does nothing if no task matches or if anything throws, Errors
     * included.
     */
    public static void isRunningForegroundToApp(Context context, Class activity) {
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
            for (ActivityManager.RunningTaskInfo info : runningTasks) {
                if (info.baseActivity.getPackageName().equals(context.getPackageName())) {//如果第一个activity是运行的app
                    int taskId = info.id;
                    Log.d(TAG, "timerTask  pid " + taskId);
                    Log.d(TAG, "timerTask  processName " + info.topActivity.getPackageName());
                    Log.d(TAG, "timerTask  getPackageName " + context.getPackageName());
                    // MOVE_TASK_WITH_HOME also places the home screen behind the task, so leaving
                    // the task returns to home.
                    activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);

                    Intent intent = new Intent(context, activity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    return;
                }
            }
        } catch (Exception | Error e) {
        }
    }


    /**
     * 是否允许后台启动
     */
    public static boolean
    canBackgroundStart(Context context) {
        // Below API 27 the method returns false without making any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            AppOpsManager ops = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class clazz = ops.getClass();
                Method checkOpNoThrowMethod;

                // checkOpNoThrow is called by reflection with an int op code, which is passed as
                // it stands. Any reflection or invocation failure returns false.
                checkOpNoThrowMethod = clazz
                        .getMethod("checkOpNoThrow", int.class, int.class, String.class);

                int opInt = 10021;

                Object result = checkOpNoThrowMethod.invoke(ops, opInt, Process.myUid(),
                        context.getPackageName());
                int currentMode = (Integer) result;
                // Only MODE_ALLOWED counts as permitted; every other mode returns false.
                return currentMode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    /**
     * 判断vivo手机后台开启activity是否开启
     */
    public static boolean getvivoBgStartActivityPermissionStatus(Context context) {
        // Queries a vendor permission provider for this package's row and reads currentstate from
        // the first row. Any value other than 1 counts as allowed. No provider, no row, or any
        // Throwable returns false.
        String pkgName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgName};
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int currentmode = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    // The cursor is closed on both row paths before returning.
                    cursor.close();
                    return currentmode != 1;
                } else {
                    cursor.close();
                    return false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

}
