/*
 * Keeps LockService running: on every broadcast it asks ServiceCheckUtils whether the service is
 * alive and starts it only when it is not. Any exception from the check or the start is swallowed,
 * so the broadcast never fails.
 */
package com.gtdev5.app_lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gtdev5.app_lock.application.MyApplication;
import com.gtdev5.app_lock.service.LockService;
import com.gtdev5.app_lock.util.ServiceCheckUtils;

public class StartReceiver extends BroadcastReceiver {
    private boolean isServiceRunning;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            isServiceRunning = ServiceCheckUtils.isServiceWorked(MyApplication.getInstance(),
                    LockService.class.getName());
            // 如果服务未开启就开启服务
            if (!isServiceRunning) {

                Intent serviceIntent = new Intent(context, LockService.class);
                // From API 26 a background start must go through startForegroundService, and
                // LockService then has to call startForeground soon after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//使用startForegroundService
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
        } catch (Exception ignored) {
        }

    }
}
