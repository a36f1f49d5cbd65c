/*
 * Launch screen of the app lock. On first run it waits on a user-agreement dialog. Once the
 * agreement is stored, it checks update info, may show a splash ad, and starts the app-list sync
 * service and, unless switched off, the lock service. goMain then opens either the
 * password-creation screen or the unlock screen for the stored lock type. Each of these moves is a
 * Runnable posted on mHander, and onDestroy clears them all.
 */
package com.gtdev5.app_lock.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.adset.ExecuteTaskManager;
import com.gtdev5.app_lock.adset.TTAdManagerHolder;
import com.gtdev5.app_lock.adset.TTBannerAdUtil;
import com.gtdev5.app_lock.base.BaseSplashActivity;
import com.gtdev5.app_lock.floatView.FloatService;
import com.gtdev5.app_lock.service.LoadAppListService;
import com.gtdev5.app_lock.service.LockService;
import com.gtdev5.app_lock.widget.ServiceAgreementDialog;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;

public class SplashActiviy extends BaseSplashActivity {

    /**
     * Created in the constructor, so it uses the looper of the thread that builds the activity;
     * every delayed navigation goes through it so onDestroy can drop them all in one call.
     */
    private Handler mHander;
    private int type;
    private boolean isFirstLock;
    private boolean isShowAd = false;//控制广告是否显示
    private TTBannerAdUtil mAdUtils;
    /**
     * Package-private so SplashActiviy_ViewBinding can assign these two views when
     * ButterKnife.bind runs.
     */
    LinearLayout mBottomLayout;
    FrameLayout mAdLayout;
    private ServiceAgreementDialog serviceAgreementDialog;

