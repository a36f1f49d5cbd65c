/*
 * Login screen that switches between a logged-out form (account field, code row, login and
 * register buttons) and a logged-in view that shows the stored account with a logout button,
 * driven by the "user_name" flag in SpUtils. onResume reads that flag each time to choose the
 * view. onClick handles going back, logging out, requesting a verification code (which starts a
 * 59-second TimeCount countdown on the code button), posting username and password to log in, and
 * opening registration. A successful login saves the flag and "phone_number" and swaps the views
 * in place. onActivityResult copies the account returned by registration into the account field.
 */
package com.gtdev5.app_lock.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.util.HttpUtilsNew;
import com.gtdev5.app_lock.util.UtilsNew;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录
 */
public class CodeLoginActivity extends BaseActivity {

    /**
     * Assigned in initViews with findViewById; mCodeText is the button that requests a code and
     * also shows the countdown.
     */
    TextView mCodeText;
    EditText mCodeEdit, mTelEdit;
    TextView mTitleText;
    LinearLayout ll_yzm;
    TextView dongtaima;
    /**
     * The button handled in the tuichu case is the logout button; it is visible only while the
     * login flag is true.
     */
    private PressedTextView tv_login, tv_register, tuichu;

    /**
     * Created on each successful code request; onDestroy cancels it.
     */
    private TimeCount mTimeCount;//计时器
    /**
     * Holds the code value from the last successful code-request response.
     */
    private String mCode;//验证码

    @Override
    protected int getLayouId() {
        return R.layout.activity_code_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        mTitleText = findViewById(R.id.title);
        mTelEdit = findViewById(R.id.et_tel);
        mCodeEdit = findViewById(R.id.et_code);
        dongtaima = findViewById(R.id.dongtaima);
        mCodeText = findViewById(R.id.tv_code);
        ll_yzm = findViewById(R.id.ll_yzm);
        tv_login = findViewById(R.id.tv_login);
        tv_register = findViewById(R.id.tv_register);
        tuichu = findViewById(R.id.tuichu);
        // Every click listener is a method reference to onClick, which chooses the action by
        // switching on the view id.
        mCodeText.setOnClickListener(this::onClick);
        findViewById(R.id.backIcon).setOnClickListener(this::onClick);
        tv_login.setOnClickListener(this::onClick);
        tv_register.setOnClickListener(this::onClick);
        tuichu.setOnClickListener(this::onClick);
        mTitleText.setText("登录");


    }

    @Override
    protected void initDatas() {


    }

