// Stand-in for the maker's SDK class com.gtdev5.geetolsdk.mylibrary.util.CPResourceUtils: init only
// (the app calls nothing else); it keeps the application context.
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;

public class CPResourceUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
