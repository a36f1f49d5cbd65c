package com.gtdev5.app_lock.feedback.tool;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

public class CommonUtils {

    /**
     * The URL an uploaded picture is served at: the server root (common_url without "app/")
     * + "oss/" + bucket + "/" + object name.
     */
    public static String getImgUrl(String bucketName, String objectName) {
        String base = SpUtils.getInstance().getString("common_url", "http://app.service.example/app/").replace("app/", "");
        return base + "oss/" + bucketName + "/" + objectName;
    }
}
