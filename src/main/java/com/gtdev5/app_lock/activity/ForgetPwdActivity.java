/*
 * Lets a user who forgot the pattern answer the stored security question and reach MainActivity.
 * initDatas reads the saved SercurityBean rows and shows a question, keeping its answer in memory.
 * success compares the typed answer and, on a match, opens MainActivity with the app list in the
 * intent extras.
 */
package com.gtdev5.app_lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.bean.SercurityBean;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.util.Apputils;
import com.gtdev5.app_lock.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ForgetPwdActivity extends BaseActivity {

    private List<SercurityBean> mData;
    /**
     * Starts empty, so when no security record exists every attempt fails the check in success.
     */
    private String answer = "";

    RelativeLayout head_Relative;
    ImageView head_back;
    TextView head_title;

    TextView tv_Question;
    EditText editText;
    Button cancle;
    Button confirm;

    @Override
    protected int getLayouId() {
        return R.layout.activity_forgetpwd;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_back.setImageResource(R.mipmap.back);
        head_title.setText("忘记密保");
    }

    @Override
    protected void initDatas() {
        mData = new ArrayList<>();
        // The query result replaces the list created on the previous line.
        mData = DataSupport.findAll(SercurityBean.class);
        // With several rows, the last one wins: its question is shown and its answer is the one
        // checked.
        for (SercurityBean bean : mData) {
            tv_Question.setText(bean.getQuestion());
            answer = bean.getAnswer();
        }
    }

    @Override
    protected void initAction() {
        head_back.setOnClickListener(view -> finish());
        cancle.setOnClickListener(view -> finish());
        confirm.setOnClickListener(view -> success());
    }


    private void success() {
        // The comparison trims the input but is exact and case-sensitive. For example, " Blue "
        // matches "Blue" but "blue" does not.
        if (answer != null && !answer.isEmpty() && answer.equals(editText.getText().toString().trim())) {
            Intent intent = new Intent(ForgetPwdActivity.this, MainActivity.class);
            Bundle data = new Bundle();
            // The app list built by Apputils.getData from CommLockInfoManager is passed to
            // MainActivity as a parcelable list under the key "list".
            data.putParcelableArrayList("list", Apputils.getData(new CommLockInfoManager(ForgetPwdActivity.this), getPackageManager()));
            intent.putExtras(data);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showShortToast("密码错误");
        }
    }
}
