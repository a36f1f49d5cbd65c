package com.gtdev5.app_lock.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.gtdev5.app_lock.constants.AppConstants;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the splash screen: fetches the config reply, asks for the runtime permissions that are
 * not yet granted, then calls jumpToNext().
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 100;

    protected Activity mActivity;

    private boolean updateRequested;
    private boolean jumped;

    protected abstract int getLayoutID();

    /** Goes on to the next screen once the permissions are handled. */
    protected abstract void jumpToNext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        mActivity = this;
    }

    /** Runtime permissions asked for up to API 28 (the phone state is readable there). */
    protected String[] getPermissions28() {
        return new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** Runtime permissions asked for from API 29. */
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Fetches the config reply once (without waiting for it), asks for the permissions not yet
     * granted and, when none are left to ask, calls jumpToNext().
     */
    protected void initData() {
        if (!updateRequested) {
            updateRequested = true;
            postUpdate(false);
        }
        String[] permissions = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? getPermissions28() : getPermissions();
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            next();
        } else {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    /** Fetches the config reply (the SDK saves it), then goes on with initData(). */
    protected void getUpdateInfo() {
        updateRequested = true;
        postUpdate(true);
    }

    private void postUpdate(final boolean thenInitData) {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                done();
            }

            @Override
            public void onSuccess(Response response, UpdateBean result) {
                AppConstants.setUpdate(result);
                done();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                done();
            }

            private void done() {
                if (thenInitData && !isFinishing()) {
                    initData();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            next();
        }
    }

    private void next() {
        if (!jumped && !isFinishing()) {
            jumped = true;
            jumpToNext();
        }
    }
}
