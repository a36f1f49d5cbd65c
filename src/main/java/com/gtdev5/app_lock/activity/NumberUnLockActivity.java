/*
 * Runs the PIN screen shown for a locked app, whose package arrives in the lock_package_name
 * extra, and unlocks that app when the entry is accepted. On creation it first passes the app
 * stored under lock_last_load_package_name to lockCommApplication and clears that key. Key entry,
 * the dots, the theme color and the presenter round trip match the launch PIN screen. Success here
 * records the package as last unlocked, broadcasts it, calls unLockCommApplication and finishes.
 * Back and Home call Apputils.goHome and then finish this screen.
 */
package com.gtdev5.app_lock.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.mvp.NumberUnLockContract;
import com.gtdev5.app_lock.mvp.NumberUnlockPresenter;
import com.gtdev5.app_lock.util.Apputils;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.app_lock.view.RoundAngleImageView;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 被锁应用启动时弹出的数字密码解锁页面
 * 从SpUtils获取密码进行比对
 */
public class NumberUnLockActivity extends BaseActivity implements NumberUnLockContract.View {

    @BindView(R.id.numself_icon)
    RoundAngleImageView icon;
    @BindView(R.id.numself_linear)
    LinearLayout linearLayout;
    @BindView(R.id.head_back)
    ImageView head_back;
    @BindView(R.id.head_right_title)
    TextView head_title;


    @BindView(R.id.num_point_1)
    ImageView num_point_1;
    @BindView(R.id.num_point_2)
    ImageView num_point_2;
    @BindView(R.id.num_point_3)
    ImageView num_point_3;
    @BindView(R.id.num_point_4)
    ImageView num_point_4;


    @BindView(R.id.selfunlock_number_1)
    Button number_1;
    @BindView(R.id.selfunlock_number_2)
    Button number_2;
    @BindView(R.id.selfunlock_number_3)
    Button number_3;
    @BindView(R.id.selfunlock_number_4)
    Button number_4;
    @BindView(R.id.selfunlock_number_5)
    Button number_5;
    @BindView(R.id.selfunlock_number_6)
    Button number_6;
    @BindView(R.id.selfunlock_number_7)
    Button number_7;
    @BindView(R.id.selfunlock_number_8)
    Button number_8;
    @BindView(R.id.selfunlock_number_9)
    Button number_9;
    @BindView(R.id.selfunlock_number_10)
    Button number_10;
    @BindView(R.id.selfunlock_number_delete)
    Button delete;
    @BindView(R.id.selfunlock_number_clear)
    Button clear;


    private static final int COUNT = 4;

    List<String> numInput;
    private String lockPwd = "";

    private List<ImageView> pointList;

    NumberUnlockPresenter mPresenter;


