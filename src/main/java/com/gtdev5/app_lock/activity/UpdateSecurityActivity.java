/*
 * Screen where the user picks a security question from a dialog, types its answer, and stores the
 * pair as a SercurityBean row through LitePal. initViews sets up the header. initDatas creates the
 * question dialog, which must exist before the question label is tapped. initAction wires the
 * buttons. On confirm with a non-empty answer, earlier rows are deleted and the new pair is saved.
 * A preference flag is then written and RESULT_OK goes back to the caller.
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
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.app_lock.util.ToastUtils;
import com.gtdev5.app_lock.widget.DialogChoiceQuestion;

import org.litepal.crud.DataSupport;

public class UpdateSecurityActivity extends BaseActivity {
    DialogChoiceQuestion dialog;
    EditText editText;
    ImageView head_back;
    TextView head_title;
    RelativeLayout head_Relative;
    TextView tv_question;
    Button cancle;
    Button confirm;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_title.setText("修改密保");
        head_back.setImageResource(R.mipmap.back);
    }

    @Override
    protected void initDatas() {
        dialog = new DialogChoiceQuestion(this);
    }

    private void showDialog() {
        dialog.show();
        // The listener is set each time the dialog opens. The chosen text replaces the question
        // label, which saveData later reads as the stored question.
        dialog.setOnItemClickListener(choice -> tv_question.setText(choice));
    }

    @Override
    protected void initAction() {
        head_back.setOnClickListener(v -> finish());
        cancle.setOnClickListener(v -> finish());
        tv_question.setOnClickListener(v -> showDialog());
        confirm.setOnClickListener(v -> {
            // Only a non-empty answer reaches saveData. An empty field just shows a short toast
            // and keeps the screen open.
            if (editText.getText().toString() != null && !editText.getText().toString().equals(""))
                saveData();
            else
                ToastUtils.showShortToast("请输入密码");
        });
    }

    private void saveData() {
        // Earlier rows are deleted first, so after the save the table holds only the new question
        // and answer pair.
        if (DataSupport.findAll(SercurityBean.class).size() > 0)
            DataSupport.deleteAll(SercurityBean.class);
        SercurityBean sercurityBean = new SercurityBean();
        sercurityBean.setQuestion(tv_question.getText().toString());
        sercurityBean.setAnswer(editText.getText().toString());
        sercurityBean.save();
        ToastUtils.showShortToast("密保修改成功");
        // The flag is written as false only after a successful save. The OK result tells the
        // launching screen that the change happened.
        SpUtils.getmInstance().putBoolean("Lock_set_security_first", false);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_security;
    }
}
