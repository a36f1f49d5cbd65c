/*
 * Keeps an app lock running in the background: a polling thread watches which app is in the
 * foreground and opens the gesture or number unlock screen when that app is marked locked. A
 * second thread caches VIP info, and a broadcast receiver relocks the last unlocked app when the
 * screen turns off. The service keeps itself alive by running in the foreground, starting and
 * binding a companion service that rebinds when the connection drops, and on some devices looping
 * a muted media clip. onCreate must run before onStartCommand, because it builds the companion
 * intent, the connection and the player used there.
 */
package com.gtdev5.app_lock.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.gtdev5.app_lock.KeepLiveAidlInterface;
import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.activity.GestureUnLockActivity;
import com.gtdev5.app_lock.activity.NumberUnLockActivity;
import com.gtdev5.app_lock.application.MyApplication;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.util.JudgeVipUtils;
import com.gtdev5.app_lock.util.MobileInfoUtils;
import com.gtdev5.app_lock.util.ServiceCheckUtils;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import java.util.ArrayList;
import java.util.List;

public class LockService extends Service implements MediaPlayer.OnCompletionListener
{

    /**
     * Action the receiver is registered for, alongside screen-off.
     */
    public static final String COM_GEETOL_APP_LOCK = "com.geetol.app_lock";
    public static final String UNLOCK_ACTION = "UNLOCK_ACTION";

