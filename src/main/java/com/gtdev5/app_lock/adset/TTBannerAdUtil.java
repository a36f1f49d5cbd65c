/*
 * Decides whether ads may show by combining a remote switch entry and the VIP expiry, both read
 * from the update data cached by DataSaveUtils. isShowBannerAD requires both checks to pass.
 * isVipOutOffTime can also write an expiry flag back into that cache. The container methods hide
 * their views when ads are not allowed. An optional callback lets the caller move on, and it fires
 * at most once per instance.
 */
package com.gtdev5.app_lock.adset;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TTBannerAdUtil {
    private Activity context;

    private final static String TAG = "TTBannerAdUtil";
    private final static int AD_TIME_OUT = 3000;
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;
    /**
     * Set after the callback runs, so jumpToNext never calls the listener twice on the same
     * instance.
     */
    private boolean isjumpToNext = false;

    public TTBannerAdUtil(Activity context) {
        this.context = context;
    }


    /**
     * Hides the container and stops when ads are not allowed; otherwise empties it and converts
     * the given pixel sizes to dp.
     */
    public void loadExpressAd(String codeId, FrameLayout mExpressContainer, int screnw, int scrnh) {
        if (!isShowBannerAD()) {
            mExpressContainer.setVisibility(View.GONE);
            return;
        }
        startTime = 0;
        mExpressContainer.removeAllViews();
        float expressViewWidth = screnw;
        float expressViewHeight = 0;
        try {
            expressViewWidth = px2dip(context, expressViewWidth);
            // Example: at density 3, a height of 300 px becomes 300 / 3 + 0.5 = 100.5 dp.
            expressViewHeight = px2dip(context, scrnh);//坑，需要转换成dp值
        } catch (Exception e) {
        }
        Log.e("TAGxx", "expressViewHeight：" + expressViewHeight);
    }

    private float px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 is added but the result stays a float, so it is not rounded to a whole number.
        return (pxValue / scale + 0.5f);
    }


    public OnJumpToNext getOnJumpToNext() {
        return onJumpToNext;
    }

    public void setOnJumpToNext(OnJumpToNext onJumpToNext) {
        this.onJumpToNext = onJumpToNext;
    }

    /**
     * 加载开屏广告
     */
    public void loadSplashAd(FrameLayout mSplashContainer) {
        // When the switch is on, the container's visibility is left as it was.
        if (!isAdSwtOpen()) { //如果开关关闭则隐藏广告
            mSplashContainer.setVisibility(View.GONE);
        }
    }

    private void showToast(String msg) {
        Log.e(TAG, msg);
    }

    private void jumpToNext() {
        if (onJumpToNext != null && !isjumpToNext) {
            onJumpToNext.jumpToNext();
            isjumpToNext = true;
        }
    }

    private OnJumpToNext onJumpToNext;

    public interface OnJumpToNext {
        void jumpToNext();
    }

    //广告是否显示ad
    public static boolean isAdSwtOpen() {
        // Returns false when there is no cached data, no switch list, or no entry with the ad
        // code. Only the first matching entry counts, and only val1 == 1 opens it.
        boolean swtOpen = false;
        UpdateBean bean = DataSaveUtils.getInstance().getUpdate();
        if (bean != null && bean.getSwt() != null) {
            for (Swt swt : bean.getSwt()) {
                if (swt.getCode().equals(AdCode.getAdSwtCode())) {
                    swtOpen = swt.getVal1() == 1;
                    break;
                }
            }
        }
        return swtOpen;
    }

    //vip时间是否已经到期
    public static boolean isVipOutOffTime() {
        UpdateBean bean = DataSaveUtils.getInstance().getUpdate();
        // Missing update data counts as expired, which lets ads show.
        boolean isOutText = true;
        if (bean == null) {
            return isOutText;
        } else {
            try {
                // Parsing happens only while the VIP is not yet flagged out; once flagged, the
                // stored flag is returned directly.
                if (bean.getVip() != null && !bean.getVip().isIsout()) {
                    Date d1 = new Date();
                    DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    Date d2 = df2.parse(bean.getVip().getTime());
                    Log.d("时间错误", bean.getVip().getTime());
                    // The date-only parse gives midnight at the start of that day, so the VIP
                    // counts as expired for the whole of that day.
                    isOutText = d2.before(d1);
                    if (isOutText) { //如果时间到了，则需要修改
                        bean.getVip().setIsout(true);
                        DataSaveUtils.getInstance().saveAppData(bean);
                    }
                }
            } catch (ParseException e) {
                // A time that cannot be parsed marks the VIP as out, unless it is exactly "永久"
                // (permanent).
                if (!bean.getVip().getTime().equals("永久")) { //如果永久则不修改
                    bean.getVip().setIsout(true);
                    DataSaveUtils.getInstance().saveAppData(bean);
                }
                e.printStackTrace();
            }
            if (bean != null && bean.getVip() != null) {
                return bean.getVip().isIsout();
            } else {
                return isOutText;
            }
        }
    }

    //是否满足显示广告条件
    public static boolean isShowBannerAD() {
        // Ads need both conditions: the switch must be open and the VIP must be expired or
        // missing.
        if (isAdSwtOpen() && isVipOutOffTime()) {
            return true; //满足一下条件显示广告
        } else {
            return false; //否则不显示广告条件
        }
    }

    public void destroy(){

    }
}
