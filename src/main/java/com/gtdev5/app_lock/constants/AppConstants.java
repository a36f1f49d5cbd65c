package com.gtdev5.app_lock.constants;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

/**
 * The latest config reply and the VIP state taken from it.
 */
public class AppConstants {

    public static UpdateBean updateBean;
    public static Vip vip;

    /** Keeps a config reply (null leaves the values as they are). */
    public static void setUpdate(UpdateBean bean) {
        if (bean != null) {
            updateBean = bean;
            vip = bean.getVip();
        }
    }
}
