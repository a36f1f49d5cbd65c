/*
 * Lets the user switch the unlock method, change the current password or change the security
 * question, each in its own activity started for a result. The lock type read from SpUtils decides
 * which password screen opens. The cached value is refreshed only when the switch-unlock screen
 * returns data.
 */
package com.gtdev5.app_lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.util.SpUtils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.head_relative)
    RelativeLayout head_Relative;
    @BindView(R.id.head_back)
    ImageView head_back;
    @BindView(R.id.head_titles)
    TextView head_title;
    @BindView(R.id.setting_replace)
    TextView setting_replace;
    @BindView(R.id.setting_update)
    TextView setting_update;
    @BindView(R.id.setting_update_question)
    TextView setting_update_question;
    /**
     * Request codes tell the returning activities apart. Only SWITCH_UNLOCK is acted on in
     * onActivityResult.
     */
    private final static int SWITCH_UNLOCK = 100;
    /**
     * Cached lock type: 0 opens the gesture editor and 1 opens the numeric password editor.
     */
    private int type;
    private final static int GUESTURE_NUM = 101;
    private final static int NUMBER_NUM = 103;
    private final static int UPDATE_QUESTION = 102;

    @Override
    protected int getLayouId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_title.setText("设置");
        head_back.setImageResource(R.mipmap.back);
        // The type is read once here. Later changes reach it only through onActivityResult.
        type = SpUtils.getmInstance().getInt("Lock_type");
    }

    @Override
    protected void initAction() {
        head_back.setOnClickListener(v -> finish());
        setting_replace.setOnClickListener(v -> {///切换上锁
            Intent intent = new Intent(SettingActivity.this, ChangeUnLockActivity.class);
            startActivityForResult(intent, SWITCH_UNLOCK);
        });
        setting_update.setOnClickListener(v -> {//修改密码
            // Any value other than 0 or 1 matches no case, so the tap does nothing.
            switch (type) {
                case 0:
                    startActivityForResult(new Intent(SettingActivity.this, UpdateGestureActivity.class), GUESTURE_NUM);
                    break;
                case 1:
                    startActivityForResult(new Intent(SettingActivity.this, UpdateNumberPwdActivity.class), NUMBER_NUM);
                    break;
            }
        });
        setting_update_question.setOnClickListener((v) -> {//修改安全问题
            startActivityForResult(new Intent(SettingActivity.this, UpdateSecurityActivity.class), UPDATE_QUESTION);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, for example after a back press, leaves the cached type unchanged.
        // Otherwise the returned "type" extra replaces it.
        if (requestCode == SWITCH_UNLOCK) {
            if (data != null) {
                type = data.getExtras().getInt("type");

            }
        }
    }

}
