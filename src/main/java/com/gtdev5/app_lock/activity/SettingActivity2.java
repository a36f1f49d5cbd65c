/*
 * Hosts the main settings screen. It shows membership and login status, and offers links to change
 * the unlock method, password and security question, plus feedback, about, the agreement pages,
 * login, logout, sharing and a support chat. Labels are refreshed in onResume so they reflect
 * changes made on other screens. Click handlers are set up in initViews, and the lock type cached
 * there picks the password screen until SWITCH_UNLOCK returns a new value. The share row stays
 * hidden unless a remote switch is on and a share URL is present.
 */
package com.gtdev5.app_lock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.feedback.activity.FeedbackListActivity;
import com.gtdev5.app_lock.feedback.tool.logoutUtils;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.app_lock.util.UtilsNew;
import com.gtdev5.app_lock.widget.DialogShowMember;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;

public class SettingActivity2 extends BaseActivity {
    @BindView(R.id.head_relative)
    RelativeLayout head_relative;
    @BindView(R.id.head_back)
    ImageView head_back;
    @BindView(R.id.head_center_title)
    TextView head_title;
    @BindView(R.id.kefuQQ)
    TextView kefuQQ;
    @BindView(R.id.head_titles)
    TextView headTitles;
    @BindView(R.id.head_right_img)
    ImageView headRightImg;
    @BindView(R.id.head_right_title)
    TextView headRightTitle;
    @BindView(R.id.login_type)
    TextView loginType;
    @BindView(R.id.member_type)
    TextView memberType;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.denglu)
    LinearLayout denglu;
    @BindView(R.id.huiyuan)
    LinearLayout huiyuan;
    @BindView(R.id.genghuanjeisuomoshi)
    LinearLayout genghuanjeisuomoshi;
    @BindView(R.id.xiugaimima)
    LinearLayout xiugaimima;
    @BindView(R.id.one_click_forwarding_view)
    View oneClickForwardingView;
    @BindView(R.id.one_click_forwarding)
    LinearLayout oneClickForwarding;
    @BindView(R.id.yhxy)
    LinearLayout yhxy;
    @BindView(R.id.yszc)
    LinearLayout yszc;
    @BindView(R.id.fankui)
    LinearLayout fankui;
    @BindView(R.id.guanyu)
    LinearLayout guanyu;
    @BindView(R.id.zhuxiao)
    LinearLayout zhuxiao;
    @BindView(R.id.kefu)
    LinearLayout kefu;

    /**
     * Same request codes as SettingActivity. Only SWITCH_UNLOCK is handled on return.
     */
    private final static int SWITCH_UNLOCK = 100;
    private int type;
    private final static int GUESTURE_NUM = 101;
    private final static int NUMBER_NUM = 103;
    private final static int UPDATE_QUESTION = 102;

    @Override
    protected int getLayouId() {
        return R.layout.activity_setting2;
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Runs every time the screen comes back to the foreground, so a purchase or login made
     * elsewhere shows up without restarting the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Members see their VIP time string after the prefix. Everyone else sees the not-opened
        // label.
        if (DataSaveUtils.getInstance().isVip()){//是会员
            String time = DataSaveUtils.getInstance().getVip().getTime();
            memberType.setText("会员:"+time);
        }else {

            memberType.setText("未开通");
        }
        // The login state is a boolean stored under the key "user_name". The phone number is shown
        // when present, otherwise a generic logged-in label is used.
        boolean loggedIn = SpUtils.getInstance().getBoolean("user_name");
        if (loggedIn){//已经登陆
            String phoneNum = SpUtils.getInstance().getString("phone_number");
            if (TextUtils.isEmpty(phoneNum)) {
                loginType.setText("已登录");
            } else {
                loginType.setText(phoneNum);
            }
            login.setText("");
        }else {//去登录

            loginType.setText("未登录");
            login.setText("立即登录");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_title.setText(getResources().getString(R.string.app_name));
        head_back.setImageResource(R.mipmap.back);
        // Lock type cached at setup: 0 for gesture, 1 for numeric. It decides which editor the
        // change-password row opens.
        type = SpUtils.getmInstance().getInt("Lock_type");
        huiyuan.setOnClickListener(v -> {
            DialogShowMember member=new DialogShowMember(SettingActivity2.this);
            member.show();
            // A true isZFB flag always calls pay(position). Otherwise wxPay runs only for a
            // non-zero position, so position 0 on that branch does nothing.
            member.setOnClickListener((isZFB,position)->{
                if (isZFB)
                    pay(position);
                else if (position!=0){
                    wxPay(position);
                }
            });
        });

        genghuanjeisuomoshi.setOnClickListener(v -> {///切换上锁
            Intent intent = new Intent(SettingActivity2.this, ChangeUnLockActivity.class);
            startActivityForResult(intent, SWITCH_UNLOCK);
        });
        xiugaimima.setOnClickListener(v -> {//修改密码
            // A type other than 0 or 1 matches no case, so the tap is ignored.
            switch (type) {
                case 0:
                    startActivityForResult(new Intent(SettingActivity2.this, UpdateGestureActivity.class), GUESTURE_NUM);
                    break;
                case 1:
                    startActivityForResult(new Intent(SettingActivity2.this, UpdateNumberPwdActivity.class), NUMBER_NUM);
                    break;
            }
        });
        // This row is looked up directly instead of through a bound field.
        findViewById(R.id.setting_update_question).setOnClickListener(v -> {//修改安全问题
            startActivityForResult(new Intent(SettingActivity2.this, UpdateSecurityActivity.class), UPDATE_QUESTION);
        });
        fankui.setOnClickListener(v -> {
            Intent intent_fankui = new Intent(SettingActivity2.this, FeedbackListActivity.class);
            startActivity(intent_fankui);
        });
        guanyu.setOnClickListener(v -> {

            startActivity(new Intent(SettingActivity2.this, AboutActivity.class));
        });
        yhxy.setOnClickListener(v -> {
            // BrowserActivity receives the page address and its title as the "url" and "title"
            // extras. The privacy row below follows the same pattern.
            Intent intent=new Intent(this,BrowserActivity.class);
            intent.putExtra("url","https://cdn.example/ghsysqsm/yyyys/user_agreemen.html");
            intent.putExtra("title","用户协议");
            startActivity(intent);
        });
        yszc.setOnClickListener(v->{
            Intent intent=new Intent(this,BrowserActivity.class);
            intent.putExtra("url","https://cdn.example/ghsysqsm/yyyys/privacy_policy.html");
            intent.putExtra("title","隐私政策");
            startActivity(intent);
        });
        denglu.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity2.this, CodeLoginActivity.class);
            startActivity(intent);
        });

        oneClickForwarding.setOnClickListener(v->{
            // Shares the update record's share URL as plain text with an empty title.
            GTShareUtils.shareText(SettingActivity2.this, "",
                    DataSaveUtils.getInstance().getUpdate().getShare_url());
        });

        zhuxiao.setOnClickListener(v -> {
            // The login flag is checked through the library's SpUtils class, not the app's own
            // SpUtils, which the refresh below reads.
            boolean loggedIn = com.gtdev5.geetolsdk.mylibrary.util.SpUtils.getInstance().getBoolean("user_name");
            if (loggedIn){//已经登陆
                logoutUtils utils = new logoutUtils();
                utils.logout(SettingActivity2.this, new logoutUtils.Callback() {
                    @Override
                    public void onSuccee() {
                        // After a successful logout the labels are rebuilt with the same logic as
                        // onResume, so the screen updates without leaving it.
                        boolean loggedIn = SpUtils.getInstance().getBoolean("user_name");
                        if (loggedIn){//已经登陆
                            String phoneNum = SpUtils.getInstance().getString("phone_number");
                            if (TextUtils.isEmpty(phoneNum)) {
                                loginType.setText("已登录");
                            } else {
                                loginType.setText(phoneNum);
                            }
                            login.setText("");
                        }else {//去登录

                            loginType.setText("未登录");
                            login.setText("立即登录");
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });

            }else {
                Toast.makeText(mContext, "用户未登录", Toast.LENGTH_SHORT).show();
            }

        });
        // Read once during setup. The label keeps its layout text when the number is null or
        // empty.
        final String num = DataSaveUtils.getInstance().getContract().getNum();
        if (num != null && !num.equals("")) {
            kefuQQ.setText(num);
        }
        kefu.setOnClickListener(v -> {
            try {
                // An empty number falls back to a fixed contact id. If no app handles the URI
                // scheme, startActivity throws and the catch shows a toast instead of crashing.
                if (TextUtils.isEmpty(num)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                } else {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + num;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (Exception e) {
                Toast.makeText(SettingActivity2.this, "未安装QQ", Toast.LENGTH_SHORT).show();
            }
        });
        // Hidden first, so the row appears only when the "S1840317" switch is open and a non-empty
        // share URL exists. An exception while reading the update data leaves the row hidden.
        oneClickForwarding.setVisibility(View.GONE);
        oneClickForwardingView.setVisibility(View.GONE);
        if (UtilsNew.isOpenBySwt("S1840317")) {
            try {
                if (!TextUtils.isEmpty(DataSaveUtils.getInstance().getUpdate().getShare_url())) {
                    oneClickForwarding.setVisibility(View.VISIBLE);
                    oneClickForwardingView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    protected void initAction() {
        // Only the back button is wired here; everything else is set up in initViews.
        head_back.setOnClickListener(v -> finish());
    }

    /**
     * 检测是否有安装某个应用程序
     */
    public boolean checkApkExist(Context context, String apkPackageName) {

        // A null or empty name returns false without querying. GET_UNINSTALLED_PACKAGES also
        // matches packages removed while their data was kept, and NameNotFoundException means the
        // package is unknown.
        if (apkPackageName == null || "".equals(apkPackageName))
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(apkPackageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SWITCH_UNLOCK) {
            // A null Intent, for example after a back press, leaves the cached type unchanged.
            if (data != null) {
                type = data.getExtras().getInt("type");

            }
        }
    }

}
