/*
 * Shows one feedback ticket, fetched by the id passed in the intent, and lets the user reply to it
 * or end it. onCreate builds the views in initView, then initData reads the id and calls
 * getFeedData, whose success callback passes the detail bean to setBena2View to fill the labels,
 * the image grid and the reply list. The reply button opens SuRebackActivity with request code
 * 121, and onActivityResult reloads the detail when that screen returns RESULT_OK. service_id is
 * the shared state used by every request and by the reply intent.
 */
package com.gtdev5.app_lock.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.feedback.adapter.ImageSeeAdapter;
import com.gtdev5.app_lock.feedback.adapter.ReplyBeanAdapter;
import com.gtdev5.app_lock.feedback.tool.HttpHelper;
import com.gtdev5.geetolsdk.mylibrary.beans.DataResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ServiceDetailBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;

public class SuDetailsActivity extends AppCompatActivity {


    private ImageView ivDis;
    private TextView tvEnd;
    private ConstraintLayout cl;
    private TextView tvTime;
    private TextView tvState;
    private TextView tvType;
    private TextView tvTitle;
    private TextView tvContent;
    private RecyclerView rcImag;
    private RecyclerView rcChat;
    private int service_id = -1;//请求的id
    private ProgressBar progressBar2;
    private ReplyBeanAdapter adapter;
    private Button btBottom;
    private RelativeLayout relativeLayout;
    private ImageSeeAdapter seeAdapter;
    private TextView tvContenTitle;
    private NestedScrollView ns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.su_activity_su_details_new);
        // setStatusBarColor exists only from Lollipop on, and the color is drawn only when the
        // window has FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both calls sit inside this version
        // check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bg_theme_lightgreen));
        }
        // initView must run before initData, because the network callbacks write into the views
        // and adapters that initView creates.
        initView();
        initData();
    }

    private void initData() {
        // -1 is both the default and the "no id" marker: without the extra no request is made and
        // the views keep their layout defaults, though the reply and end actions would still send
        // -1.
        service_id = getIntent().getIntExtra("data", -1);
        if (service_id != -1)
            getFeedData(service_id);
    }

    private void initView() {
        ivDis = findViewById(R.id.iv_dis);
        tvTitle = findViewById(R.id.tv_title2);
        tvEnd = findViewById(R.id.tv_end);
        cl = findViewById(R.id.cl_);
        tvTime = findViewById(R.id.tv_time);
        tvState = findViewById(R.id.tv_state);
        tvType = findViewById(R.id.tv_type);
        tvContenTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        rcImag = findViewById(R.id.rc_imag);
        rcChat = findViewById(R.id.rc_chat);
        ns = findViewById(R.id.ns);
        progressBar2 = findViewById(R.id.progressBar2);
        btBottom = findViewById(R.id.bt_bottom);
        relativeLayout = findViewById(R.id.relativeLayout);
        btBottom.setText("回复");
        // The reply screen gets the same id so it targets this ticket, and 121 is the request code
        // that onActivityResult checks before refreshing.
        btBottom.setOnClickListener(view -> {
            Intent intent = new Intent(this, SuRebackActivity.class);
            intent.putExtra("data", service_id);
            startActivityForResult(intent, 121);
        });
        ivDis.setOnClickListener(view -> finish());
        // Both adapters start with no data and are filled later through replaceData in
        // setBena2View.
        seeAdapter = new ImageSeeAdapter(null, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rcImag.setLayoutManager(gridLayoutManager);
        rcImag.setAdapter(seeAdapter);
        // With nested scrolling off, both lists move with the outer NestedScrollView instead of
        // scrolling on their own.
        rcChat.setNestedScrollingEnabled(false);
        rcImag.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rcChat.setLayoutManager(linearLayoutManager);
        adapter = new ReplyBeanAdapter(null, this);
        rcChat.setAdapter(adapter);
        // The viewer receives the tapped position plus the whole image list as JSON, so it can
        // open at that image and page through the rest.
        seeAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, ImagesVIewActivity.class);
            intent.putExtra("pos", position);
            intent.putExtra("datas", new Gson().toJson(seeAdapter.getData()));
            startActivity(intent);
        });
        tvEnd.setOnClickListener((v) -> endService());
    }

    /**
     * 结束服务
     */
    private void endService() {
        // The screen closes with RESULT_OK only when the bean is non-null and isIssucc is true,
        // which lets the caller refresh its list; failure, error or an unsuccessful result only
        // hides the spinner, with no message.
        HttpUtils.getInstance().postEndService(service_id, new BaseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {
                progressBar2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                progressBar2.setVisibility(View.GONE);
                if (resultBean != null) {
                    if (resultBean.isIssucc()) {
                        ToastUtils.showShortToast("服务已结束");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }
        });

    }

    private void getFeedData(int service_id) {
        // A null bean or an unsuccessful result is ignored silently, while a successful result
        // with null data shows a toast and leaves the views unchanged.
        HttpHelper.getFeedbackDetail(service_id, new BaseCallback<DataResultBean<ServiceDetailBean>>() {
            @Override
            public void onRequestBefore() {
                progressBar2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Response response, DataResultBean<ServiceDetailBean> dataResultBean) {
                progressBar2.setVisibility(View.GONE);
                if (dataResultBean != null) {
                    if (dataResultBean.getIssucc()) {
                        if (dataResultBean.getData() == null) {
                            ToastUtils.showShortToast("数据无效");
                            return;
                        }
                        setBena2View(dataResultBean.getData());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }
        });
    }

    private void getDetailsFormNet(int service_id) {
        // Same flow as getFeedData but through HttpUtils, and the null-data check here is left to
        // setBena2View, which shows the same toast.
        HttpUtils.getInstance().postGetServicesDetails(service_id, new BaseCallback<DataResultBean<ServiceDetailBean>>() {

            @Override
            public void onRequestBefore() {
                progressBar2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                progressBar2.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Response response, DataResultBean<ServiceDetailBean> dataResultBean) {
                progressBar2.setVisibility(View.GONE);

                if (dataResultBean != null) {
                    if (dataResultBean.getIssucc()) {
                        setBena2View(dataResultBean.getData());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                progressBar2.setVisibility(View.GONE);

            }
        });

    }

    private void setBena2View(ServiceDetailBean data) {
        // This guard is the only null check for callers such as getDetailsFormNet that pass
        // getData() through unchecked.
        if (data == null) {
            ToastUtils.showShortToast("数据无效");
            return;
        }

        tvTime.setText(data.getAddtime());
        // Every status other than 2 and 99 keeps this default label, so for example status 1 or 0
        // shows it.
        String state = "待回复";
        switch (data.getStatus()) {
            case 2:
                state = "已回复";
                break;
            case 99:
                state = "已解决";
                // Status 99 also hides the end link and the bottom bar with the reply button, so
                // neither action can be taken on this ticket.
                tvEnd.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
                break;
        }
        tvState.setText(state);
        // Concatenating with an empty string turns the value into a String for setText.
        tvType.setText(data.getType() + "");
        // The type text must match exactly; any type not listed keeps the background from the
        // layout, and the two suggestion-style groups share drawables.
        switch (data.getType()) {
            case "内容建议":
                tvType.setBackground(getResources().getDrawable(R.drawable.bg_dialog_bt_lv));
                break;
            case "网络问题":
            case "功能建议":
                tvType.setBackground(getResources().getDrawable(R.drawable.bg_dialog_bt_lan));
                break;
            case "程序BUG":
                tvType.setBackground(getResources().getDrawable(R.drawable.bg_dialog_bt_hon));
                break;
            case "其他":
                tvType.setBackground(getResources().getDrawable(R.drawable.bg_dialog_bt_lv));
                break;
        }
        tvContenTitle.setText(data.getTitle());
        tvContent.setText(data.getDescribe());
        seeAdapter.replaceData(data.getImg());
        // The reply list is reversed in place before it reaches the adapter, so items are shown in
        // the opposite order from the server: received [a, b, c] displays as c, b, a.
        Collections.reverse(data.getReply());
        adapter.replaceData(data.getReply());
        // The scroll is posted so it runs after the lists have laid out their new items; scrolling
        // right away would stop at the old content height.
        ns.post(()-> ns.fullScroll(NestedScrollView.FOCUS_DOWN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the reply screen triggers a reload, so the new reply and
        // any status change appear without reopening this screen.
        if (requestCode == 121 && resultCode == RESULT_OK) {
            getFeedData(service_id);
        }
    }
}
