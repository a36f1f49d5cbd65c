/*
 * Notification listener paired with LockService so that each restarts the other. Every
 * notification posted or removed, every start command, and every dropped connection starts
 * LockService and binds to it with BIND_IMPORTANT. onCreate must run first, because it builds the
 * intent, the connection and the foreground notification. onBind hands the system its listener
 * binder and other callers a KeepLive AIDL stub that names this service.
 */
package com.gtdev5.app_lock.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;

import com.gtdev5.app_lock.KeepLiveAidlInterface;
import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.util.ServiceCheckUtils;

public class NotificationListenerService extends android.service.notification.NotificationListenerService
{

    @Override
    public void onNotificationPosted(StatusBarNotification sbn)
    {
        // Uses notification traffic as a trigger to restart and rebind LockService.
        startService(intent);
        bindService(intent, connection, Context.BIND_IMPORTANT);
        unbind = true;
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn)
    {
        startService(intent);
        bindService(intent, connection, Context.BIND_IMPORTANT);
        unbind = true;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Starts LockService only if the class-name check finds it not running, but binds either
        // way. this.intent is used because the parameter shadows the field.
        if (!ServiceCheckUtils.isServiceWorked(this, "com.gtdev5.app_lock.service.LockService"))
        {
            startService(this.intent);
        }
        bindService(this.intent, connection, Context.BIND_IMPORTANT);
        unbind = true;
        // START_STICKY asks the system to recreate this service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // The system's bind as a notification listener gets the superclass's listener binder;
        // other binds get the KeepLive stub.
        return SERVICE_INTERFACE.equals(intent.getAction()) ? super.onBind(intent) : binder;
    }

    private ServiceConnection connection;
    private IBinder binder;
    private boolean unbind = false;
    private Intent intent;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Goes foreground first, before the intent and connection are built.
        InitNotification();
        intent = new Intent(this, LockService.class);
        connection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                // restart and rebind LockService
                startService(intent);
                bindService(intent, connection, Context.BIND_IMPORTANT);
                unbind = true;
            }
        };
        binder = new KeepLiveAidlInterface.Stub()
        {
            @Override
            public String getServiceName() throws RemoteException
            {
                return "NotificationListenerService";
            }
        };
    }

    private void InitNotification()
    {
        // Uses id 1, the same id LockService's API 26 notification uses.
        startForeground(1, startNotification());
    }


    private Notification startNotification()
    {
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Channel "1010" with minimum importance, hidden on the lock screen and without badge
            // or lights. It is the same channel GrayInnerService uses.
            NotificationChannel channel = new NotificationChannel("1010", "CHANNEL_ONE_NAME", NotificationManager
                    .IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            builder.setChannelId("1010");
        }
        return builder.build();
    }


    @Override
    public void onDestroy()
    {
        // Unbinds only after a bind, since unbinding an unbound connection throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && unbind)
        {
            this.unbindService(connection);
            unbind = false;
        }
        stopForeground(true);
        super.onDestroy();
    }


}