    @Override
    protected void initAction() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // setStatusBarColor exists only from API 21, and the color takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_theme_lightgreen));
        }
        // Runs on each resume, so the visible form follows the stored login flag whenever the
        // screen returns to the foreground.
        if (SpUtils.getInstance().getBoolean("user_name")) {
            mTelEdit.setVisibility(View.GONE);
            ll_yzm.setVisibility(View.GONE);
            tv_login.setVisibility(View.GONE);
            tv_register.setVisibility(View.GONE);
            // If the stored account passed through UtilsNew.phoneNumber comes back empty, a
            // generic logged-in label is shown instead of the raw stored value.
            if (TextUtils.isEmpty(UtilsNew.phoneNumber(SpUtils.getInstance().getString("phone_number")))) {
                dongtaima.setText("已登录");
            } else {
                dongtaima.setText(SpUtils.getInstance().getString("phone_number"));
            }

            tuichu.setVisibility(View.VISIBLE);
        } else {
            mTelEdit.setVisibility(View.VISIBLE);
            ll_yzm.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.VISIBLE);
            tv_register.setVisibility(View.VISIBLE);
            dongtaima.setText("邮箱账号登录");

            tuichu.setVisibility(View.GONE);
        }

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                finish();

                break;
            // Logout resets the views and clears only the flag; "phone_number" stays stored until
            // the next successful login overwrites it.
            case R.id.tuichu:
                dongtaima.setText("邮箱账号登录");
                mTelEdit.setVisibility(View.VISIBLE);
                ll_yzm.setVisibility(View.VISIBLE);
                tv_login.setVisibility(View.VISIBLE);
                tv_register.setVisibility(View.VISIBLE);
                tuichu.setVisibility(View.GONE);
                SpUtils.getInstance().putBoolean("user_name", false);
                ToastUtils.showLongToast("退出登录成功");
                break;
            case R.id.tv_code://获取验证码

                // Checks run in order: empty input first, then isMobileNO, so "13812345678" passes
                // while "23812345678" gets the second toast.
                String phone = mTelEdit.getText().toString();
                if (Utils.isEmpty(phone)) {
                    ToastUtils.showShortToast("请输入手机号");
                } else if (!isMobileNO(phone)) {
                    ToastUtils.showShortToast("请输入正确的手机号");
                } else {
                    //请求网络获取验证码


                    HttpUtils.getInstance().getVarCode(phone, "STP_143624", "", new BaseCallback<ResultBean>() {
                        @Override
                        public void onRequestBefore() {
                            //请求开始
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            //请求失败
                        }

                        @Override
                        public void onSuccess(Response response, ResultBean resultBean) {
                            //请求成功
                            if (resultBean != null) {
                                if (resultBean.isIssucc()) {
                                    // 59_000 ms with 1000 ms ticks makes the label count down from
                                    // about "59s" to "1s" before onFinish restores it.
                                    mTimeCount = new TimeCount(59_000, 1000);
                                    mTimeCount.start();
                                    // Disabling the button blocks another request until
                                    // TimeCount.onFinish re-enables it.
                                    mCodeText.setEnabled(false);
                                    mCode = resultBean.getCode();
                                    ToastUtils.showShortToast("验证码发送成功");
                                } else {
                                    // The server message is shown only when it is non-empty;
                                    // otherwise a failed request is silent.
                                    if (!TextUtils.isEmpty(resultBean.getMsg())) {
                                        ToastUtils.showLongToast(resultBean.getMsg());
                                    }

                                }
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {
                            //请求失败的错误信息
                        }
                    });
                }
                break;
            case R.id.tv_login://登录
                //请求网络数据 。判断是否登录成功，并返回数据


                String tel = mTelEdit.getText().toString();
                String code = mCodeEdit.getText().toString();
                if (Utils.isEmpty(tel)) {
                    ToastUtils.showShortToast("请输入邮箱号");
                    return;
                } else if (Utils.isEmpty(code)) {
                    ToastUtils.showShortToast("请输入密码");
                    return;
                }

                // The two form fields posted to the login endpoint.
                Map<String, String> data = new HashMap<>();
                data.put("username", tel);
                data.put("password", code);

                HttpUtilsNew.getInstance().post("https://login-server.example/client/user/login.do",
                        data,
                        new BaseCallback<ResultBean>() {
                            @Override
                            public void onRequestBefore() {

                            }

                            @Override
                            public void onFailure(Request request, Exception e) {

                            }

                            @Override
                            public void onSuccess(Response response, ResultBean resultBean) {
                                //请求成功
                                if (resultBean != null) {
                                    // A response code of "0" means success; getUpdateInfo is
                                    // started before the login state is saved.
                                    if (resultBean.getCode().equals("0")) {
                                        getUpdateInfo();
                                        //将登录状态传入sp中
                                        SpUtils.getInstance().putBoolean("user_name", true);
                                        SpUtils.getInstance().putString("phone_number", tel);
                                        ToastUtils.showShortToast("登录成功");
                                        mTelEdit.setVisibility(View.GONE);
                                        ll_yzm.setVisibility(View.GONE);
                                        tv_login.setVisibility(View.GONE);
                                        tv_register.setVisibility(View.GONE);
                                        UtilsNew.phoneNumber(SpUtils.getInstance().getString("phone_number"));
                                        dongtaima.setText(SpUtils.getInstance().getString("phone_number"));
                                        tuichu.setVisibility(View.VISIBLE);

                                    } else {
                                        if (!TextUtils.isEmpty(resultBean.getMsg())) {
                                            ToastUtils.showShortToast(resultBean.getMsg());
                                        }

                                    }
                                }

                            }

                            @Override
                            public void onError(Response response, int errorCode, Exception e) {

                            }

                        }, "");

                break;
            case R.id.tv_register:  //跳转到注册
                // Request code 1 must match the check in onActivityResult for the returned account
                // to be used.
                startActivityForResult(new Intent(this, RegisterActivity.class), 1);

                break;
        }
    }


    //当注册成功后回到登录界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The account is used only when data is present and both the request code and the
            // result code are 1.
            if (requestCode == 1 && resultCode == 1) { //注册回调
                String account = data.getStringExtra("account");
                if (!TextUtils.isEmpty(account)) {
                    if (mTelEdit != null) {
                        mTelEdit.setText("" + account);
                    }
                }
            }
        }
    }

    /**
     * Counts down on the outer activity's mCodeText, so it must not outlive the activity;
     * onDestroy cancels it.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates, so 12500 ms left shows "12s".
            mCodeText.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button so another code can be requested.
            mCodeText.setText("获取验证码");
            mCodeText.setEnabled(true);
        }
    }


    /**
     * The anchored pattern accepts exactly 11 digits beginning with 1; the Pattern is compiled
     * again on every call.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Called only from the login success path; it issues HttpUtils.postUpdate, and none of its
     * callbacks act on the reply.
     */
    private void getUpdateInfo() {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {

            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, UpdateBean updateBean) {


            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops further ticks, the direct onFinish call resets the button text and enabled
        // state, and nulling drops the timer reference.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount.onFinish();
            mTimeCount = null;
        }
    }


}
