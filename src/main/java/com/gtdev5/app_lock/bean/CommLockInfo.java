/*
 * A LitePal row describing one app, also passed between components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them: two strings, the
 * ApplicationInfo, the explain text, the two flags as bytes, then the int current. Changing one
 * side without the other misreads every later field.
 */
package com.gtdev5.app_lock.bean;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * One launchable app in the lock table. setUnLock = the user put it in the lock list,
 * locked = it is locked now (false while unlocked until relocked). appInfo is filled at run time
 * and is not a column; current (not a column either) is the app's place in the full list.
 */
public class CommLockInfo extends DataSupport implements Parcelable {

    private String packageName;
    private String appName;
    private ApplicationInfo appInfo;
    private String explain;
    private boolean locked;
    private boolean setUnLock;
    /**
     * transient keeps this field out of Java serialization, yet it is still written to the parcel.
     * Its value therefore survives being passed in an Intent.
     */
    private transient int current;

    public CommLockInfo() {
    }

    protected CommLockInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        // The class loader of ApplicationInfo is passed so the nested parcelable can be rebuilt; a
        // null written by writeParcelable comes back as null.
        appInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        explain = in.readString();
        // Each flag travels as one byte: 1 for true and 0 for false. Any non-zero byte reads back
        // as true.
        locked = in.readByte() != 0;
        setUnLock = in.readByte() != 0;
        current = in.readInt();
    }

    public static final Creator<CommLockInfo> CREATOR = new Creator<CommLockInfo>() {
        @Override
        public CommLockInfo createFromParcel(Parcel in) {
            return new CommLockInfo(in);
        }

        @Override
        public CommLockInfo[] newArray(int size) {
            return new CommLockInfo[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public String getpackageName() {
        return packageName;
    }

    public void setpackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLockd(boolean locked) {
        this.locked = locked;
    }

    public boolean isSetUnLock() {
        return setUnLock;
    }

    public void setSetUnLock(boolean setUnLock) {
        this.setUnLock = setUnLock;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeParcelable(appInfo, flags);
        dest.writeString(explain);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeByte((byte) (setUnLock ? 1 : 0));
        dest.writeInt(current);
    }
}
