/*
 * Drives the two-round PIN entry: each digit is appended to the caller's list and fills the next
 * dot. At the fourth digit the PIN is joined and the list cleared. The first complete PIN waits in
 * mFirstPassword, and the second either matches and is saved or restarts the process from round
 * one. That state lives across calls, so one presenter must serve both rounds.
 */
package com.gtdev5.app_lock.mvp;

import android.widget.ImageView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.util.SpUtils;

import java.util.List;

/**
 * 创建数字密码：输入4位，再输入4位确认，两次相同则保存到 lock_pwd
 */
public class NumberCreatePresenter implements NumberCreateContract.Presenter {

    private static final int COUNT = 4;
    private NumberCreateContract.View mView;
    private String mFirstPassword;//第一次输入的密码

    public NumberCreatePresenter(NumberCreateContract.View view) {
        mView = view;
    }

    /**
     * @param numbers        已输入的数字
     * @param imgs           4个密码点
     * @param numberPassword 本次按下的数字
     * @param screenType     0：创建密码界面，1：修改密码界面（空点图片不同）
     */
    @Override
    public void clickNumber(List<String> numbers, List<ImageView> imgs, String numberPassword, int screenType) {
        // Presses after four digits are ignored, and after onDestory no press has any effect.
        if (mView == null || numbers.size() >= COUNT) {
            return;
        }
        numbers.add(numberPassword);
        // The dot filled is the new digit's position; for example, the third digit fills
        // imgs.get(2).
        mView.setNumberPointImageResource(imgs.get(numbers.size() - 1), R.mipmap.yo);
        if (numbers.size() < COUNT) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : numbers) {
            sb.append(s);
        }
        String password = sb.toString();
        // Clearing before branching lets the next round start with an empty list whichever outcome
        // follows.
        numbers.clear();
        if (mFirstPassword == null) {
            mFirstPassword = password;
            int empty = screenType == 1 ? R.mipmap.lvh : R.mipmap.yt;
            for (ImageView img : imgs) {
                mView.setNumberPointImageResource(img, empty);
            }
            mView.completedFirstTime();
        } else if (mFirstPassword.equals(password)) {
            mFirstPassword = null;
            SpUtils.getmInstance().putString("lock_pwd", password);
            mView.createLockSuccess();
        } else {
            // A mismatch forgets the first PIN, so the next four digits count as a new first
            // entry.
            mFirstPassword = null;
            // The error tip is set first, then the first-entry prompt.
            mView.updateLockTipString(R.string.create_num_error, true);
            mView.updateLockTipString(R.string.create_num_first, false);
        }
    }

    @Override
    public void onDestory() {
        mView = null;
    }
}
