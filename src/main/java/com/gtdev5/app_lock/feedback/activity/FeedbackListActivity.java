/*
 * Lists the user's feedback threads in a RecyclerView whose adapter starts empty, with an
 * empty-state text shown when the server returns none. onCreate wires the header, the new-thread
 * button and row taps, and starts the upload-parameter request once. onResume then refetches the
 * list on every return, so a thread just written appears on coming back. Only replies that report
 * success replace the rows on screen.
 */
package com.gtdev5.app_lock.feedback.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.activity.FeedBackActivity;
import com.gtdev5.app_lock.feedback.adapter.FeedbackListAdapter;
import com.gtdev5.app_lock.util.HttpUtilsNew;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceItemBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 意见反馈: the user's feedback threads. A tap opens the thread (SuDetailsActivity, int extra
 * "data" = thread id), the bottom button writes a new one (FeedBackActivity). The list is fetched
 * again whenever the screen comes back to the front. The picture-upload parameters that the reply
 * screen needs are fetched once here.
 */
public class FeedbackListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private FeedbackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        // setStatusBarColor exists only from API 21, and the bar-background flag must be set for
        // the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_theme_lightgreen));
        }
        ImageView back = findViewById(R.id.head_back);
        TextView title = findViewById(R.id.head_titles);
        Button btnNew = findViewById(R.id.feedback_list_new);
        recyclerView = findViewById(R.id.feedback_list_recycler);
        tvEmpty = findViewById(R.id.feedback_list_empty);

        title.setText("意见反馈");
        back.setOnClickListener(v -> finish());
        btnNew.setOnClickListener(v -> startActivity(new Intent(this, FeedBackActivity.class)));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedbackListAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The row is read from the adapter's current data, so the position matches the list
            // last given to replaceData.
            ServiceItemBean item = adapter.getData().get(position);
            Intent intent = new Intent(this, SuDetailsActivity.class);
            intent.putExtra("data", item.getId());
            startActivity(intent);
        });
        getAliOssParam();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getFeedbackList();
    }

    private void getFeedbackList() {
        HttpUtils.getInstance().postGetServices(new BaseCallback<DataResultBean<List<ServiceItemBean>>>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, DataResultBean<List<ServiceItemBean>> result) {
                // A finishing screen, a null reply or a reply that reports failure leaves the
                // shown list as it is. Network failures and errors are ignored in the same way.
                if (isFinishing() || result == null || !result.getIssucc()) {
                    return;
                }
                List<ServiceItemBean> data = result.getData();
                // A null data list is treated as empty, which clears the rows and shows the empty
                // text. For example, a success with no threads ends with tvEmpty visible.
                adapter.replaceData(data == null ? new ArrayList<>() : data);
                tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    /** Picture-upload parameters; HttpUtilsNew stores them (Utils.setAliOssParam) for SuRebackActivity. */
    private void getAliOssParam() {
        // The base address comes from shared preferences under common_url, falling back to the
        // built-in default, and the path oss/param is appended.
        String commonUrl = SpUtils.getInstance().getString("common_url", "http://app.service.example/app/");
        // The request carries an empty parameter map and the tag get_ali_oss. This callback does
        // nothing with any outcome, so a failure here never affects the list.
        HttpUtilsNew.getInstance().post(commonUrl + "oss/param", new HashMap<>(), new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String s) {
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        }, "get_ali_oss");
    }
}