    public SplashActiviy() {
        mHander = new Handler();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mBottomLayout.setVisibility(View.VISIBLE);
        // The flag defaults to false, so a fresh install shows only the agreement dialog and skips
        // the rest of startup on that launch.
        boolean isConfirmUserAgreement = SpUtils.getInstance().getBoolean("is_confirm_user_agreement", false);
        if (!isConfirmUserAgreement) {
            showDialog1();
        } else {
            // A stored update record with VIP data triggers the inherited update check; otherwise
            // initData runs straight away.
            UpdateBean UpdateBean = DataSaveUtils.getInstance().getUpdate();
            if (UpdateBean != null && UpdateBean.getVip() != null) {
                getUpdateInfo();
            } else {
                initData();//没有更新信息，直接进入
            }
            //开始展示广告
            if (TTBannerAdUtil.isAdSwtOpen() && isGetPermissions()) {
                doAd();
                isShowAd = true;//展示了
            }
            startService(new Intent(this, LoadAppListService.class));//同步已安装应用
            // The lock state defaults to true, so LockService starts unless it was turned off; a
            // failure to start it is swallowed.
            boolean applock_state = SpUtils.getInstance().getBoolean("app_lock_state", true);
            if (applock_state) {
                try {
                    Intent locker = new Intent(this, LockService.class);
                    startService(locker);
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * 描述：显示给用户使用声明
     */

    private void showDialog1() {
        // The null check stops a second agreement dialog from stacking when showDialog1 is reached
        // again.
        if (serviceAgreementDialog == null) {
            serviceAgreementDialog = new ServiceAgreementDialog(this);
            serviceAgreementDialog.showServiceAgreementDialog(SplashActiviy.this);
            serviceAgreementDialog.setOnCenterClickListener((dialog, view) -> {
                switch (view.getId()) {
                    case R.id.sa_agree://同意
                        // Agreeing stores the flag and calls only initData; the ad and service
                        // starts in onCreate happen on later launches, once the flag is already
                        // stored.
                        SpUtils.getInstance().putBoolean("is_confirm_user_agreement", true);
                        initData();
                        serviceAgreementDialog = null;
                        break;
                    case R.id.sa_disagree://退出应用
                        // Declining opens the second confirmation and keeps the flag false, so the
                        // agreement returns on the next launch.
                        showDialog2();
                        SpUtils.getInstance().putBoolean("is_confirm_user_agreement", false);
                        serviceAgreementDialog = null;
                        break;
                    default:
                        break;
                }
            });
        }
    }

    /**
     * 描述：二次弹框确认
     */
    private void showDialog2() {
        CenterDialog centerDialog = new CenterDialog(mActivity, R.layout.dialog_xy_two, new int[]{R.id.dialog_bt_ok, R.id.dialog_bt_no}, false);
        centerDialog.setOnCenterClickListener((dialog, view) -> {
            // The no button finishes the activity. The ok button goes back to showDialog1, which
            // builds a fresh dialog because the field was reset to null.
            switch (view.getId()) {
                case R.id.dialog_bt_no:
                    if (!isFinishing()) {
                        centerDialog.dismiss();
                    }
                    finish();
                    break;
                case R.id.dialog_bt_ok:
                    showDialog1();
                    if (!isFinishing()) {
                        centerDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        });
        if (!isFinishing()) {
            centerDialog.show();
            centerDialog.setCanceledOnTouchOutside(false);
            centerDialog.setCancelable(false);
        }
    }


    /**
     * The 1500 ms delay leaves the splash ad time on screen; the ad's own callback calls goMain(0)
     * instead.
     */
    @Override
    protected void jumpToNext() {
        //因为有广告，所以延迟一下时间
        goMain(1500);
    }


    private void goMain(long delay) {
        type = SpUtils.getInstance().getInt("Lock_type");//获取解锁方式，0：图案密码解锁，1：数字密码解锁
        isFirstLock = SpUtils.getInstance().getBoolean("lock_is_first_lock", true);//记录是否已经进入的标志，是默认进入时创建密码界面，不是默认进入对应解锁方式
        // On first use the current time is saved under CurrentTime at once, while the jump to
        // CreatePwdActivity waits for the delay.
        if (isFirstLock) {//首次进入
            long currentTime = System.currentTimeMillis();//获取系统的当前时间
            SpUtils.getInstance().putLong("CurrentTime", currentTime);//保存当前时间
            mHander.postDelayed(() -> {
                openActivity(CreatePwdActivity.class);//进入创建密码界面
                finish();
            }, delay);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {//不是第一次进入
            goToActivity(type, delay);//进入对应解锁方式界面
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Only types 0 and 1 post a navigation; any other value schedules nothing.
     */
    private void goToActivity(int type, long delay) {
        switch (type) {
            case 0:
                mHander.postDelayed(() -> {
                    openActivity(GestureSelfUnlockActivity.class);//手势自解锁
                    finish();
                }, delay);
                break;
            case 1:
                mHander.postDelayed(() -> {
                    openActivity(NumberSelfUnLockActivity.class);//数字自解锁
                    finish();
                }, delay);
                break;
        }
    }

    /**
     * 无参跳转
     */
    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 带参跳转
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every callback drops navigation Runnables still waiting, so finish and
        // startActivity do not run after destruction.
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
        }
        if (mAdUtils != null) {
            mAdUtils.destroy();
        }
        // On API 27 and above, the float service is told to hide its window; failures are ignored.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            try {
                FloatService.start(this, "hide");//通知悬浮窗服务隐藏悬浮窗
            } catch (Exception e) {
            }
        }

    }


    /**
     * 展示广告
     */
    private void doAd() {
        // If building or loading the ad throws, the task manager and ad SDK are initialised and
        // the same steps are retried once; a second failure propagates to onCreate.
        try {
            mAdUtils = new TTBannerAdUtil(SplashActiviy.this);
            mAdUtils.setOnJumpToNext(() -> goMain(0));
            mAdUtils.loadSplashAd(mAdLayout);
        } catch (Exception e) {
            e.printStackTrace();
            ExecuteTaskManager.getInstance().init();
            TTAdManagerHolder.init(this);
            mAdUtils = new TTBannerAdUtil(SplashActiviy.this);
            mAdUtils.setOnJumpToNext(() -> goMain(0));
            mAdUtils.loadSplashAd(mAdLayout);
        }

    }

    private boolean isGetPermissions() {
        String[] permission;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permission = getPermissions28();
        } else {
            permission = getPermissions();
        }
        // Returns false at the first permission not granted; an empty list gives true.
        for (String s : permission) {
            if (!PermissionUtils.checkPermission(this, s)) {
                return false;
            }
        }
        return true;
    }
}