    private Vip vip;
    /**
     * Package named by the last UNLOCK_ACTION broadcast, used here only in log output.
     */
    private String lastUnlockPackageName = "";
    /**
     * Loop flag for both worker threads. It is set true in onCreate and false in onDestroy, and
     * each loop exits after its current sleep.
     */
    public volatile boolean threadIsRunning = false;
    /**
     * Set when an unlock screen is launched and cleared when the foreground app is not locked, so
     * a locked app held open gets one unlock screen rather than one every 50 ms.
     */
    public boolean isLocking = false;
    private LockReceiver receiver;
    public static final String LOCK_SERVICE_LASTAPP = "LOCK_SERVICE_LASTAPP";
    /**
     * True while the app saved under "lock_last_load_package_name" was the foreground app at the
     * last poll. The screen-off branch relocks that app only in that case.
     */
    public static volatile boolean isActionLock = false;
    private CommLockInfoManager commLockInfoManager;
    private ActivityManager activityManager;

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        // Restarting on completion makes the clip play in a loop for as long as the service lives.
        mediaPlayer.start();
    }

    class LockReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A null action would throw here, since switch on a String dereferences it.
            switch (intent.getAction())
            {
                case UNLOCK_ACTION:
                    lastUnlockPackageName = intent.getStringExtra(LOCK_SERVICE_LASTAPP);

                    Log.e("applock", "\u5f53\u524d\u5305\u540d\u89e3\u9501" + lastUnlockPackageName);
                    break;
                case Intent.ACTION_SCREEN_OFF:

                    Log.e("applock", "\u5c4f\u5e55\u5173\u95ed\uff0c\u9501\u4f4f\u6700\u540e\u7684\u5305\u540d" + lastUnlockPackageName);
                    // Records when the screen went off in shared preferences under
                    // "lock_curr_milliseconds".
                    SpUtils.getmInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                    String load_package_name = SpUtils.getmInstance().getString("lock_last_load_package_name", "");
                    if (!TextUtils.isEmpty(load_package_name) && isActionLock)
                    {
                        // Relocks the app the user unlocked and was still using, then clears the
                        // saved name so the polling thread stops treating it as unlocked.
                        commLockInfoManager.lockCommApplication(load_package_name);
                        SpUtils.getmInstance().putString("lock_last_load_package_name", "");
                    }
                    break;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // From API 26, a notification needs a channel before it can be shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(false);
            mChannel.setShowBadge(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (mNotificationManager != null)
            {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            // Below API 19, the service goes foreground with an empty notification.
            startForeground(GRAY_SERVICE_ID, new Notification());
        }
        else
        {
            // From API 19, GrayInnerService is started alongside this service. It briefly goes
            // foreground itself and then stops.
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                startForegroundService(innerIntent);
                try
                {
                    // Calls startForeground with id 1 on the channel created above. Exceptions are
                    // ignored, so the service carries on if this fails.
                    createNotificationChannel();
                }
                catch (Exception e)
                {
                }

            }
            else
            {
                startService(innerIntent);
                startForeground(GRAY_SERVICE_ID, new Notification());
            }
        }

        try
        {
            // Needs the intent and connection built by initOtherServices in onCreate. Errors are
            // caught as well as exceptions, so a failing bind does not end onStartCommand.
            CheckAndStartOtherService();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error error)
        {
            error.printStackTrace();
        }

        if (MobileInfoUtils.getMobileType().equals("OPPO") || MobileInfoUtils.getMobileType().equals("HUAWEI"))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // mediaPlayer is non-null here because onCreate creates it under the same device
                // and API checks. The volume is set to zero just after playback starts.
                if (!mediaPlayer.isPlaying())
                {
                    // silent looping playback on these devices
                    mediaPlayer.start();
                    mediaPlayer.setVolume(0f, 0f);
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private static final String CHANNEL_ONE_ID = "yys_channel_id_1";
    private static final String CHANNEL_ONE_NAME = "yys_channel_Name_1";
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel()
    {
        // Notification for the API 26 foreground path. It is tied to the high-importance channel
        // made in onStartCommand.
        Notification.Builder builder = new Notification.Builder(this).setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("You've received new messages.")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setChannelId(CHANNEL_ONE_ID);
        startForeground(1, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Nothing binds to this service for data; it binds out to the companion service instead.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        try
        {
            // Exceptions are ignored. If setup fails, intent or connection stays null, and the
            // later start and bind calls fail in turn.
            initOtherServices();
        }
        catch (Exception e)
        {

        }


        if (MobileInfoUtils.getMobileType().equals("OPPO") || MobileInfoUtils.getMobileType().equals("HUAWEI"))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // The player is created only on the device types checked and from API 23. The same
                // checks guard its use in onStartCommand.
                mediaPlayer = MediaPlayer.create(this, R.raw.equal);
                mediaPlayer.setOnCompletionListener(this);
            }
        }
        context = this;
        threadIsRunning = true;
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        commLockInfoManager = new CommLockInfoManager(this);
        receiver = new LockReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(COM_GEETOL_APP_LOCK);
        // Listens for screen-off and for COM_GEETOL_APP_LOCK, and unregisters in onDestroy.
        registerReceiver(receiver, intentFilter);


        // periodically refreshes the cached VIP info
        new Thread()
        {
            @Override
            public void run()
            {
                while (threadIsRunning)
                {
                    // Copies the VIP record every 3 seconds, but only once both cached values are
                    // present.
                    if (DataSaveUtils.getInstance().getUpdate() != null && DataSaveUtils.getInstance().getVip() != null)
                    {
                        vip = DataSaveUtils.getInstance().getVip();
                    }
                    try
                    {
                        Thread.sleep(3000);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }.start();


        // polls the foreground app and shows the unlock screen for locked apps
        new Thread()
        {
            @Override
            public void run()
            {
                while (threadIsRunning)
                {
                    String currentPackageName = "";
                    try
                    {
                        // Errors while reading the foreground app leave the name empty for this
                        // round instead of stopping the loop.
                        currentPackageName = getLauncherTopApp(LockService.this, activityManager);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    String load_package_name = SpUtils.getmInstance().getString("lock_last_load_package_name", "");
                    if (!TextUtils.isEmpty(load_package_name) && !TextUtils.isEmpty(currentPackageName))
                    {
                        // When a different app is now in front, the app that was unlocked is no
                        // longer in use.
                        if (!load_package_name.equals(currentPackageName))
                        {
                            isActionLock = false;
                            // relock the last unlocked app once the user is back on the home screen
                            if ((getHomes().contains(currentPackageName) || currentPackageName.contains("launcher")) && commLockInfoManager.isSetUnLock(load_package_name))
                            {
                                Log.e("applock", "\u9501\u4f4f\u5f53\u524d\u5305\u540d" + load_package_name);
                                commLockInfoManager.lockCommApplication(load_package_name);
                                SpUtils.getmInstance().putString("lock_last_load_package_name", "");
                            }
                        }
                        else
                        {
                            isActionLock = true;
                        }
                    }

                    if (commLockInfoManager.isLockedPackageName(currentPackageName))
                    {
                        // Non-VIP users still get the lock screen unless "novip_stilltip" has been
                        // set false. The default is true.
                        if (DataSaveUtils.getInstance().isVip() || JudgeVipUtils.JudgeVip())
                        {
                            passwordLock(currentPackageName);
                        }
                        else
                        {
                            if (SpUtils.getmInstance().getBoolean("novip_stilltip", true))
                            {
                                passwordLock(currentPackageName);
                            }
                        }
                    }
                    else
                    {
                        isLocking = false;
                    }

                    try
                    {
                        // A 50 ms poll means a locked app is caught within about a twentieth of a
                        // second of coming to the front.
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Shows the gesture or number unlock screen for the given package.
     * @param packageName
     */
    private void passwordLock(String packageName)
    {
        try
        {
            // Clears the app's own activity stack on every call, even when an unlock screen is
            // already showing.
            MyApplication.getInstance().clearAllActivity();
            if (!isLocking)
            {

                isLocking = true;
                // Lock_type 0 opens the gesture screen and 1 opens the number screen. Any other
                // value launches nothing, but isLocking has already been set, so no screen appears
                // until a non-locked app comes to the front.
                int locktype = SpUtils.getmInstance().getInt("Lock_type");
                switch (locktype)
                {
                    case 0:
                        Log.e("\u6d4b\u8bd5\u4e00\u4e0b", "\u8fdb\u6765\u4e86");
                        Intent unIntent = new Intent(this, GestureUnLockActivity.class);
                        unIntent.putExtra("lock_package_name", packageName);
                        // NEW_TASK is required to start an activity from a service context.
                        unIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(unIntent);
                        break;
                    case 1:
                        Intent unIntent2 = new Intent(this, NumberUnLockActivity.class);
                        unIntent2.putExtra("lock_package_name", packageName);
                        unIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(unIntent2);
                        break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error error)
        {
            error.printStackTrace();
        }

    }

    /**
     * Returns the package name of the app currently in the foreground, or "" if unknown.
     * @param context
     * @param mActivityManager
     * @return
     */
    public String getLauncherTopApp(Context context, ActivityManager mActivityManager)
    {
        String topPackageName = "";
        // Below API 21, the top task's activity is read from getRunningTasks(1).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(1);
            if (runningTasks != null && !runningTasks.isEmpty())
            {
                return runningTasks.get(0).topActivity.getPackageName();
            }
        }
        else
        {
            UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            UsageEvents events = null;
            if (usage != null)
            {
                // Looks back 10 seconds. If no app came to the front in that window, the result is
                // "".
                events = usage.queryEvents(time - 10 * 1000, time);
            }

            UsageEvents.Event event = new UsageEvents.Event();
            if (events != null)
            {
                while (events.hasNextEvent())
                {
                    events.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)
                    {
                        // Keeps overwriting the name, so the last foreground event wins. For
                        // example, A at t−8 s and B at t−2 s gives B.
                        topPackageName = event.getPackageName();
                    }
                }
            }
            if (!TextUtils.isEmpty(topPackageName))
            {
                return topPackageName;
            }
        }
        return "";
    }

    /**
     * Returns the package names of all home (launcher) apps.
     * @return
     */
    private List<String> getHomes()
    {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = this.getPackageManager();
        // Resolves every activity that handles MAIN/HOME, which covers all installed launchers.
        // Duplicates are kept.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo)
        {
            names.add(ri.activityInfo.packageName);

        }
        return names;
    }


    private MediaPlayer mediaPlayer;
    private Context context;


    @Override
    public void onDestroy()
    {
        // Stops both loops and the player. Each thread exits after finishing its current sleep.
        threadIsRunning = false;
        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }

        Intent localIntent = new Intent();
        localIntent.setAction("startService");
        localIntent.setPackage(getPackageName());
        // Sends a broadcast with action "startService" for any receiver registered to restart
        // services.
        sendBroadcast(localIntent);
        // Unbinds only if a bind was made, since unbinding an unbound connection throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && unbind)
        {
            this.unbindService(connection);
            unbind = false;
        }
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
        }
        stopForeground(true);
        super.onDestroy();
    }


    private ServiceConnection connection;
    private IBinder binder;
    private boolean unbind = false;
    private Intent intent;

    private void initOtherServices()
    {
        // Returned to nothing, because onBind returns null. It reports this
        // service's name over the AIDL interface.
        binder = new KeepLiveAidlInterface.Stub()
        {
            @Override
            public String getServiceName() throws RemoteException
            {
                return "LockService";
            }
        };
        // Chooses the companion service: JobHandlerService from API 21,
        // NotificationListenerService on API 18–20. Below 18 the intent stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            intent = new Intent(this, JobHandlerService.class);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            intent = new Intent(this, NotificationListenerService.class);
        }
        connection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                // restart and rebind the companion service
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    startForegroundService(intent);
                }
                else
                {
                    startService(intent);
                }
                bindService(intent, connection, Context.BIND_IMPORTANT);
                unbind = true;
            }
        };
    }


    /**
     * Starts the companion service if it is not running and binds to it.
     */
    private void CheckAndStartOtherService()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // The running check matches the class name string, so renaming the class silently
            // breaks it.
            if (!ServiceCheckUtils.isServiceWorked(this, "com.gtdev5.app_lock.service.JobHandlerService"))
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    startForegroundService(intent);
                }
                else
                {
                    startService(intent);
                }
            }
            // BIND_IMPORTANT raises the bound service's priority to that of this service.
            bindService(intent, connection, Context.BIND_IMPORTANT);
            unbind = true;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            // Rebuilds the same intent initOtherServices made for this API range.
            intent = new Intent(this, NotificationListenerService.class);
            if (!ServiceCheckUtils.isServiceWorked(this, "com.gtdev5.app_lock.service.NotificationListenerService"))
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    startForegroundService(intent);
                }
                else
                {
                    startService(intent);
                }
            }
            bindService(intent, connection, Context.BIND_IMPORTANT);
            unbind = true;
        }
    }

    /**
     * Companion started by onStartCommand from API 19. It posts a minimum-importance foreground
     * notification on channel "1010" from API 26, then immediately removes it and stops.
     */
    public static class GrayInnerService extends Service
    {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
                builder.setSmallIcon(R.mipmap.ic_launcher);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    NotificationChannel channel = new NotificationChannel("1010", "CHANNEL_ONE_NAME", NotificationManager
                            .IMPORTANCE_MIN);
                    channel.enableLights(false);
                    channel.setShowBadge(false);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.createNotificationChannel(channel);
                    builder.setChannelId("1010");
                }
                startForeground(1, builder.build());
            }

            // Runs on every API level, so below API 26 the service stops as soon as it starts.
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent)
        {
            return null;
        }


    }

    private final static int GRAY_SERVICE_ID = 1001;
}
