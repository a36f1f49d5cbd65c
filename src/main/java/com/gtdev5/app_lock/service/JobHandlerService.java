/*
 * Keeps NotificationListenerService alive from a foreground service that also schedules a system
 * job. onCreate builds the bind intent and a connection that restarts and rebinds the listener
 * when it disconnects, then goes foreground. onStartCommand schedules a persisted job, starts the
 * listener if ServiceCheckUtils reports it stopped, and binds to it. The unbind flag records that
 * a bind call was made, so onDestroy unbinds only then.
 */
package com.gtdev5.app_lock.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.gtdev5.app_lock.KeepLiveAidlInterface;
import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.util.ServiceCheckUtils;

public class JobHandlerService extends JobService {
    private JobScheduler mJobScheduler;
    private Intent intent;
    private Binder binder;
    private ServiceConnection connection;
    private boolean unbind = false;
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (!ServiceCheckUtils.isServiceWorked(this,NotificationListenerService.class.getName())) {
            startService(new Intent(this, NotificationListenerService.class));
        }
        return false;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // The startId of this command doubles as the job id, so each start schedules under its own
        // id.
        JobInfo.Builder builder=new JobInfo.Builder(startId,new ComponentName(getPackageName(),JobHandlerService.class.getName()));
        builder.setPeriodic(5000);//每隔5秒运行一次。
        builder.setRequiresCharging(true);//当插入充电器，执行该任务
        builder.setPersisted(true);
        // Combined with the charging requirement, the job runs only while the device is both
        // charging and idle.
        builder.setRequiresDeviceIdle(true);//设备空闲执行该任务
        if (!ServiceCheckUtils.isServiceWorked(this,NotificationListenerService.class.getName())) {
            Log.e("zeoy", "【      jobservice 启动后台】");
            startService(new Intent(this, NotificationListenerService.class));
        }

        try {
            // this.intent is the listener's intent built in onCreate; the parameter hides it.
            // BIND_IMPORTANT raises the bound service's priority toward this one's.
            bindService(this.intent, connection, Context.BIND_IMPORTANT);
            unbind = true;
        }catch (Exception e){

        }

        // A result of 0 or less means the job was not scheduled; the outcome is only printed.
        if (mJobScheduler.schedule(builder.build())<=0){//开始定时执行该系统任务
            System.out.println("工作失败");
        }else{
            System.out.println("工作成功");
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        intent = new Intent(this,NotificationListenerService.class);
        binder = new KeepLiveAidlInterface.Stub() {

            @Override
            public String getServiceName() throws RemoteException {
                return "KeepAccessibilityService";
            }
        };

        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // On disconnect the listener is started and rebound with this same connection, so
                // the callback fires again after each later loss.
                startService(intent);
                bindService(intent,connection,Context.BIND_ADJUST_WITH_ACTIVITY);
                unbind = true;
            }

        };
        startForeground(1,startNotification());
    }
    private Notification startNotification() {
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel "1010" is set to minimum importance and hidden on the lock screen, and it is
            // created before the notification is built.
            NotificationChannel notificationChannel = new NotificationChannel("1010", "CHANNEL_ONE_NAME", NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);//如果使用中的设备支持通知桌，则设置是否应在此渠道的通知中显示通知桌 BadgeNumber。
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager manager = (NotificationManager) (getSystemService(Context.NOTIFICATION_SERVICE));
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId("1010");
        }
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            // Unbinding only when a bind was recorded avoids the IllegalArgumentException thrown
            // for a connection that was never registered.
            if (unbind) {
                unbindService(connection);
                unbind = false;
            }
        }
    }

}
