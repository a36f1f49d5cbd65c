/*
 * Stand-in for the ad network's init holder: the ad service is not rebuilt, so init starts no
 * ad SDK.
 */
package com.gtdev5.app_lock.adset;

import android.content.Context;

public class TTAdManagerHolder {

    public static void init(Context context) {
    }
}
