/*
 * Reports whether the time elapsed since a stored CurrentTime timestamp is still within a minute
 * allowance read from the saved switch list.
 */
package com.gtdev5.app_lock.util;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import java.util.List;

public class JudgeVipUtils {
    public static boolean JudgeVip() {
        long CurD = SpUtils.getInstance().getLong("CurrentTime");
        long CurD1 = System.currentTimeMillis();
        List<Swt> swtArrayList = DataSaveUtils.getInstance().getSwt();
        int CurD2 = 0;
        for (Swt mSwt : swtArrayList) {
            if (mSwt.getCode().equals("S1840001")) {
                CurD2 = mSwt.getVal1();
            }
        }
        // The last switch with the matching code sets the minutes. If none matches, the limit is
        // 0, so only a stored time at or after now passes. For example, val1 of 30 allows
        // 1,800,000 ms.
        return CurD1 - CurD <= (CurD2 * 60 * 1000);
    }
}
