/*
 * Screen for changing the pattern password in two stages: a first draw, then a confirming draw.
 * The LockPatternViewGroup reports each stage through its listener, and the activity switches the
 * view between first-set and second-set modes. A matching second draw replaces all stored PwdBean
 * rows with the new cell indices and returns RESULT_OK.
 */
package com.gtdev5.app_lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.bean.PwdBean;
import com.gtdev5.app_lock.util.ToastUtils;
import com.gtdev5.app_lock.view.LockPatternViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UpdateGestureActivity extends BaseActivity {

    RelativeLayout head_Relative;
    ImageView head_back;
    TextView head_title;
    TextView textView;
    //自定义手势解锁视图
    LockPatternViewGroup mLockPatternViewGroup;

    /**
     * Filled only when the second draw matches, then written to the database in one saveAll call.
     */
    private List<PwdBean> beans = new ArrayList<>();


    @Override
    protected int getLayouId() {
        return R.layout.activity_updategesture;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_title.setText("修改密码");
        head_back.setImageResource(R.mipmap.back);
        // The view starts in first-set mode, so the first completed pattern arrives in
        // onFirstSetPattern.
        mLockPatternViewGroup.isFirstSet(true);

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initAction() {

        // Both modes are switched off before finishing; no result is set, so the caller gets the
        // default cancelled result.
        head_back.setOnClickListener(v -> {
            mLockPatternViewGroup.isFirstSet(false);
            mLockPatternViewGroup.isSecondSet(false);
            finish();
        });

        mLockPatternViewGroup.setOnLockPatternViewListener(new LockPatternViewGroup.OnLockPatternViewListener() {
            @Override
            public void onFirstSetPattern(boolean isComplete, List<Integer> list) {
                // An accepted first draw moves the view into second-set mode and changes the
                // prompt; a rejected one keeps first-set mode so the user can try again.
                if (isComplete) {
                    mLockPatternViewGroup.isFirstSet(false);
                    textView.setText(getResources().getString(R.string.create_second));
                    mLockPatternViewGroup.isSecondSet(true);
                } else {
                    ToastUtils.showShortToast("请输入4个点以上");
                }
            }

            @Override
            public void onSecondSetPattern(boolean isEquals, List<Integer> list) {
                if (isEquals) {
                    // Each cell index becomes one row in drawing order; for example, a pattern
                    // 0,1,2,5 gives four PwdBean rows with ids 0, 1, 2 and 5.
                    for (int i : list) {
                        PwdBean pwdBean = new PwdBean();
                        pwdBean.setId(i);
                        beans.add(pwdBean);
                    }
                    mLockPatternViewGroup.isSecondSet(false);
                    //存图案密码之前删除之前密码关联数据
                    if (DataSupport.findAll(PwdBean.class).size() > 0) {
                        DataSupport.deleteAll(PwdBean.class);
                    }
                    DataSupport.saveAll(beans);
                    Intent intent = new Intent();
                    intent.putExtra("code","1");
                    setResult(RESULT_OK,intent);
                    ToastUtils.showShortToast("密码创建成功");
                    finish();
                } else {
                    ToastUtils.showShortToast("密码错误,请重新输入");
                    textView.setText(getResources().getString(R.string.create_first));
                    mLockPatternViewGroup.isFirstSet(true);
                }

            }

            @Override
            public void onGestureEvent(boolean matched) {

            }

            @Override
            public void onUnmatchedExceedBoundary() {

            }

            @Override
            public void onBlockSelected(int cellIndex) {

            }
        });
    }
}
