/*
 * Two independent helpers: one reads a coded switch from the SDK's saved update config, and the
 * other masks a phone number for display.
 */
package com.gtdev5.app_lock.util;

import android.text.TextUtils;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

public class UtilsNew {

    /**
     * 配置中该编号的开关是否打开（val1 == 1）
     */
    public static boolean isOpenBySwt(String swtCode) {
        UpdateBean bean = DataSaveUtils.getInstance().getUpdate();
        if (bean != null && bean.getSwt() != null && swtCode != null) {
            // The first entry whose code matches decides the result. A missing config, a missing
            // swt list, a null code or no match all give false.
            for (Swt swt : bean.getSwt()) {
                if (swtCode.equals(swt.getCode())) {
                    return swt.getVal1() == 1;
                }
            }
        }
        return false;
    }

    /**
     * 隐藏手机号中间四位，如 138****1234；号码为空时返回 ""
     */
    public static String phoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        phone = phone.trim();
        // Only exactly 11 characters after trimming are masked, keeping the first 3 and the last
        // 4; for example, "13812345678" becomes "138****5678". Any other length is returned
        // trimmed but unmasked.
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }
}
