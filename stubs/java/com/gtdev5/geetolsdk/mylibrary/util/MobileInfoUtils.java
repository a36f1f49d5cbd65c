// Stand-in for the maker's SDK class com.gtdev5.geetolsdk.mylibrary.util.MobileInfoUtils: the
// phone's maker (Build.MANUFACTURER).
package com.gtdev5.geetolsdk.mylibrary.util;

import android.os.Build;

public class MobileInfoUtils {

    public static String getMobileType() {
        return Build.MANUFACTURER;
    }
}
