/*
 * Supplies the ad platform app id, the splash ad id and the code used to find the ad switch in
 * cached update data.
 */
package com.gtdev5.app_lock.adset;

/**
 * 广告代码工具类
 */
public class AdCode {

    /**
     * TT平台 ad app id
     */
    public static String getAdAppId() {
        return "YOUR_AD_APP_ID";
    }

    /**
     * TT开屏广告ID
     */
    public static String getSplashId() {
        return "YOUR_SPLASH_AD_ID";
    }

    /**
     * 广告开关ID
     */
    public static String getAdSwtCode() {
        return "S1840483";
    }
}
