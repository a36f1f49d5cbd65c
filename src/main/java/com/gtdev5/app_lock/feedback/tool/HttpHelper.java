package com.gtdev5.app_lock.feedback.tool;

import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceDetailBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

/**
 * Feedback requests used by the detail and reply screens; both go through the SDK's HttpUtils,
 * which delivers the callbacks on the main thread.
 */
public class HttpHelper {

    /**
     * 获取反馈详情
     */
    public static void getFeedbackDetail(int serviceId, BaseCallback<DataResultBean<ServiceDetailBean>> callback) {
        HttpUtils.getInstance().postGetServicesDetails(serviceId, callback);
    }

    /**
     * 回复反馈
     * @param imgs picture URLs joined with commas, or ""
     */
    public static void addReply(int serviceId, String content, String imgs, BaseCallback<ResultBean> callback) {
        HttpUtils.getInstance().postAddRepley(serviceId, content, imgs, callback);
    }
}
