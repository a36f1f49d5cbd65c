/*
 * Gives the SDK helpers one shared Context. init keeps the first Context it is given and passes it
 * to SpUtils, CPResourceUtils, ToastUtils and MapUtils. Any exception is printed and otherwise
 * ignored.
 */
package com.gtdev5.app_lock.sdk;

import android.content.Context;

import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.CPResourceUtils;
import com.gtdev5.geetolsdk.mylibrary.util.MapUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

public class GeetolSDKs {
    public static String TAG = "GeetolSDK";

    private static Context mContext;

    // 仅在首次调用时保存 Context，然后初始化各工具类
    public static void init(Context context){
        try {
            // Later calls keep the first Context but still re-run every helper's init with it.
            if (null ==mContext)
                mContext = context;

            SpUtils.getInstance().init(mContext);
            CPResourceUtils.init(mContext);
            ToastUtils.init(mContext);
            MapUtils.init(mContext);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
