/*
 * Shows a pattern-unlock screen for this app itself and opens MainActivity once the drawn pattern
 * matches. initViews hands the ids of the stored PwdBean rows to the pattern view, restores the
 * saved background colour and decides whether the forgot-password link is shown. initAction wires
 * the click and pattern listeners. The colour-cycling listener indexes bgs, which is filled in
 * initViews, so initViews has to run before any tap reaches it. The current colour index lives in
 * the field color and is mirrored in the preference key Lock_bg_colors, so the choice carries over
 * to the next launch.
 */
package com.gtdev5.app_lock.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.bean.PwdBean;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.app_lock.util.ToastUtils;
import com.gtdev5.app_lock.view.LockPatternViewGroup;
import com.gtdev5.app_lock.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class GestureSelfUnlockActivity extends BaseActivity {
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
    /**
     * Six background colours, indexed by the value stored under Lock_bg_colors.
     */
    private int[] bgs;
    /**
     * Ids of the PwdBean rows, in the order findAll returns them, given to the pattern view
     * through setList.
     */
    private List<Integer> mList = new ArrayList<>();
    /**
     * Index into bgs of the colour now on screen; the skin button advances it from here.
     */
    private int color;
    @Override
    protected int getLayouId() {
        return R.layout.activity_gesureselfunlock;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //加载背景
        bgs = new int[]{ContextCompat.getColor(this, R.color.bg_theme_lightgreen), ContextCompat.getColor(this, R.color.bg_bgcolor2), ContextCompat.getColor(this, R.color.bg_bgcolor3),
                ContextCompat.getColor(this, R.color.bg_bgcolor4),ContextCompat.getColor(this, R.color.bg_bgcolor5),ContextCompat.getColor(this, R.color.bg_bgcolor6)
        };
        // The loop runs only when the query result is non-null, so with no result setList is never
        // called.
        List<PwdBean> p = DataSupport.findAll(PwdBean.class);
        if (p != null) {
            List<PwdBean> pwdBeans = DataSupport.findAll(PwdBean.class);
            for (PwdBean e : pwdBeans) {
                mList.add(e.getId());
            }
            mLockPatternViewGroup.setList(mList);
        }
        // The key defaults to true when it is unset, so the forgot-password link stays hidden
        // until the flag has been stored as false.
        boolean mGuideSecurityFirst = SpUtils.getmInstance().getBoolean("Lock_set_security_first", true);
        final int mColor = SpUtils.getmInstance().getInt("Lock_bg_colors");
        // Copying the stored index into color makes the first tap of the skin button continue from
        // the saved colour rather than from 0.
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
    }

    @Override
    protected void initAction() {
        textView.setOnClickListener(view -> openActivity(ForgetPwdActivity.class));
        skin.setOnClickListener(view -> {
            // Steps to the next colour and wraps: with six colours, index 5 becomes 6, which is
            // greater than 5, so it resets to 0. Each tap is saved immediately.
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
                // finish() removes this screen after MainActivity opens, so Back from MainActivity
                // does not return to the pattern screen.
                if (matched) {
                    openActivity(MainActivity.class);
                    finish();
                } else {
                    ToastUtils.showShortToast("密码错误,请重新输入");
                }
            }

            // The remaining callbacks are left empty because this screen only checks a pattern and
            // never sets one.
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
}
