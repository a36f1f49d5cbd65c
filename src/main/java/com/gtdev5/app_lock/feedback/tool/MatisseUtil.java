package com.gtdev5.app_lock.feedback.tool;

import android.Manifest;

public class MatisseUtil {
    /** Permissions needed to pick pictures for a reply. */
    public static String[] PICTURE_PERMISSION = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
