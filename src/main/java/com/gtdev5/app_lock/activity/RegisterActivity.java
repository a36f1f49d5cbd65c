/*
 * Registers a new account from an email field and a password entered twice. Inputs are validated
 * on the client, posted as username and password through HttpUtilsNew, and, when the server
 * reports success, the account is handed back to the calling activity before this screen closes.
 * All wiring happens in initViews, so initAction and initDatas stay empty.
 */
package com.gtdev5.app_lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.util.HttpUtilsNew;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity {
    TextView mTitleText;
    private EditText etAccount;
    private EditText etPassword;
    private EditText etPasswordAgain;
    private PressedTextView tvRegister;
    private ImageView backIcon;

    @Override
    protected int getLayouId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title view is looked up by its own id and reused here as the screen heading.
        mTitleText = findViewById(R.id.dongtaima);
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        etPasswordAgain = findViewById(R.id.etPasswordAgain);
        tvRegister = findViewById(R.id.tvRegister);
        backIcon = findViewById(R.id.backIcon);
        mTitleText.setText("注册");
        // The back icon is null-checked because the layout may not contain it; the other views are
        // used without checks, so they must exist in activity_register.
        if (backIcon != null) {
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: account, password, confirmation, then equality. The first
                // one that fails shows a single toast and stops, so the request is sent only when
                // all four pass.
                final String account = etAccount.getText().toString();
                String password = etPassword.getText().toString();
                String passwordAgain = etPasswordAgain.getText().toString();
                if (Utils.isEmpty(account)) {
                    ToastUtils.showShortToast("请输入邮箱号");
                    return;
                }
                if (Utils.isEmpty(password)) {
                    ToastUtils.showShortToast("请输入密码");
                    return;
                }
                if (Utils.isEmpty(passwordAgain)) {
                    ToastUtils.showShortToast("请输入确认密码");
                    return;
                }
                // The comparison is exact and untrimmed, so "abc" and "abc " count as a mismatch.
                if (!password.equals(passwordAgain)) {
                    ToastUtils.showShortToast("两次密码输入不一致");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("username", account);
                map.put("password", password);
                // The response is parsed as a ResultBean. Network failures (onFailure) and HTTP
                // errors (onError) both end in the same retry toast.
                HttpUtilsNew.getInstance().post("https://dev.example/client/user/register.do", map, new BaseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtils.showShortToast("注册失败,请重试");
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // Only the code string "0" counts as success. Any other code shows the
                        // server's own message and keeps the screen open.
                        if (resultBean.getCode().equals("0")) {
                            ToastUtils.showShortToast("注册成功");
                            Intent intent = new Intent();
                            // The account captured before the request is returned under result
                            // code 1, so the caller can tell a completed registration from a plain
                            // back press.
                            intent.putExtra("account", account);
                            setResult(1, intent);
                            finish();
                        } else {
                            ToastUtils.showShortToast(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        ToastUtils.showShortToast("注册失败,请重试");
                    }
                }, "");
            }
        });
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initDatas() {

    }

}
