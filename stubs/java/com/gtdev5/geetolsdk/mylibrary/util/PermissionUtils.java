// Stand-in for the maker's SDK class com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils: runtime
// permission check, request, result sorting (granted / denied / denied with "don't ask again") and
// the app's settings page.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> denied(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (!checkPermission(context, p)) {
                list.add(p);
            }
        }
        return list;
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> list = denied(activity, permissions);
        if (!list.isEmpty()) {
            ActivityCompat.requestPermissions(activity, list.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> list = denied(activity, permissions);
        if (list.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] deniedArr = list.toArray(new String[0]);
        for (String p : deniedArr) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(deniedArr);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDown(deniedArr);
    }

    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