    private int color;
    private int[] bgs;
    /**
     * Used both to re-lock the previously unlocked app at start and to unlock the current one on
     * success.
     */
    private CommLockInfoManager mCommLockInfoManager;
    /**
     * Read from the intent in initDatas; it is null if the launching intent lacks the extra.
     */
    private String packageName;
    /**
     * Assigned in initViews and read in initDatas, so initDatas has to run after initViews.
     */
    private PackageManager mPackageManager;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        bgs = new int[]{ContextCompat.getColor(this, R.color.bg_theme_lightgreen),
                ContextCompat.getColor(this, R.color.bg_bgcolor2),
                ContextCompat.getColor(this, R.color.bg_bgcolor3),
                ContextCompat.getColor(this, R.color.bg_bgcolor4),
                ContextCompat.getColor(this, R.color.bg_bgcolor5),
                ContextCompat.getColor(this, R.color.bg_bgcolor6)};//背景色数组
        mPresenter = new NumberUnlockPresenter(this);
        mCommLockInfoManager = new CommLockInfoManager(this);
        // Runs at start-up, before any accepted entry can make unLockSuccess store the current
        // package under the same key.
        lockLastPackge();
        mPackageManager = getPackageManager();
        boolean needSetSecurity = SpUtils.getmInstance().getBoolean("Lock_set_security_first", true);
        color = SpUtils.getmInstance().getInt("Lock_bg_colors");
        linearLayout.setBackgroundColor(bgs[color]);
        head_back.setImageResource(R.mipmap.theme);
        if (needSetSecurity) {
            head_title.setVisibility(View.GONE);
        } else {
            head_title.setVisibility(View.VISIBLE);
            head_title.setText("忘记密码");
        }
    }


    @Override
    protected int getLayouId() {
        // Uses the same layout as NumberSelfUnLockActivity, which is why the view ids carry the
        // numself and selfunlock prefixes.
        return R.layout.activity_numselfunlock;
    }

    @Override
    protected void initDatas() {
        // Unlike the launch screen, the app icon at the top reflects the package being unlocked.
        packageName = getIntent().getStringExtra("lock_package_name");
        try {
            // getApplicationIcon throws NameNotFoundException when no installed package has this
            // name; the icon then keeps what the layout gives it.
            icon.setImageDrawable(mPackageManager.getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        lockPwd = SpUtils.getmInstance().getString("lock_pwd");
        numInput = new ArrayList<>();
        pointList = new ArrayList<>(COUNT);
        pointList.add(num_point_1);
        pointList.add(num_point_2);
        pointList.add(num_point_3);
        pointList.add(num_point_4);
        for (ImageView point : pointList) {
            point.setImageResource(R.mipmap.yt);
        }
    }

    @Override
    protected void initAction() {
        // Unlike the launch PIN screen, this one is not finished here, so it stays beneath
        // ForgetPwdActivity.
        head_title.setOnClickListener(v -> {
            openActivity(ForgetPwdActivity.class);
        });
        // Same wrap-around cycle as the launch screen (5 becomes 0), saved under the shared
        // Lock_bg_colors key, so a change here also shows on the app's own PIN screen.
        head_back.setOnClickListener(v -> {
            ++color;
            if (color > bgs.length - 1) color = 0;
            linearLayout.setBackgroundColor(bgs[color]);
            SpUtils.getmInstance().putInt("Lock_bg_colors", color);
        });
        number_1.setOnClickListener(v -> clickNumber((TextView) v));
        number_2.setOnClickListener(v -> clickNumber((TextView) v));
        number_3.setOnClickListener(v -> clickNumber((TextView) v));
        number_4.setOnClickListener(v -> clickNumber((TextView) v));
        number_5.setOnClickListener(v -> clickNumber((TextView) v));
        number_6.setOnClickListener(v -> clickNumber((TextView) v));
        number_7.setOnClickListener(v -> clickNumber((TextView) v));
        number_8.setOnClickListener(v -> clickNumber((TextView) v));
        number_9.setOnClickListener(v -> clickNumber((TextView) v));
        number_10.setOnClickListener(v -> clickNumber((TextView) v));
        delete.setOnClickListener(v -> deleteNumber());
        clear.setOnClickListener(v -> clearNumber());
    }

    /**
     * 数字点击事件
     */
    private void clickNumber(TextView view) {
        mPresenter.clickNumber(numInput, pointList, view.getText().toString().trim(), lockPwd);
    }

    /**
     * 删除点击事件
     */
    private void deleteNumber() {
        // Guards the size() - 1 index below; the dot is reset before the removal so that index
        // still points at the last filled dot.
        if (numInput.size() == 0) {
            return;
        }
        pointList.get(numInput.size() - 1).setImageResource(R.mipmap.yt);
        numInput.remove(numInput.size() - 1);
    }

    /**
     * 清空点击事件
     */
    private void clearNumber() {
        // Nothing to reset when no digit has been typed.
        if (numInput.size() == 0) {
            return;
        }
        for (ImageView point : pointList) {
            point.setImageResource(R.mipmap.yt);
        }
        numInput.clear();
    }


    @Override
    public void unLockSuccess() {
        // Remembered so that lockLastPackge re-locks this package the next time this screen
        // starts.
        SpUtils.getmInstance().putString("lock_last_load_package_name", packageName);
        // The action string and the LOCK_SERVICE_LASTAPP extra key have to match the receiver that
        // listens for them; the extra carries the package just unlocked.
        Intent intent = new Intent("com.geetol.app_lock");
        intent.putExtra("LOCK_SERVICE_LASTAPP", packageName);
        sendBroadcast(intent);
        // Clears the lock record for this package before the screen closes.
        mCommLockInfoManager.unLockCommApplication(packageName);
        finish();
    }

    @Override
    public void unLockError() {
        // Shows the error image on all four dots regardless of how many digits were entered.
        for (ImageView point : pointList) {
            point.setImageResource(R.mipmap.ys);
        }
    }

    @Override
    public void clearPassword() {
        // Resets the dots after one second; onDestroy removes the pending reset before it nulls
        // mHandler.
        mHandler.postDelayed(() -> {
            for (ImageView point : pointList) {
                point.setImageResource(R.mipmap.yt);
            }
        }, 1000);
    }


    @Override
    public void setNumberPointImageResource(List<String> numInput) {
        int i = 0;
        for (ImageView imageView : pointList) {

            // With three digits, i takes 0, 1 and 2 for the filled dots and 3 for the last, empty
            // dot, since the post-increment compares the old i.
            if (i++ < numInput.size()) {
                imageView.setImageResource(R.mipmap.yo);
            } else {
                imageView.setImageResource(R.mipmap.yt);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Cancels the delayed reset so it cannot touch views after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Declared after the methods but initialized at construction like any field initializer, so it
     * exists before clearPassword can post to it.
     */
    private Handler mHandler = new Handler();


    @Override
    public void onBackPressed() {
        // The default back handling runs first, then Apputils.goHome, then an explicit finish.
        super.onBackPressed();

        Apputils.goHome(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home take the same path, and super.onKeyDown still runs afterward, so this
        // method does not consume the event itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Apputils.goHome(this);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            Apputils.goHome(this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重新锁定上次解锁的应用
     */
    private void lockLastPackge() {
        // An empty default means there is nothing to re-lock; after re-locking, the key is emptied
        // so the same package is not locked again on every start.
        String lastPackageName = SpUtils.getmInstance().getString("lock_last_load_package_name", "");
        if (Utils.isNotEmpty(lastPackageName)) {
            mCommLockInfoManager.lockCommApplication(lastPackageName);
            SpUtils.getmInstance().putString("lock_last_load_package_name", "");
        }
    }


}
