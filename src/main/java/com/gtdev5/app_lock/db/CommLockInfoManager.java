package com.gtdev5.app_lock.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.gtdev5.app_lock.bean.CommLockInfo;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lock table: one CommLockInfo row per launchable app. "setUnLock" = the user put the app in
 * the lock list; "locked" = it is locked now (cleared after a right password until relocked).
 */
public class CommLockInfoManager {

    private static final String BY_PACKAGE = "packageName = ?";

    private final PackageManager mPackageManager;

    public CommLockInfoManager(Context context) {
        mPackageManager = context.getPackageManager();
    }

    /** Every stored app, in the order stored. */
    public List<CommLockInfo> getAllCommLockInfos() {
        return new ArrayList<>(DataSupport.findAll(CommLockInfo.class));
    }

    /** Adds the apps of the launcher entries that are not stored yet (one row per package). */
    public void instanceCommLockInfoTable(List<ResolveInfo> resolveInfos) {
        Set<String> stored = new HashSet<>();
        for (CommLockInfo info : DataSupport.findAll(CommLockInfo.class)) {
            stored.add(info.getPackageName());
        }
        List<CommLockInfo> infos = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (!stored.add(packageName)) {
                continue;
            }
            CommLockInfo info = new CommLockInfo();
            info.setpackageName(packageName);
            info.setAppName(label(resolveInfo, packageName));
            info.setLockd(false);
            info.setSetUnLock(false);
            infos.add(info);
        }
        DataSupport.saveAll(infos);
    }

    private String label(ResolveInfo resolveInfo, String packageName) {
        try {
            CharSequence label = resolveInfo.loadLabel(mPackageManager);
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /** Removes the given apps' rows. */
    public void deleteCommLockInfoTable(List<CommLockInfo> infos) {
        for (CommLockInfo info : infos) {
            DataSupport.deleteAll(CommLockInfo.class, BY_PACKAGE, info.getPackageName());
        }
    }

    /** The user adds the app to the lock list: listed and locked. */
    public void setLockConnApplication(String packageName) {
        update(packageName, true, true);
    }

    /** The user takes the app out of the lock list. */
    public void setUnLockCommApplication(String packageName) {
        update(packageName, false, false);
    }

    /** Right password: the app stays unlocked until it is relocked. */
    public void unLockCommApplication(String packageName) {
        update(packageName, null, false);
    }

    /** Locks the app again. */
    public void lockCommApplication(String packageName) {
        update(packageName, null, true);
    }

    /** Whether the app is in the lock list. */
    public boolean isSetUnLock(String packageName) {
        CommLockInfo info = find(packageName);
        return info != null && info.isSetUnLock();
    }

    /** Whether the app is in the lock list and locked now. */
    public boolean isLockedPackageName(String packageName) {
        CommLockInfo info = find(packageName);
        return info != null && info.isSetUnLock() && info.isLocked();
    }

    private CommLockInfo find(String packageName) {
        if (packageName == null) {
            return null;
        }
        return DataSupport.where(BY_PACKAGE, packageName).findFirst(CommLockInfo.class);
    }

    private void update(String packageName, Boolean setUnLock, boolean locked) {
        if (packageName == null) {
            return;
        }
        ContentValues values = new ContentValues();
        if (setUnLock != null) {
            values.put("setUnLock", setUnLock ? 1 : 0);
        }
        values.put("locked", locked ? 1 : 0);
        DataSupport.updateAll(CommLockInfo.class, values, BY_PACKAGE, packageName);
    }
}
