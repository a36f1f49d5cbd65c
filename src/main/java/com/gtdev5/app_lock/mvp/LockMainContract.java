/*
 * Pairs a view and a presenter. The view receives a CommLockInfo list through loadAppInfoSuccess,
 * and the presenter offers loadAppInfo for a Context plus an onDestory hook.
 */
package com.gtdev5.app_lock.mvp;

import android.content.Context;

import com.gtdev5.app_lock.bean.CommLockInfo;

import java.util.List;

//功能界面的View和Present接口
public interface LockMainContract {

    interface View extends BaseView<LockMainContract.Presenter>{
        void loadAppInfoSuccess(List<CommLockInfo> commLockInfos);

        void checkNews();

        void checkPerssion();
    }

    interface Presenter extends BasePresenter{
        void loadAppInfo(Context context);
        void onDestory();
    }
}
