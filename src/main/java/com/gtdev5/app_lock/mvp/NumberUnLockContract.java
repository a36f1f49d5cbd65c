/*
 * A presenter takes digit clicks with the point images, the entered number and a numberPassword
 * string. The view redraws points, clears input, or handles unlock success or error.
 */
package com.gtdev5.app_lock.mvp;

import android.widget.ImageView;

import java.util.List;

public interface NumberUnLockContract {
    interface View {
        void setNumberPointImageResource(List<String> imgs);
        void unLockSuccess();
        void unLockError();
        void clearPassword();
    }

    interface Presenter {
        void clickNumber(List<String> numbers, List<ImageView> imgs, String number, String numberPassword);
        void onDestory();
    }
}
