/*
 * Callback that receives the clicked view and its position.
 */
package com.gtdev5.app_lock.mvp;

import android.view.View;

public interface MyOnItemClickListener {
    //自定义监听事件
    public void onItemcLick(View view, int position);
}
