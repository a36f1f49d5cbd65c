// Stand-in for the maker's SDK class com.gtdev5.geetolsdk.mylibrary.http.HttpUtils: posts form
// fields with okhttp to the server named by the SpUtils setting "common_url" (+ route), parses the
// JSON reply with Gson into the callback's type (String = the raw body) and delivers every callback
// but onRequestBefore on the main looper.
package com.gtdev5.geetolsdk.mylibrary.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    public static final String DEFAULT_URL = "http://app.service.example/app/";
    private static final String KEY_DEVICE = "sdk_device_id";

    private static volatile HttpUtils sInstance;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (HttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new HttpUtils();
                }
            }
        }
        return sInstance;
    }

    /** Config reply (switches, VIP, contact, share url, price list, ads); saved via DataSaveUtils. */
    public <T> void postUpdate(BaseCallback<T> callback) {
        post("update", form().build(), callback, true);
    }

    public <T> void getVarCode(String tel, String tpl, String sign, BaseCallback<T> callback) {
        post("sms/code", form().add("tel", n(tel)).add("tpl", n(tpl)).add("sign", n(sign)).build(), callback, false);
    }

    public <T> void postFeedBack(String content, String contact, BaseCallback<T> callback) {
        post("service/add", form().add("content", n(content)).add("contact", n(contact)).build(), callback, false);
    }

    public <T> void postGetServices(BaseCallback<T> callback) {
        post("service/list", form().build(), callback, false);
    }

    public <T> void postGetServicesDetails(int id, BaseCallback<T> callback) {
        post("service/detail", form().add("service_id", String.valueOf(id)).build(), callback, false);
    }

    public <T> void postAddRepley(int id, String content, String imgs, BaseCallback<T> callback) {
        post("service/reply", form().add("service_id", String.valueOf(id)).add("content", n(content))
                .add("imgs", n(imgs)).build(), callback, false);
    }

    public <T> void postEndService(int id, BaseCallback<T> callback) {
        post("service/end", form().add("service_id", String.valueOf(id)).build(), callback, false);
    }

    public <T> void postUploadFile(String bucket, String name, File file, BaseCallback<T> callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("bucket", n(bucket))
                .addFormDataPart("name", n(name))
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        post("oss/upload", body, callback, false);
    }

    /** Creates an order for a price-list entry; pway 1 = WeChat, 2 = Alipay. */
    public <T> void postOrder(int gid, int pway, BaseCallback<T> callback) {
        post("order", form().add("gid", String.valueOf(gid)).add("pway", String.valueOf(pway)).build(), callback, false);
    }

    public <T> void postLogout(BaseCallback<T> callback) {
        post("user/logout", form().build(), callback, false);
    }

    private static String n(String s) {
        return s == null ? "" : s;
    }

    /** Common fields: this install's id and the login identity kept by Utils.setLoginInfo. */
    private FormBody.Builder form() {
        SpUtils sp = SpUtils.getInstance();
        String device = sp.getString(KEY_DEVICE);
        if (Utils.isEmpty(device)) {
            device = UUID.randomUUID().toString();
            sp.putString(KEY_DEVICE, device);
        }
        return new FormBody.Builder()
                .add("device", device)
                .add("user_id", sp.getString(Utils.KEY_USER_ID))
                .add("ukey", sp.getString(Utils.KEY_UKEY));
    }

    private String url(String route) {
        String base = SpUtils.getInstance().getString("common_url", DEFAULT_URL);
        if (Utils.isEmpty(base)) {
            base = DEFAULT_URL;
        }
        return (base.endsWith("/") ? base : base + "/") + route;
    }

    private <T> void post(String route, RequestBody body, final BaseCallback<T> callback, final boolean saveUpdate) {
        callback.onRequestBefore();
        final Request request;
        try {
            request = new Request.Builder().url(url(route)).post(body).build();
        } catch (IllegalArgumentException e) {
            mHandler.post(() -> callback.onFailure(null, e));
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> callback.onFailure(call.request(), e));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    mHandler.post(() -> callback.onError(response, response.code(), null));
                    return;
                }
                try {
                    String text = response.body().string();
                    if (saveUpdate) {
                        UpdateBean bean = GsonUtils.getFromClass(text, UpdateBean.class);
                        if (bean != null) {
                            DataSaveUtils.getInstance().saveAppData(bean);
                        }
                    }
                    final T result = callback.mType == String.class ? (T) text : (T) mGson.fromJson(text, callback.mType);
                    mHandler.post(() -> callback.onSuccess(response, result));
                } catch (IOException | RuntimeException e) {
                    mHandler.post(() -> callback.onError(response, response.code(), e));
                }
            }
        });
    }
}
