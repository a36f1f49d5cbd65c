/*
 * Lets the user pick a security question from a dialog, type an answer and store the pair as a
 * SercurityBean. Opening the screen writes false to "Lock_is_set_security" in SpUtils, and a
 * successful save writes false to "Lock_set_security_first". Every exit (cancel, back arrow or
 * save) opens MainActivity and finishes this screen.
 */
package com.gtdev5.app_lock.activity;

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

public class AddSecurityActivity extends BaseActivity {

  RelativeLayout head_layout;
  TextView  tv_question;
  EditText  editText;
  Button    cancle;
  Button    confirm;
  ImageView head_back;
  TextView  head_title;

  @Override
  protected int getLayouId() {
    return R.layout.activity_security;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    head_back.setImageResource(R.mipmap.back);
    head_title.setText("请设置密保");
    head_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
  }

  @Override
  protected void initDatas() {
    // This is written each time the screen's data is initialised, before any answer exists.
    SpUtils.getmInstance().putBoolean("Lock_is_set_security", false);
  }

  private void showDialog() {
    DialogChoiceQuestion dialog = new DialogChoiceQuestion(this);
    dialog.show();
    // The text chosen in the dialog replaces the question label. The listener is attached after
    // show().
    dialog.setOnItemClickListener(text->tv_question.setText(text));
  }

  @Override
  protected void initAction() {
    tv_question.setOnClickListener(v->showDialog());
    cancle.setOnClickListener(v->gotoActivity());
    confirm.setOnClickListener(v->{
      // An answer that is empty or only whitespace shows a prompt instead of saving; for example,
      // "  " trims to "" and is rejected.
      if (!editText.getText().toString().trim().equals("")&&editText.getText().toString().trim()!=null){
        saveData();
      }else {
        ToastUtils.showShortToast("请输入密码");
      }
    });
    head_back.setOnClickListener(v->gotoActivity());
  }

  private void saveData() {
    SercurityBean bean = new SercurityBean();
    // The question is read from the label as shown, so if no choice was made, the label's layout
    // text is stored.
    bean.setQuestion(tv_question.getText().toString());
    // The answer is stored as typed, untrimmed, even though the check above trims it.
    bean.setAnswer(editText.getText().toString());
    bean.save();
    SpUtils.getmInstance().putBoolean("Lock_set_security_first", false);
    gotoActivity();
  }

  /**
   * All exits share this path, so the lock screen flow always continues at MainActivity.
   */
  private void gotoActivity() {
    openActivity(MainActivity.class);
    finish();
  }
}
