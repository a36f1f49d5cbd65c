// Stand-in for the maker's SDK class com.gtdev5.geetolsdk.mylibrary.util.Utils: string checks, the
// network check, and the login identity / cloud-bucket parameters kept in the shared SpUtils store.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;

public class Utils {

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_UKEY = "ukey";
    public static final String KEY_HEADIMG = "headimg";
    private static final String KEY_ALI_OSS = "ali_oss_param";

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setLoginInfo(String userId, String ukey, String headimg) {
        SpUtils sp = SpUtils.getInstance();
        sp.putString(KEY_USER_ID, userId == null ? "" : userId);
        sp.putString(KEY_UKEY, ukey == null ? "" : ukey);
        sp.putString(KEY_HEADIMG, headimg == null ? "" : headimg);
    }

    public static void setAliOssParam(String json) {
        SpUtils.getInstance().putString(KEY_ALI_OSS, json == null ? "" : json);
    }

    public static AliOssBean getAliOssParam() {
        String json = SpUtils.getInstance().getString(KEY_ALI_OSS);
        return isEmpty(json) ? null : GsonUtils.getFromClass(json, AliOssBean.class);
    }
}
