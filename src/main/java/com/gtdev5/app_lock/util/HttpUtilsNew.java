/*
 * Singleton HTTP client that posts a small JSON body and hands the reply to a BaseCallback. Before
 * that, it saves login, storage, update or session data according to a request-type string. post
 * builds the request through getRequest and getRequestBody and enqueues it on OkHttp's worker
 * threads. Each outcome then reaches the main-thread Handler through callbackFailure,
 * callbackSuccess or callbackError, so the callback methods run on the UI thread. The saving
 * happens before the callback is posted, so a caller reading the stored login in onSuccess sees
 * the new values.
 */
package com.gtdev5.app_lock.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gtdev5.geetolsdk.mylibrary.beans.LoginInfoBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GsonUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtilsNew {


    private Map<String, String> resultMap;

    private OkHttpClient mOkHttpClient;

    private static HttpUtilsNew mHttpUtils;

    private Handler mHandler;

    private Gson gson;

    /**
     * Connect, read and write each time out after 10 seconds. The Handler is bound to the main
     * looper, so later posts reach the UI thread whichever thread created the instance.
     */
    private HttpUtilsNew() {
        try {
            mOkHttpClient = new OkHttpClient();
//okHttp 配置
            mOkHttpClient = mOkHttpClient.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
            gson = new Gson();
            mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    class MyInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request mRequest = request.newBuilder().addHeader("Client-AppId", "123456")
                    .build();
            return chain.proceed(mRequest);
        }
    }

    /**
     * Creates the single instance on the first call. The second null check inside the lock keeps
     * two racing threads from both constructing one.
     */
    public static HttpUtilsNew getInstance() {
        if (mHttpUtils == null) {
            synchronized (HttpUtilsNew.class) {
                if (mHttpUtils == null) {
                    mHttpUtils = new HttpUtilsNew();
                }
            }
        }
        return mHttpUtils;
    }

    private Request getRequest(String url, Map<String, String> map) {
        Log.e("请求参数：", "url:" + url);
        // If SpUtils holds a non-empty common_url, that stored URL supplies the scheme, host and
        // query, and only the path of the given url is copied onto it. For example, a stored base
        // on host A plus a url on host B with path /api/x gives host A with /api/x. A malformed
        // stored value or url makes HttpUrl.get throw here, before the call is queued.
        return new Request.Builder()
                .url(TextUtils.isEmpty(com.gtdev5.geetolsdk.mylibrary.util.SpUtils.getInstance().getString("common_url")) ? url : okhttp3.HttpUrl.get(com.gtdev5.geetolsdk.mylibrary.util.SpUtils.getInstance().getString("common_url")).newBuilder().encodedPath(okhttp3.HttpUrl.get(url).encodedPath()).build().toString())
                .post(getRequestBody(map))
                .addHeader("Client-AppId", "YOUR_APP_ID")
                .addHeader("Client-Debug", "1")
                .build();
    }

    private static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String key1, String key2) {
                return key1.compareTo(key2);   // 升序排序
            }
        });
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Only the username, password and app keys are copied into the JSON body; other map entries
     * are ignored. A null map throws NullPointerException at the first get, which happens inside
     * getRequest before enqueue.
     */
    private RequestBody getRequestBody(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        try {

            if (map.get("username") != null) {
                jsonObject.put("username", map.get("username"));
            }
            if (map.get("password") != null) {
                jsonObject.put("password", map.get("password"));
            }
            if (map.get("app") != null) {
                jsonObject.put("app", map.get("app"));
            }
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }


    /**
     * onRequestBefore runs on the caller's thread before the call is queued. A null requestType
     * makes the equals check throw inside onResponse, and that ends in onError.
     */
    public void post(String mUrl, Map<String, String> params, final BaseCallback callback, String requestType) {
        callback.onRequestBefore();
        mOkHttpClient.newCall(getRequest(mUrl, params)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // failure callback
                callbackFailure(call.request(), callback, e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String responseStr = response.body().string();
                        Log.e("请求返回数据：", responseStr);
                        // For either login type, when the success flag is set, the user id, key
                        // and avatar are stored through Utils.setLoginInfo.
                        if (requestType.equals("pub_user_login") || requestType.equals("sms.userlogin")) {
                            LoginInfoBean mLoginInfoBean = GsonUtils.getFromClass(responseStr, LoginInfoBean.class);
                            if (mLoginInfoBean != null && mLoginInfoBean.isIssucc()) {
                                Utils.setLoginInfo(mLoginInfoBean.getData().getUser_id(),
                                        mLoginInfoBean.getData().getUkey(), mLoginInfoBean.getData().getHeadimg());
                            }
                        } else if (requestType.equals("get_ali_oss")) {
                            // A non-empty data string under a true issucc is saved. A missing
                            // issucc key throws JSONException, which is caught here, so the
                            // callback still runs.
                            try {
                                JSONObject jsonObject = new JSONObject(responseStr);
                                if (jsonObject.getBoolean("issucc")) {
                                    String data = jsonObject.getString("data");
                                    if (!TextUtils.isEmpty(data)) {
                                        Log.e("请求返回数据", "阿里云数据：" + data);
                                        Utils.setAliOssParam(data);
                                    }
                                }
                            } catch (JSONException mE) {
                                mE.printStackTrace();
                            }
                        } else if (requestType.equals("update")) {
                            UpdateBean updateBean = GsonUtils.getFromClass(responseStr, UpdateBean.class);
                            if (updateBean != null) {
                                //保存版本号等信息
                                DataSaveUtils.getInstance().saveAppData(updateBean);
                            }
                        } else if (requestType.equals("sms.statelogin")) {
                            // An unsuccessful session check clears the stored login by writing
                            // empty strings.
                            ResultBean resultBean = GsonUtils.getFromClass(responseStr, ResultBean.class);
                            if (resultBean != null && !resultBean.isIssucc()) {
                                Utils.setLoginInfo("", "", "");
                            }
                        }
                        // Callbacks typed as String get the raw body. For any other type, Gson
                        // parses the body into callback.mType, and a syntax error is reported
                        // through onError with that exception.
                        if (callback.mType == String.class) {
                            callbackSuccess(response, responseStr, callback);
                        } else {
                            try {
                                Object o = gson.fromJson(responseStr, callback.mType);
                                callbackSuccess(response, o, callback);
                            } catch (JsonSyntaxException mE) {
                                mE.printStackTrace();
                                callbackError(response, callback, mE);
                            }
                        }
                    } catch (Exception mE) {
                        mE.printStackTrace();
                        // Any other failure after a successful status, such as reading the body,
                        // reports onError with a null exception.
                        callbackError(response, callback, null);
                    }
                } else {
                    // A non-successful status closes the body and reports onError. The status code
                    // stays readable for callbackError after the close.
                    response.close();
                    callbackError(response, callback, null);
                }
            }
        });

    }

    /**
     * Each helper reposts to the main looper, so callbacks never run on OkHttp's worker thread.
     */
    private void callbackFailure(final Request request, final BaseCallback callback, final Exception e) {
        mHandler.post(() -> {
            callback.onFailure(request, e);
        });
    }

    private void callbackSuccess(final Response response, final Object obj, final BaseCallback<Object> callback) {
        mHandler.post(() -> {
            callback.onSuccess(response, obj);
        });
    }

    private void callbackError(final Response response, final BaseCallback callback, final Exception e) {
        mHandler.post(() -> {
            callback.onError(response, response.code(), e);
        });
    }
}
