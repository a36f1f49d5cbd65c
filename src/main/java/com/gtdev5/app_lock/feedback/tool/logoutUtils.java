/*
 * Logs the user out through the SDK's postLogout request and reports the result as a toast and
 * through the Callback. Only a response whose bean says isIssucc clears the local login state. A
 * network failure, an error response, a null bean or a false flag all go through fail, which
 * leaves the stored login untouched.
 */
package com.gtdev5.app_lock.feedback.tool;

import android.app.Activity;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 注销: logs the account out on the server, then clears the local login state
 * ("user_name" flag, "phone_number", the SDK login info).
 */
public class logoutUtils {

    /**
     * Each of the three response handlers ends in one of these two methods, and only when a
     * callback was passed.
     */
    public interface Callback {
        void onSuccee();

        void onFailure();
    }

    public static void logout(Activity activity, Callback callback) {
        HttpUtils.getInstance().postLogout(new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                fail(activity, callback);
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A reply that arrives but is not marked successful is handled exactly like a
                // network failure.
                if (resultBean != null && resultBean.isIssucc()) {
                    SpUtils.getInstance().putBoolean("user_name", false);
                    SpUtils.getInstance().putString("phone_number", "");
                    Utils.setLoginInfo("", "", "");
                    // The toast is skipped while the activity is finishing. A null activity still
                    // gets the toast, since ToastUtils does not need it.
                    if (activity == null || !activity.isFinishing()) {
                        ToastUtils.showShortToast("注销成功");
                    }
                    if (callback != null) {
                        callback.onSuccee();
                    }
                } else {
                    fail(activity, callback);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                fail(activity, callback);
            }
        });
    }

    private static void fail(Activity activity, Callback callback) {
        if (activity == null || !activity.isFinishing()) {
            ToastUtils.showShortToast("注销失败");
        }
        if (callback != null) {
            callback.onFailure();
        }
    }
}
