// Stand-in for the maker's SDK class com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils: shares text
// through the system share sheet (ACTION_SEND text/plain in a chooser).
package com.gtdev5.geetolsdk.mylibrary.util;

import android.app.Activity;
import android.content.Intent;

public class GTShareUtils {

    public static void shareText(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (Utils.isNotEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, Utils.isEmpty(title) ? null : title));
    }
}
