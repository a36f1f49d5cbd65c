/*
 * Each load runs on its own new thread and posts its result back through a main-looper Handler.
 * onDestory clears the view and any pending posts, so a load that finishes after destruction
 * delivers nothing.
 */
package com.gtdev5.app_lock.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gtdev5.app_lock.bean.CommLockInfo;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.util.Apputils;

import java.util.List;

/**
 * 主界面的 Presenter：在后台线程读取加锁表（Apputils.getData 补上图标信息和说明），
 * 给每一行记下它在整个列表中的位置，再回到主线程交给 View，随后让 View 检查权限并启动加锁服务。
 */
public class LockMainPresenter implements LockMainContract.Presenter {

    private LockMainContract.View mView;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LockMainPresenter(Context context, LockMainContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void loadAppInfo(Context context) {
        // A null context argument falls back to the context given at construction.
        final Context ctx = context != null ? context : mContext;
        new Thread(() -> {
            List<CommLockInfo> list = Apputils.getData(new CommLockInfoManager(ctx), ctx.getPackageManager());
            // Each row stores its 0-based index in the full list; for example, the third row gets
            // 2.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCurrent(i);
            }
            mHandler.post(() -> {
                // The view is checked at delivery time on the main thread, because onDestory may
                // have run after the load started.
                LockMainContract.View view = mView;
                if (view != null) {
                    view.loadAppInfoSuccess(list);
                    view.checkPerssion();
                }
            });
        }).start();
    }

    @Override
    public void onDestory() {
        mView = null;
        // Removing all callbacks also drops a delivery that was already posted but has not yet
        // run.
        mHandler.removeCallbacksAndMessages(null);
    }
}
