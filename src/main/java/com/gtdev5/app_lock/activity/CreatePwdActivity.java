/*
 * Runs the two-step setup of a gesture-pattern lock and makes sure usage-access permission is
 * granted before the app-list service starts. initViews puts the pattern view into first-entry
 * mode. initDatas either asks for usage access through a dialog that opens system settings, or
 * starts LoadAppListService straight away. onActivityResult repeats that check until access is
 * granted. The pattern listener moves from the first entry to the confirming entry, then saves the
 * pattern cells, writes the lock preferences and opens the next screen.
 */
package com.gtdev5.app_lock.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.bean.PwdBean;
import com.gtdev5.app_lock.service.LoadAppListService;
import com.gtdev5.app_lock.util.LockUtils;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.app_lock.util.ToastUtils;
import com.gtdev5.app_lock.view.LockPatternViewGroup;
import com.gtdev5.app_lock.widget.DialogPermission;
import com.gtdev5.app_lock.widget.DialogShowPermission;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CreatePwdActivity extends BaseActivity {

    /**
     * Request code for the usage-access settings screen. onActivityResult matches on it to know
     * the user is back from settings.
     */
    private int RESULT_ACTION_USAGE_ACCESS_SETTINGS = 1;
    LockPatternViewGroup mLockPatternViewGroup;
    TextView textView;
    /**
     * Collects one PwdBean per pattern cell. It is filled only when the second entry matches.
     */
    private List<PwdBean> beans = new ArrayList<>();

    @Override
    protected int getLayouId() {
        return R.layout.activity_createpwd;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLockPatternViewGroup.isFirstSet(true);
    }

    @Override
    protected void initDatas() {
        showNewPermissionDialog();
    }

    /**
     * Shows the dialog only when access is missing and the device offers a usage-access settings
     * screen. Otherwise the service starts at once, so devices without that screen never block
     * here.
     */
    private void showNewPermissionDialog() {
        if (!LockUtils.isSatAccessPermissionSet(this) && LockUtils.hasUsageAccessOption(this)) {
            final DialogShowPermission mDialog = new DialogShowPermission(this);
            mDialog.show();
            mDialog.setOnClickListener(() ->
                    startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), RESULT_ACTION_USAGE_ACCESS_SETTINGS));
        } else {
            Intent intent = new Intent(this, LoadAppListService.class);
            // From Android 8 on, background apps are restricted from starting plain services, so
            // startForegroundService is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    /**
     * Two-button variant of the permission prompt. Choice 0 stores true under lock_is_first_lock
     * and ends the process, choice 1 opens usage-access settings.
     */
    private void showDialog() {
        if (!LockUtils.isSatAccessPermissionSet(this) && LockUtils.hasUsageAccessOption(this)) {
            final DialogPermission mDialog = new DialogPermission(this);
            mDialog.show();
            mDialog.setOnClickListener(which -> {
                if (which == 0) {
                    SpUtils.getmInstance().putBoolean("lock_is_first_lock", true);
                    System.exit(0);
                    finish();
                } else if (which == 1) {
                    startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), RESULT_ACTION_USAGE_ACCESS_SETTINGS);
                }
            });
        } else {
            Intent intent = new Intent(this, LoadAppListService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If access is still missing, the dialog is shown again, so the user keeps returning to it
        // until access is granted.
        if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
            if (LockUtils.isSatAccessPermissionSet(this)) {
                Intent intent = new Intent(this, LoadAppListService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } else {
                showNewPermissionDialog();
            }
        }
    }

    @Override
    protected void initAction() {
        mLockPatternViewGroup.setOnLockPatternViewListener(new LockPatternViewGroup.OnLockPatternViewListener() {
            @Override
            public void onBlockSelected(int block) {
            }

            @Override
            public void onGestureEvent(boolean matched) {

            }

            @Override
            public void onUnmatchedExceedBoundary() {

            }

            @Override
            public void onFirstSetPattern(boolean matched, List<Integer> list) {
                // A false result on the first entry leaves the view in first-entry mode, so the
                // user simply draws again. The toast asks for more than four points.
                if (matched) {
                    mLockPatternViewGroup.isFirstSet(false);
                    textView.setText(getResources().getString(R.string.create_second));
                    mLockPatternViewGroup.isSecondSet(true);
                } else
                    ToastUtils.showShortToast("请输入4个点以上");
            }

            @Override
            public void onSecondSetPattern(boolean matched, List<Integer> list) {
                if (matched) {
                    // Each cell id in the confirmed pattern becomes one bean, in drawing order.
                    // For example, list [1, 2, 5, 8] gives four beans with ids 1, 2, 5 and 8.
                    for (int id : list) {
                        PwdBean bean = new PwdBean();
                        bean.setId(id);
                        beans.add(bean);
                    }
                    mLockPatternViewGroup.isSecondSet(false);
                    DataSupport.saveAll(beans);
                    // A false value here marks that a pattern is now stored. The permission dialog
                    // writes true under the same key.
                    SpUtils.getmInstance().putBoolean("lock_is_first_lock", false);
                    boolean isSet = SpUtils.getmInstance().getBoolean("Lock_set_security_first", true);
                    // The default of true means that when the key was never written, the user is
                    // sent to AddSecurityActivity to set a security question.
                    boolean isSetSecu = SpUtils.getmInstance().getBoolean("Lock_is_set_security", true);
                    SpUtils.getmInstance().putInt("Lock_type", 0);
                    if(isSetSecu)
                    openActivity(AddSecurityActivity.class);
                    else
                        openActivity(MainActivity.class);
                    // Closes this screen so that Back does not return to pattern creation once the
                    // pattern is saved.
                    finish();
                } else {
                    // A mismatch on the confirming entry restarts at the first entry with its
                    // prompt text. Nothing has been added to beans at this point.
                    ToastUtils.showShortToast("密码错误,请重新输入");
                    textView.setText(getResources().getString(R.string.create_first));
                    mLockPatternViewGroup.isFirstSet(true);
                }
            }
        });
    }

}
