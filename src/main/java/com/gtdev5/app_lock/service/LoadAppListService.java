/*
 * Keeps the lock database's list of launchable apps in step with what is installed. Each intent is
 * handled on the IntentService worker thread, which queries every activity answering MAIN with the
 * LAUNCHER category. On the first run, marked by the lock_is_init_db preference, it fills the
 * table. On later runs it compares the installed list with the stored CommLockInfo rows. The
 * service runs in the foreground with the same low-importance notification setup as
 * JobHandlerService.
 */
package com.gtdev5.app_lock.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.bean.CommLockInfo;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadAppListService extends IntentService {
    private PackageManager mPackageManager;
    private CommLockInfoManager mLockInfoManager;
    public LoadAppListService() {
        super("loadAppListService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPackageManager = this.getPackageManager();
        mLockInfoManager = new CommLockInfoManager(this);
        // Notification id 1 and channel "1010" are the same ones JobHandlerService uses.
        startForeground(1, startNotification());
    }

    private Notification startNotification() {
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
    protected void onHandleIntent(Intent intent) {
        //初始化 判断手机安装应用
        boolean isSaveInstallApp = SpUtils.getmInstance().getBoolean("lock_is_init_db", false);
        final Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
        queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The query returns one entry per launcher activity, so a package with two launcher
        // activities appears twice.
        final List<ResolveInfo> apps = mPackageManager.queryIntentActivities(queryIntent, 0);

        // Both directions are checked by package name, whatever the counts: installed packages
        // missing from the table are added, and stored packages no longer installed are removed.
        if (isSaveInstallApp){
            List<ResolveInfo> resList  = new ArrayList<>();
            List<CommLockInfo> commonInfos=mLockInfoManager.getAllCommLockInfos();

            for (ResolveInfo ri : apps) {
                resList.add(ri);
            }
            //比较手机安装的app列表和数据库当中的数据
            //增加的情况 跟数据库当中比较是否存在 不存在添加到数据库当中去
            if (!resList.isEmpty()){
                List<ResolveInfo> dbApps = new ArrayList<>();

                // Stored rows are keyed by package name, so each installed entry is checked in
                // constant time. Example: two packages missing from the map give two entries to
                // insert.
                Map<String, CommLockInfo> infoMap = new HashMap<String, CommLockInfo>();
                for(CommLockInfo d_info : commonInfos){
                    infoMap.put(d_info.getpackageName(), d_info);
                }
                for (ResolveInfo re:resList
                     ) {
                    if (!infoMap.containsKey(re.activityInfo.packageName)){
                        dbApps.add(re);
                    }
                }

                try {
                    // An empty list skips the insert, and a failed insert is printed.
                    if (dbApps.size() != 0 ) {
                        mLockInfoManager.instanceCommLockInfoTable(dbApps);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
            if (!commonInfos.isEmpty()){//删除的情况
                //数据库当中已不在手机上的应用
                List<CommLockInfo> deleteInfos = new ArrayList<>();

                // This mirrors the add case: installed entries are keyed by package, and stored
                // rows whose package is missing are collected. Example: two uninstalled packages
                // delete those two rows.
                Map<String, ResolveInfo> infoMap = new HashMap<String, ResolveInfo>();
                for(ResolveInfo resolveInfo : resList){
                    infoMap.put(resolveInfo.activityInfo.packageName, resolveInfo);
                }

                for (CommLockInfo c_info:commonInfos
                     ) {
                    if (!infoMap.containsKey(c_info.getpackageName())){
                        deleteInfos.add(c_info);
                    }
                }
                if (deleteInfos.size()!=0){
                    mLockInfoManager.deleteCommLockInfoTable(deleteInfos);
                }
            }

        }else{
            // The flag is written before the first fill, so later runs take the compare path.
            SpUtils.getmInstance().putBoolean("lock_is_init_db", true);
            //初始化数据库
            try {
                mLockInfoManager.instanceCommLockInfoTable(apps);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the manager reference once the worker is done.
        if (mLockInfoManager != null) {
            mLockInfoManager = null;
        }
    }
}
