/*
 * Screen for setting a four-digit number password on a keypad. Digit presses go to
 * NumberCreatePresenter, which receives the input list and the four indicator images; it calls
 * back through the contract methods to change indicators and prompts. It reports completion with
 * createLockSuccess. Delete and clear work locally on the same numInput and pointList that the
 * presenter fills, so both must stay in step.
 */
package com.gtdev5.app_lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.gtdev5.app_lock.mvp.NumberCreateContract;
import com.gtdev5.app_lock.mvp.NumberCreatePresenter;
import com.gtdev5.app_lock.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateNumberPwdActivity extends BaseActivity implements NumberCreateContract.View {

    RelativeLayout head_Relative;
    ImageView head_back;
    TextView head_title;
    TextView num_text;
    ImageView num_point_1;
    ImageView num_point_2;
    ImageView num_point_3;
    ImageView num_point_4;
    Button number_1;
    Button number_2;
    Button number_3;
    Button number_4;
    Button number_5;
    Button number_6;
    Button number_7;
    Button number_8;
    Button number_9;
    Button number_10;
    Button clear;
    Button delete;

    /**
     * Number of digits and indicator images; pointList is sized and filled to match.
     */
    private static final int COUNT = 4;
    private List<ImageView> pointList;
    /**
     * Entered digits in order; its size is the index of the next indicator to fill.
     */
    List<String> numInput;//密码容器
    private NumberCreateContract.Presenter mPresenter;

    @Override
    protected int getLayouId() {
        return R.layout.activity_updatenumber;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_back.setImageResource(R.mipmap.back);
        head_title.setText("创建密码");
        mPresenter = new NumberCreatePresenter(this);
    }

    @Override
    protected void initDatas() {
        numInput = new ArrayList<>();
        pointList = new ArrayList<>(COUNT);//创建指定容量的集合容器
        pointList.add(num_point_1);
        pointList.add(num_point_2);
        pointList.add(num_point_3);
        pointList.add(num_point_4);
        for (ImageView imageView : pointList) {
            imageView.setImageResource(R.mipmap.lvh);
        }
    }

    @Override
    protected void initAction() {
        // Back returns result code 1, not RESULT_OK, so callers can tell that no password was
        // saved.
        head_back.setOnClickListener(v -> {
            setResult(1,new Intent());
            finish();
        });
        // Each of the ten keys passes its own button label as the digit.
        number_1.setOnClickListener((View v) -> clickNumber((TextView) v));

        number_2.setOnClickListener((View v) -> clickNumber((TextView) v));

        number_3.setOnClickListener((View v) -> clickNumber((TextView) v));

        number_4.setOnClickListener((View v) -> clickNumber((TextView) v));

        number_5.setOnClickListener((View v) -> clickNumber((TextView) v));

        number_6.setOnClickListener((View v) -> clickNumber((TextView) v));

        number_7.setOnClickListener((View v) -> clickNumber((TextView) v));

        number_8.setOnClickListener((View v) -> clickNumber((TextView) v));

        number_9.setOnClickListener((View v) -> clickNumber((TextView) v));

        number_10.setOnClickListener((View v) -> clickNumber((TextView) v));

        delete.setOnClickListener(v -> deleteNumber());

        clear.setOnClickListener(v -> clearNumber());
    }

    /**
     * 描述：按下数字
     */

    private void clickNumber(TextView number) {
        // The trimmed label text is what the presenter receives as the digit.
        mPresenter.clickNumber(numInput, pointList, number.getText().toString().trim(), 1);
    }

    /**
     * 删除
     */
    private void deleteNumber() {
        // For example, with three digits entered, indicator index 2 is reset and the list shrinks
        // to two; when the list is empty, nothing happens.
        if (numInput.size() == 0)
            return;
        pointList.get(numInput.size() - 1).setImageResource(R.mipmap.lvh);
        numInput.remove(numInput.size() - 1);
    }

    /**
     * 清空
     */
    private void clearNumber() {
        if (numInput.size() == 0)
            return;
        for (ImageView imageView : pointList) {
            imageView.setImageResource(R.mipmap.lvh);
        }
        numInput.clear();
    }

    @Override
    public void setNumberPointImageResource(ImageView point, int resource) {
        point.setImageResource(resource);

    }

    @Override
    public void updateLockTipString(int id, boolean isError) {
        // An error shows the message as a toast and marks every indicator with the error image;
        // otherwise the id becomes the prompt text.
        if (isError) {
            ToastUtils.showShortToast(getString(id));
            for (ImageView imageView : pointList) {
                imageView.setImageResource(R.mipmap.ys);
            }
        } else
            num_text.setText(id);

        // After one second showImageRunnable restores all indicators to the empty image, whichever
        // branch ran.
        num_text.postDelayed(showImageRunnable, 1000);
        // If the prompt now reads the error string, it is replaced at once with the first-entry
        // prompt.
        if (num_text.getText().toString().equals(getString(R.string.create_num_error))) {
            num_text.setText(getString(R.string.create_num_first));
        }

    }

    @Override
    public void createLockSuccess() {
        ToastUtils.showShortToast("密码创建成功");
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void completedFirstTime() {
        num_text.setText(getString(R.string.create_num_second));
    }

    /**
     * Reads pointList only when run, so it works even though it is assigned during construction,
     * before initDatas fills the list.
     */
    private Runnable showImageRunnable = () -> {
        for (ImageView imageView : pointList) {
            imageView.setImageResource(R.mipmap.lvh);
        }
    };
}
