/*
 * Keeps a FloatView overlay inside a started service and switches it on command. Callers go
 * through start, which puts SHOW or HIDE under the ACTION extra. On Android O and later, start
 * launches the service in the foreground. onCreate makes one FloatView per service instance. Each
 * start command first posts the foreground notification on O and later, then shows the view for
 * SHOW, or hides it and stops the service for HIDE. onDestroy also hides the view.
 */
package com.gtdev5.app_lock.floatView;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.activity.MainActivity;

public class FloatService extends Service {
    private FloatView mFloatView;
    private static final String FOREGROUND_ID = "1010";
    /**
     * Key of the string extra that carries SHOW or HIDE; any other value leaves the view as it is.
     */
    public static final String ACTION = "action";
    public static final String SHOW = "show";
    public static final String HIDE = "hide";

    public FloatService() {
    }

    private Notification startNotification() {
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(FOREGROUND_ID, "CHANNEL_ONE_NAME", NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(FOREGROUND_ID);
        }
        return builder.build();
    }

    /**
     * On O and later, a service started this way must call startForeground soon after, which
     * onStartCommand does on every command; earlier versions use a plain start.
     */
    public static void start(Context context, String action) {
        Intent intent = new Intent(context, FloatService.class);
        intent.putExtra(ACTION, action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatView = new FloatView(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, not only the first, so the foreground notification is
        // posted before any action is handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            PendingIntent pi = PendingIntent.getActivity(this, 0, mainIntent, 0);
            NotificationManager manager = (NotificationManager)
                    this.getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder=null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channelOne =
                        new NotificationChannel(
                                "com.gtdev5.app_lock.floatView.floatService",
                                "Channel One", NotificationManager.IMPORTANCE_HIGH);
                channelOne.enableLights(true);
                channelOne.setShowBadge(true);
                channelOne.setLockscreenVisibility( Notification.VISIBILITY_PUBLIC);
                // Creating a channel whose ID already exists does not fail, so repeating this on
                // each command is allowed.
                manager.createNotificationChannel(channelOne);
                builder = new NotificationCompat.Builder(this,"com.gtdev5.app_lock.floatView.floatService");
            }else {
                builder = new NotificationCompat.Builder(this);
            }

            builder.setContentTitle(getResources().getString(R.string.app_name)).setContentText(getResources().getString(R.string.app_name)).setSmallIcon(R.mipmap.ic_launcher).
                    setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setContentIntent(pi).build();
            // startForeground needs a notification ID that is not 0; tapping the notification
            // opens MainActivity through pi.
            startForeground(1, builder.build());
        }
        // The system can pass a null intent when it restarts the service, so the action is read
        // only when an intent is present.
        if (intent != null) {
            String action = intent.getStringExtra(ACTION);
            if (SHOW.equals(action)) {
                mFloatView.show();
            } else if (HIDE.equals(action)) {
                mFloatView.hide();
                stopSelf();
            }
        }
        // Returns the base Service start mode rather than choosing one here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
