package com.gtdev5.app_lock.util;

/**
 * Short toasts through the SDK ToastUtils (safe from any thread).
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        com.gtdev5.geetolsdk.mylibrary.util.ToastUtils.showShortToast(msg);
    }
}
