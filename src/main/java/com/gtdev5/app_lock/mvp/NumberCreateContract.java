/*
 * A presenter takes each clicked digit with the point images, the numberPassword string and the
 * screen type. The view recolours points, shows tip resources, and is told of the first completed
 * entry and of success.
 */
package com.gtdev5.app_lock.mvp;

import android.widget.ImageView;

import java.util.List;

public interface NumberCreateContract {

    interface View{
        void setNumberPointImageResource(ImageView imageView,int color);
        void updateLockTipString(int res, boolean isError);
        void completedFirstTime();
        void createLockSuccess();
    }

    interface Presenter{
        void clickNumber(List<String> numbers, List<ImageView> imgs, String numberPassword, int screenType);
        void onDestory();
    }

}
