/*
 * Four-digit PIN creation screen. Each digit button passes the shared numInput list, the four
 * indicator dots and the pressed digit to NumberCreatePresenter, which decides what happens and
 * reports back through the NumberCreateContract.View methods below. Delete and clear change
 * numInput and reset the dots directly in the activity. Finishing returns RESULT_OK when a PIN is
 * created, or result code 1 when the user goes back.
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

/**
 * 创建密码
 */

public class CreateNumberPwdAcivity extends BaseActivity implements NumberCreateContract.View {

    /**
     * The number of digits and indicator dots; it matches the four point views.
     */
    private static final int COUNT = 4;
    RelativeLayout head_Relative;
    ImageView head_back;
    TextView head_title;
    TextView num_text;
    ImageView num_point_1, num_point_2, num_point_3, num_point_4;
    /**
     * Every number_ button is a digit key whose value is taken from its label text, not from its
     * id.
     */
    Button number_1, number_2, number_3, number_4, number_5, number_6, number_7, number_8, number_9, number_10, delete, clear;

    /**
     * The same list object is handed to the presenter on each digit press and edited by
     * deleteNumber and clearNumber, so both work on one input state.
     */
    List<String> numInput;
    private List<ImageView> pointList;
    private NumberCreateContract.Presenter mPresenter;

    @Override
    protected int getLayouId() {
        return R.layout.activity_createnumpwd;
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
        // Click handlers use these lists, so they must exist before any button is pressed.
        numInput = new ArrayList<>();
        pointList = new ArrayList<>(COUNT);
        pointList.add(num_point_1);
        pointList.add(num_point_2);
        pointList.add(num_point_3);
        pointList.add(num_point_4);
        for (ImageView imageView : pointList) {
            imageView.setImageResource(R.mipmap.yt);
        }
    }

    @Override
    protected void initAction() {
        head_back.setOnClickListener(v -> {
            setResult(1, new Intent());
            finish();
        });

        number_1.setOnClickListener((View v) -> {
            clickNumber((TextView) v);
        });
        number_2.setOnClickListener((View v) -> {
            clickNumber((TextView) v);
        });
        number_3.setOnClickListener((View v) -> {
            clickNumber((TextView) v);
        });
        number_4.setOnClickListener((View v) -> {
            clickNumber((TextView) v);
        });
        number_5.setOnClickListener((View v) -> {
            clickNumber((TextView) v);
        });
        number_6.setOnClickListener((View v) -> {
            clickNumber((TextView) v);
        });
        number_7.setOnClickListener((View v) -> {
            clickNumber((TextView) v);
        });
        number_8.setOnClickListener((View v) -> {
            clickNumber((TextView) v);
        });
        number_9.setOnClickListener((View v) -> {
            clickNumber((TextView) v);
        });
        number_10.setOnClickListener((View v) -> {
            clickNumber((TextView) v);
        });
        delete.setOnClickListener(v -> {
            deleteNumber();
        });
        clear.setOnClickListener(v -> {
            clearNumber();
        });
    }

    private void clickNumber(TextView tv) {
        // The label is trimmed so the presenter receives only the digit text.
        mPresenter.clickNumber(numInput, pointList, tv.getText().toString().trim(), 0);
    }

    private void deleteNumber() {
        if (numInput.size() == 0) {
            return;
        }
        // The last filled dot sits at index size-1; with three digits entered, dot 2 is reset and
        // the third digit is removed.
        pointList.get(numInput.size() - 1).setImageResource(R.mipmap.yt);
        numInput.remove(numInput.size() - 1);
    }

    private void clearNumber() {
        if (numInput.size() == 0) {
            return;
        }
        for (ImageView imageView : pointList) {
            imageView.setImageResource(R.mipmap.yt);
        }
        numInput.clear();
    }

    @Override
    public void setNumberPointImageResource(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }

    /**
     * An error toasts the tip and marks every dot with the error image, while other tips replace
     * the prompt text; in both cases showImageRunnable resets the dots one second later.
     */
    @Override
    public void updateLockTipString(int tipStringId, boolean isPasswordError) {
        if (isPasswordError) {
            ToastUtils.showShortToast(getString(tipStringId));
            for (ImageView imageView : pointList) {
                imageView.setImageResource(R.mipmap.ys);
            }
        } else {
            num_text.setText(tipStringId);
        }
        num_text.postDelayed(showImageRunnable, 1000);
        // If the prompt currently shows the error string, it is replaced by the first-step prompt
        // so the user can start again.
        if (num_text.getText().toString().equals(getString(R.string.create_num_error))) {
            num_text.setText(getString(R.string.create_num_first));
        }
    }

    /**
     * Resets all four dots to the empty image; it is posted with a delay from updateLockTipString.
     */
    private Runnable showImageRunnable = () -> {
        for (ImageView imageView : pointList) {
            imageView.setImageResource(R.mipmap.yt);
        }
    };

    /**
     * RESULT_OK lets the caller tell a created PIN apart from back, which returns result code 1.
     */
    @Override
    public void createLockSuccess() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void completedFirstTime() {
        num_text.setText(getString(R.string.create_num_second));
    }

}
