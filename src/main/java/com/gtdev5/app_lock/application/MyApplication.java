/*
 * Sets up the process at start in this order: the SDK helpers, the LitePal database, and the VIP
 * state from the config reply saved earlier. It then records every activity from its creation
 * until it is destroyed. clearAllActivity() walks that record to finish screens, and it can be
 * called from any thread. Both the lifecycle callbacks and clearAllActivity() touch the list, so
 * it is guarded by its own lock.
 */
package com.gtdev5.app_lock.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gtdev5.app_lock.activity.GestureUnLockActivity;
import com.gtdev5.app_lock.activity.NumberUnLockActivity;
import com.gtdev5.app_lock.constants.AppConstants;
import com.gtdev5.app_lock.sdk.GeetolSDKs;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: starts the SDK helpers and the database, and keeps the open screens so that
 * clearAllActivity() can close them.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run.
        instance = this;
        GeetolSDKs.init(this);
        LitePal.initialize(this);
        // Seeds AppConstants from the reply saved on disk, so the VIP state is known before any
        // new reply arrives; setUpdate ignores a null.
        AppConstants.setUpdate(DataSaveUtils.getInstance().getUpdate());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    /**
     * Finishes the app's open screens (on the main thread; LockService calls this from its worker).
     * The unlock screens that LockService itself opens are kept.
     */
    public void clearAllActivity() {
        Runnable clear = () -> {
            List<Activity> open;
            synchronized (activities) {
                // A copy is iterated, so the later removal of finished screens never changes the
                // list mid-loop. The lock is also not held while finish() runs.
                open = new ArrayList<>(activities);
            }
            for (Activity activity : open) {
                if (!(activity instanceof GestureUnLockActivity) && !(activity instanceof NumberUnLockActivity)
                        && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        };
        // On the main thread the screens are finished at once; from any other thread the work is
        // posted to the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clear.run();
        } else {
            new Handler(Looper.getMainLooper()).post(clear);
        }
    }
}
