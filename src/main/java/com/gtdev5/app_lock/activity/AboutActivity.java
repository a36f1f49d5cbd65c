/*
 * Shows the about screen, which has a themed header with a back arrow, the installed version name
 * and a check button. BaseActivity drives setup through getLayouId, initViews, initDatas and
 * initAction, and AboutActivity_ViewBinding assigns the view fields. Pressing check only shows a
 * toast saying the app is already the newest version; it makes no lookup.
 */
package com.gtdev5.app_lock.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.widget.DialogDownLoadAPK;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

public class AboutActivity extends BaseActivity {

    RelativeLayout head_Relative;
    ImageView head_back;
    TextView  head_title;
    TextView  version;
    Button    check;

    private DialogDownLoadAPK loadAPK;

    @Override
    protected int getLayouId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_back.setImageResource(R.mipmap.back);
        head_title.setText("关于");
        try {
            // The version name is read from PackageManager for this package. If the lookup throws,
            // the stack trace is printed and the version text keeps whatever the layout gave it.
            String versionName = String.valueOf(
                    mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
            version.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initDatas() {
        //关于页面创建下载对话框的实例
        loadAPK = new DialogDownLoadAPK(this);
    }

    @Override
    protected void initAction() {
        head_back.setOnClickListener(v -> finish());
        check.setOnClickListener(v -> update());
    }

    /**
     * Makes no network or version comparison and always reports that the current version is the
     * latest.
     */
    private void update() {
        ToastUtils.showShortToast("当前已是最新版本~");
    }
}
