/*
 * Template for the app's screens: subclasses supply a layout id and three init hooks, and onCreate
 * drives them. It also gives subclasses helpers to open a screen or a link. Its payment helpers
 * post an order with a pay-way code, show a toast for the outcome, and then refetch the config
 * reply so AppConstants holds the current VIP state.
 */
package com.gtdev5.app_lock.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.gtdev5.app_lock.constants.AppConstants;
import com.gtdev5.app_lock.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

import butterknife.ButterKnife;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the app's screens: sets the layout, binds the views, then runs
 * initViews, initDatas and initAction in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Pay ways of an order. */
    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;

    protected Context mContext;

    protected abstract int getLayouId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initDatas();

    protected abstract void initAction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it. mContext
        // is set before the init hooks so they can use it.
        setContentView(getLayouId());
        ButterKnife.bind(this);
        mContext = this;
        initViews(savedInstanceState);
        initDatas();
        initAction();
    }

    public void openActivity(Class<?> pClass) {
        startActivity(new Intent(this, pClass));
    }

    /** Opens a link in the browser. */
    public void openActionView(String url) {
        // The catch covers an Intent that no installed app can handle and a null url, so a bad
        // link is only logged.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Orders goods gid paid with Alipay. */
    public void pay(int gid) {
        order(gid, PAY_ALIPAY);
    }

    /** Orders goods gid paid with WeChat. */
    public void wxPay(int gid) {
        order(gid, PAY_WECHAT);
    }

    private void order(int gid, int payWay) {
        HttpUtils.getInstance().postOrder(gid, payWay, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShortToast("网络异常，支付失败");
            }

            @Override
            public void onSuccess(Response response, ResultBean result) {
                // A server message wins. Without one, a null or failed reply shows the unpaid
                // notice, and a success with no message shows nothing.
                if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showShortToast(result.getMsg());
                } else if (result == null || !result.isIssucc()) {
                    ToastUtils.showShortToast("未支付");
                }
                // The VIP state is refetched after every delivered reply, paid or not, so a
                // completed payment shows up in AppConstants.
                updataVip();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShortToast("支付失败");
            }
        });
    }

    /** Fetches the config reply again (the SDK saves it) and with it the VIP state. */
    public void updataVip() {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, UpdateBean result) {
                // Failures and errors leave AppConstants as it was, and a null reply is ignored
                // there too.
                AppConstants.setUpdate(result);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }
}
