/*
 * Collects free-text feedback and an optional phone number and posts them through the SDK's
 * HttpUtils. It also shows the support contact from AppConstants.updateBean and copies its number
 * on tap. initViews styles the header, initDatas fills the contact line, and initAction wires Back
 * and Submit. The HTTP callbacks show toasts and close the screen only when the server reports
 * success.
 */
package com.gtdev5.app_lock.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.bean.ResultBean;
import com.gtdev5.app_lock.constants.AppConstants;
import com.gtdev5.app_lock.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.beans.Contract;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import okhttp3.Request;
import okhttp3.Response;

public class FeedBackActivity extends BaseActivity {


    RelativeLayout head_Relative;
    ImageView head_back;
    TextView head_title;
    EditText ed_content;
    EditText ed_phone;
    Button btn_confirm;
    TextView tv_Customer;

    @Override
    protected int getLayouId() {
        return R.layout.activity_fedback;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_back.setImageResource(R.mipmap.back);
        head_title.setText("反馈");
    }

    @Override
    protected void initDatas() {
        // With no contract in the update data, the contact line keeps its layout text and gets no
        // click handler.
        if(AppConstants.updateBean.getContract()!=null){
            final Contract contract = AppConstants.updateBean.getContract();
            // For a contract with text "Tel" and number "123", the line reads "Tel:   123".
            tv_Customer.setText(contract.getTxt()+":   "+contract.getNum());
            tv_Customer.setOnClickListener(v->{
                // Uses the older android.text.ClipboardManager, whose setText puts plain text on
                // the clipboard.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(contract.getNum());
                ToastUtils.showShortToast(contract.getTxt()+"号码已经复制到剪贴板中");
            });
        }
    }

    @Override
    protected void initAction() {
        head_back.setOnClickListener(v -> finish());
        btn_confirm.setOnClickListener(v -> confirm());
    }


    private void confirm() {
        // Sends only when the trimmed content is non-empty and a network is available. Otherwise
        // the tap does nothing and shows no message.
        if(ed_content.getText().toString().trim()!=null&&!ed_content.getText().toString().trim().equals("")&& Utils.isNetworkAvailable(this)){
            // The content and phone are sent as typed, without trimming, and the phone may be
            // empty.
            HttpUtils.getInstance().postFeedBack(ed_content.getText().toString(), ed_phone.getText().toString(), new BaseCallback<ResultBean>() {

                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    ToastUtils.showShortToast("提交失败,请重试");
                }

                @Override
                public void onSuccess(Response response, ResultBean result) {
                    // The screen closes only when the HTTP response succeeds and the result
                    // reports success. Any other reply leaves the screen open and shows no toast.
                    if (response.isSuccessful()) {
                        if(result.isIssucc()){
                            ToastUtils.showShortToast("提交成功,感谢您的反馈,有你我们会做的更好");
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    ToastUtils.showShortToast("提交失败,请重试");
                }
            });
        }
    }
}
