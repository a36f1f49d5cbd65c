/*
 * Shows the pattern screen that guards another installed app, whose package name arrives in the
 * intent extra lock_package_name. initViews first re-locks the package that was unlocked last,
 * then sets up the background, the pattern ids and the forgot-password link the same way the
 * self-unlock screen does. initDatas shows the guarded app's icon, and initAction wires the
 * listeners. A matched pattern stores the package and the time, sends a com.geetol.app_lock
 * broadcast, marks the package unlocked through CommLockInfoManager and closes the screen. Back
 * and Home call Apputils.goHome and close the screen.
 */
package com.gtdev5.app_lock.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.bean.PwdBean;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.util.Apputils;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.app_lock.util.ToastUtils;
import com.gtdev5.app_lock.view.LockPatternViewGroup;
import com.gtdev5.app_lock.view.RoundAngleImageView;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GestureUnLockActivity extends BaseActivity {
    @BindView(R.id.self_icon)
    RoundAngleImageView icon;
    @BindView(R.id.self_lockpattern)
    LockPatternViewGroup mLockPatternViewGroup;
    @BindView(R.id.self_relative)
    LinearLayout relativeLayout;
    @BindView(R.id.head_back)
    ImageView skin;
    @BindView(R.id.head_right_title)
    TextView textView;
    private int[] bgs;
    private List<Integer> mList = new ArrayList<>();
    private int color;
    /**
     * Locks and unlocks packages; it is used both by lockLastPackge and by a successful match.
     */
    private CommLockInfoManager commLockInfoManager;
    private PackageManager mPckageManager;
    /**
     * Package of the guarded app, read in initDatas; it is null when the intent has no
     * lock_package_name extra.
     */
    private String packageName;
    @Override
    protected int getLayouId() {
        return R.layout.activity_gesureselfunlock;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Log.e("测试一下","进来了GestureUnLockActivity界面");
        // The manager has to exist before lockLastPackge runs on the next line, because that
        // method calls it.
        commLockInfoManager  = new CommLockInfoManager(this);
        lockLastPackge();
        // initDatas reads this field to load the app icon, so it must be set before initDatas
        // runs.
        mPckageManager = this.getPackageManager();
        //加载背景
        bgs = new int[]{ContextCompat.getColor(this, R.color.bg_theme_lightgreen), ContextCompat.getColor(this, R.color.bg_bgcolor2), ContextCompat.getColor(this, R.color.bg_bgcolor3),
                  ContextCompat.getColor(this, R.color.bg_bgcolor4),ContextCompat.getColor(this, R.color.bg_bgcolor5),ContextCompat.getColor(this, R.color.bg_bgcolor6)
        };
        List<PwdBean> p = DataSupport.findAll(PwdBean.class);
        if (p != null) {
            List<PwdBean> pwdBeans = DataSupport.findAll(PwdBean.class);
            for (PwdBean e : pwdBeans) {
                mList.add(e.getId());
            }
            mLockPatternViewGroup.setList(mList);
        }
        // The key defaults to true when unset, so the forgot-password link appears only after the
        // flag has been stored as false.
        boolean mGuideSecurityFirst = SpUtils.getmInstance().getBoolean("Lock_set_security_first", true);
        final int mColor = SpUtils.getmInstance().getInt("Lock_bg_colors");
        color = mColor;
        relativeLayout.setBackgroundColor(bgs[mColor]);
        skin.setImageResource(R.mipmap.theme);
        if (mGuideSecurityFirst) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText("忘记密码");
        }
    }

    @Override
    protected void initDatas() {
        // If no installed app has this package name, getApplicationIcon throws
        // NameNotFoundException, which is caught and printed, and the icon keeps its layout image.
        packageName = getIntent().getStringExtra("lock_package_name");
        try {
           icon.setImageDrawable(mPckageManager.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        updataVip();
    }

    @Override
    protected void initAction() {
        textView.setOnClickListener(view -> openActivity(ForgetPwdActivity.class));
        skin.setOnClickListener(view -> {
            color += 1;
            if (color > bgs.length - 1) {
                color = 0;
            }
            relativeLayout.setBackgroundColor(bgs[color]);
            SpUtils.getmInstance().putInt("Lock_bg_colors", color);
        });
        mLockPatternViewGroup.setOnLockPatternViewListener(new LockPatternViewGroup.OnLockPatternViewListener() {
            @Override
            public void onGestureEvent(boolean matched) {
                if (matched) {
                    // Saving the package under lock_last_load_package_name is what lets the next
                    // lock screen re-lock it in lockLastPackge. The time of the unlock is stored
                    // beside it.
                    SpUtils.getmInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                	SpUtils.getmInstance().putString("lock_last_load_package_name", packageName);
                	// The broadcast carries the unlocked package under LOCK_SERVICE_LASTAPP to any
                	// receiver registered for the com.geetol.app_lock action.
                	Intent intent = new Intent("com.geetol.app_lock");
			        intent.putExtra("LOCK_SERVICE_LASTAPP", packageName);
			        sendBroadcast(intent);
                    commLockInfoManager.unLockCommApplication(packageName);
			        // Only this screen closes and no activity is started, so whatever lies beneath
			        // it comes back into view.
			        finish();
                } else {
                    ToastUtils.showShortToast("密码错误,请重新输入");
                }
            }

            @Override
            public void onUnmatchedExceedBoundary() {

            }

            @Override
            public void onFirstSetPattern(boolean part, List<Integer> keyIds) {

            }

            @Override
            public void onSecondSetPattern(boolean part, List<Integer> keyIds) {

            }

            @Override
            public void onBlockSelected(int cId) {

            }
        });

    }
    /**
     * After the default back handling, the user is sent home and the screen is closed, so leaving
     * by Back does not uncover the guarded app.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Apputils.goHome(this);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 按返回键或Home键时回到桌面并关闭本界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Apputils.goHome(this);
        	finish();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
           	Apputils.goHome(this);
           	finish();
        }
        // The event is still passed on, so the default key handling runs after the home call.
        return super.onKeyDown(keyCode, event);
    }
    /**
	 * 重新锁定上次启动的APP
	 */
	private void lockLastPackge() {
		// An empty default means nothing is stored. Once the package has been re-locked, the key
		// is cleared, so each stored unlock is undone only once.
		String lastPackageName = SpUtils.getmInstance().getString("lock_last_load_package_name", "");
		if(Utils.isNotEmpty(lastPackageName)){
			commLockInfoManager.lockCommApplication(lastPackageName);
			SpUtils.getmInstance().putString("lock_last_load_package_name", "");
		}
	}
}
