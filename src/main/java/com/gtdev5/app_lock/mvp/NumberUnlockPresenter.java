/*
 * Checks a four-digit PIN as it is typed. Each digit is appended to the caller's list, and the
 * view redraws the dots from the whole list. On the fourth digit the digits are joined, the list
 * is cleared, and the PIN is compared with the stored one.
 */
package com.gtdev5.app_lock.mvp;

import android.widget.ImageView;

import java.util.List;

/**
 * 数字密码解锁：输入满4位后与保存的密码比对
 */
public class NumberUnlockPresenter implements NumberUnLockContract.Presenter {

    private static final int COUNT = 4;
    private NumberUnLockContract.View mView;

    public NumberUnlockPresenter(NumberUnLockContract.View view) {
        mView = view;
    }

    /**
     * @param numbers        已输入的数字
     * @param imgs           4个密码点
     * @param number         本次按下的数字
     * @param numberPassword 保存的密码
     */
    @Override
    public void clickNumber(List<String> numbers, List<ImageView> imgs, String number, String numberPassword) {
        if (mView == null || numbers.size() >= COUNT) {
            return;
        }
        numbers.add(number);
        mView.setNumberPointImageResource(numbers);
        if (numbers.size() < COUNT) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : numbers) {
            sb.append(s);
        }
        numbers.clear();
        // A null or empty stored PIN never matches, so no four digits unlock without a saved PIN.
        // For example, stored "1234" and presses 1, 2, 3, 4 join to "1234" and unlock.
        if (numberPassword != null && !numberPassword.isEmpty() && numberPassword.equals(sb.toString())) {
            mView.unLockSuccess();
        } else {
            mView.unLockError();
            // clearPassword follows unLockError; the digit list itself was already emptied above.
            mView.clearPassword();
        }
    }

    @Override
    public void onDestory() {
        mView = null;
    }
}
