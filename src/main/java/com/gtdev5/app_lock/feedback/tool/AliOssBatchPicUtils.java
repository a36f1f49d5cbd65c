/*
 * Keeps one process-wide instance holding the application context, so a passed Activity is not
 * retained. uploadBatchFile gives each picture a slot in a Boolean array. A missing or non-file
 * path fills its slot with false at once; every other picture fills its slot from its upload
 * callback. Whoever fills the last empty slot builds the success and failure lists in input order
 * and calls the listener once for the batch.
 */
package com.gtdev5.app_lock.feedback.tool;

import android.content.Context;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads several pictures to the picture store (bucket) through the SDK's HttpUtils and reports
 * once, on the main thread, after every picture has answered.
 */
public class AliOssBatchPicUtils {

    public interface OnUploadListener {
        void onFinish(List<PicInfo> successList, List<PicInfo> failedList);
    }

    private static AliOssBatchPicUtils instance;
    private Context context;

    private AliOssBatchPicUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AliOssBatchPicUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AliOssBatchPicUtils(context);
        }
        return instance;
    }

    public void uploadBatchFile(String bucketName, List<PicInfo> pictures, OnUploadListener listener) {
        // The input is copied so the caller's later changes cannot shift indices; a null list
        // counts as empty.
        final List<PicInfo> pics = pictures == null ? new ArrayList<>() : new ArrayList<>(pictures);
        final Boolean[] results = new Boolean[pics.size()];
        // An empty batch reports at once with two empty lists, since no callback would ever fill a
        // slot.
        if (pics.isEmpty()) {
            finish(pics, results, listener);
            return;
        }
        for (int i = 0; i < pics.size(); i++) {
            final int index = i;
            PicInfo info = pics.get(i);
            if (info.getPath() == null || !new File(info.getPath()).isFile()) {
                answer(index, false, pics, results, listener);
                continue;
            }
            HttpUtils.getInstance().postUploadFile(bucketName, info.getName(), new File(info.getPath()), new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    answer(index, false, pics, results, listener);
                }

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    answer(index, resultBean != null && resultBean.isIssucc(), pics, results, listener);
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    answer(index, false, pics, results, listener);
                }
            });
        }
    }

    private void answer(int index, boolean ok, List<PicInfo> pics, Boolean[] results, OnUploadListener listener) {
        synchronized (results) {
            // Only the first answer for a slot counts, so a second callback for the same picture
            // neither changes the result nor reports twice.
            if (results[index] != null) {
                return;
            }
            results[index] = ok;
            for (Boolean r : results) {
                if (r == null) {
                    return;
                }
            }
        }
        // Runs outside the lock, and only the caller that filled the final null slot gets here.
        // Example: with three pictures where the first uploads, the second path is missing and the
        // third fails, any answer order gives success [first] and failed [second, third].
        finish(pics, results, listener);
    }

    private void finish(List<PicInfo> pics, Boolean[] results, OnUploadListener listener) {
        List<PicInfo> success = new ArrayList<>();
        List<PicInfo> failed = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            if (Boolean.TRUE.equals(results[i])) {
                success.add(pics.get(i));
            } else {
                failed.add(pics.get(i));
            }
        }
        if (listener != null) {
            listener.onFinish(success, failed);
        }
    }
}
