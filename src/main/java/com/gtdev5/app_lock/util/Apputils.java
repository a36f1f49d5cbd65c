/*
 * Builds lists of installed apps as CommLockInfo records for the lock screens, and offers helpers
 * for leaving to the home screen and checking a phone-number format. getAllAPK scans the package
 * manager directly and refills one shared static list. getData starts from the records stored
 * through CommLockInfoManager, drops those whose package can no longer be resolved, labels each
 * kept one with an explanation, and moves a few named packages toward the top. goHome needs a
 * running activity, because it finishes that activity after starting the home screen.
 */
package com.gtdev5.app_lock.util;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.bean.CommLockInfo;
import com.gtdev5.app_lock.db.CommLockInfoManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Apputils {
    public static String TAG = "Apputils";

    /**
     * Shared result of getAllAPK. Each call clears and refills this same list, so a list returned
     * by an earlier call changes under any caller still holding it.
     */
    public static List<CommLockInfo> mLists;

    /**
     * Returns only non-system packages that have both a label and an icon. If anything throws
     * partway through the scan, the items added so far are returned rather than an empty list.
     */
    public static List<CommLockInfo> getAllAPK(PackageManager mPackageManager) {
        try {
            if (mLists == null) {
                mLists = new ArrayList<>();
            } else {
                mLists.clear();
            }
            List<PackageInfo> appInfoList = mPackageManager.getInstalledPackages(0);

            for (int i = 0; i < appInfoList.size(); i++) {

                PackageInfo packageInfo = appInfoList.get(i);
                CommLockInfo mAppItem = new CommLockInfo();

                // A package whose label or icon loads as null is skipped before the system-flag
                // test is reached.
                if (packageInfo.applicationInfo.loadLabel(mPackageManager) == null) {
                    continue;
                }
                if (packageInfo.applicationInfo.loadIcon(mPackageManager) == null) {
                    continue;
                }
                //过滤系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                } else {
                    mAppItem.setpackageName(packageInfo.packageName);
                    mAppItem.setAppName(String.valueOf(packageInfo.applicationInfo.loadLabel(mPackageManager)));
                    ApplicationInfo applicationInfo;
                    try {
                        // The ApplicationInfo stored on the item comes from this second lookup
                        // with GET_UNINSTALLED_PACKAGES. A NameNotFoundException, for example from
                        // a package removed during the scan, skips only that package.
                        applicationInfo = mPackageManager.getApplicationInfo(packageInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    mAppItem.setAppInfo(applicationInfo);
                    mLists.add(mAppItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLists;
    }


    public static void goHome(BaseActivity mContext) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        mContext.startActivity(homeIntent);
        mContext.finish();
    }

    /**
     * 验证手机格式
     */
    public static boolean isPhone(String phone) {
        // A null input returns false here instead of reaching matches.
        if (phone == null) {
            return false;
        }
        // The pattern needs exactly eleven digits: a 1, then one of 3, 5, 7 or 8, then nine more
        // digits. matches requires the whole string to fit, so "13812345678" passes but the same
        // number with a leading country code fails.
        String telRegex = "[1][3578]\\d{9}";//"[1]"代表第1位为数字1，"[3578]"代表第二位为3或5或7或8，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        return phone.matches(telRegex);
    }


    /**
     * Walks the stored records and returns a new, ordered list. Records that cannot be resolved,
     * have no icon, or throw are removed through the iterator from the list the manager returned.
     */
    public static ArrayList<CommLockInfo> getData(CommLockInfoManager commLockInfoManager, PackageManager packageManager) {
        ArrayList<CommLockInfo> datas = new ArrayList<>();
        List<CommLockInfo> mCommLockInfos = commLockInfoManager.getAllCommLockInfos();
        for (Iterator<CommLockInfo> iterator = mCommLockInfos.iterator(); iterator.hasNext(); ) {
            CommLockInfo mCommLockInfo = iterator.next();
            try {
                ApplicationInfo mApplicationInfo = packageManager.getApplicationInfo(mCommLockInfo.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                // This one package name is skipped outright. It stays in the source list and never
                // reaches the result.
                if (mApplicationInfo.packageName.equals("com.jtjsb.yys")) {
                    continue;
                }

                if (mApplicationInfo != null && packageManager.getApplicationIcon(mApplicationInfo) != null) {
                    mCommLockInfo.setAppInfo(mApplicationInfo);
                    /**
                     * 获取应用的说明
                     */
                    if ((mApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        mCommLockInfo.setExplain("系统应用");
                    } else {
                        if (mApplicationInfo.packageName.equals("com.tencent.mm")
                                || mApplicationInfo.packageName.equals("com.tencent.mqq")) {
                            mCommLockInfo.setExplain("防止他人查看聊天记录");
                        } else {
                            mCommLockInfo.setExplain("第三方应用");
                        }

                    }
                    /**
                     * 添加到datas中并排序（位置不超过当前列表长度）
                     */
                    switch (mCommLockInfo.getpackageName()) {
                        case "com.tencent.mm":
                            // Math.min(0, size) is always 0, so this package goes to the front at
                            // the moment it is seen.
                            datas.add(Math.min(0, datas.size()), mCommLockInfo);
                            break;
                        case "com.tencent.mqq":
                            datas.add(Math.min(1, datas.size()), mCommLockInfo);
                            break;
                        case "com.sina.weibo":
                            datas.add(Math.min(2, datas.size()), mCommLockInfo);
                            break;
                        case "com.android.camera":
                            datas.add(Math.min(3, datas.size()), mCommLockInfo);
                            break;
                        case "com.android.gallery3d":
                            datas.add(Math.min(4, datas.size()), mCommLockInfo);
                            break;
                        case "com.android.contacts":
                            datas.add(Math.min(5, datas.size()), mCommLockInfo);
                            break;
                        default:
                            datas.add(mCommLockInfo);
                            break;
                    }
                } else {
                    // Records without a resolvable info or icon are dropped from both the result
                    // and the source list.
                    iterator.remove();
                }
            } catch (Exception e) {
                e.printStackTrace();
                iterator.remove();
            }
        }

        return datas;
    }

}
