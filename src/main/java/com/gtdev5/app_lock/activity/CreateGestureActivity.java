/*
 * Gesture pattern setup in two passes: the first drawing is checked, the user is asked to draw
 * again, and a matching second drawing is stored. LockPatternViewGroup reports each pass through
 * OnLockPatternViewListener, and the activity arms one pass at a time with isFirstSet and
 * isSecondSet. On success each point id becomes one PwdBean row saved with LitePal, replacing any
 * earlier rows, and the activity finishes with RESULT_OK. The view fields are assigned by
 * CreateGestureActivity_ViewBinding and must be bound before initViews uses them.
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

public class CreateGestureActivity extends BaseActivity {


    RelativeLayout head_Relative;
    ImageView head_back;
    TextView head_title;
    TextView textView;
    LockPatternViewGroup mLockPatternViewGroup;

    /**
     * Filled once, on a matching second pass, and then saved as a whole.
     */
    private List<PwdBean> beans = new ArrayList<>();

    @Override
    protected int getLayouId() {
        return R.layout.activity_switch_gesture;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_back.setImageResource(R.mipmap.back);
        head_title.setText("更换解锁方式");

        // Arms first-pass evaluation so the next drawing reaches onFirstSetPattern.
        mLockPatternViewGroup.isFirstSet(true);//开启判断第一次绘制的结果
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initAction() {

        // Back disarms both passes and returns result code 2, which differs from RESULT_OK, so the
        // caller can tell cancel from success.
        head_back.setOnClickListener(v -> {
            mLockPatternViewGroup.isFirstSet(false);
            mLockPatternViewGroup.isSecondSet(false);
            setResult(2, new Intent());
            finish();
        });
        mLockPatternViewGroup.setOnLockPatternViewListener(new LockPatternViewGroup.OnLockPatternViewListener() {
            @Override
            public void onFirstSetPattern(boolean isSuccess, List<Integer> pwd) {
                // A good first pass disarms pass one and arms pass two, so the next drawing is
                // treated as the confirmation.
                if (isSuccess) {
                    mLockPatternViewGroup.isFirstSet(false);
                    textView.setText(getResources().getString(R.string.create_second));
                    mLockPatternViewGroup.isSecondSet(true);//开启判断第二次绘制的结果
                } else {
                    ToastUtils.showShortToast("请输入4个点以上");
                }
            }

            @Override
            public void onSecondSetPattern(boolean isSuccess, List<Integer> pwd) {
                if (isSuccess) {
                    // Each point id in pwd becomes one PwdBean, in drawing order; a four-point
                    // pattern gives four rows.
                    for (int i : pwd) {
                        PwdBean bean = new PwdBean();
                        bean.setId(i);
                        beans.add(bean);
                    }
                    mLockPatternViewGroup.isSecondSet(false);
                    // Existing rows are deleted first, so the table holds only the new pattern.
                    if (DataSupport.findAll(PwdBean.class).size() > 0) {
                        DataSupport.deleteAll(PwdBean.class);
                    }
                    DataSupport.saveAll(beans);
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    // On a mismatch the prompt returns to the first step and pass one is armed
                    // again, so the user starts over.
                    ToastUtils.showShortToast("密码错误,请重新输入");
                    textView.setText(getResources().getString(R.string.create_first));
                    mLockPatternViewGroup.isFirstSet(true);
                }
            }

            @Override
            public void onBlockSelected(int cId) {

            }

            @Override
            public void onUnmatchedExceedBoundary() {

            }

            @Override
            public void onGestureEvent(boolean matched) {

            }
        });


    }


}
