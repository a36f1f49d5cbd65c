/*
 * Builds a screen for replying to an existing feedback thread, whose id arrives as the "data"
 * intent extra. The user writes reply text and picks up to three JPEG or PNG images into a
 * three-column grid. Adding or replacing an image first asks for camera and storage permissions
 * through AndPermission, then opens the Matisse picker. The picked images come back in
 * onActivityResult under code 114 (append) or 115 (replace one slot). Submitting uploads any
 * images to the OSS bucket from Utils.getAliOssParam(), joins their URLs with commas and posts the
 * reply through HttpHelper.addReply, closing the screen with RESULT_OK once the server accepts it.
 */
package com.gtdev5.app_lock.feedback.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.feedback.adapter.ImageChoseAdapter;
import com.gtdev5.app_lock.feedback.tool.AliOssBatchPicUtils;
import com.gtdev5.app_lock.feedback.tool.CommonUtils;
import com.gtdev5.app_lock.feedback.tool.HttpHelper;
import com.gtdev5.app_lock.feedback.tool.ImageUtils;
import com.gtdev5.app_lock.feedback.tool.MatisseUtil;
import com.gtdev5.app_lock.feedback.tool.MyGlideEngine;
import com.gtdev5.app_lock.feedback.tool.PicInfo;
import com.gtdev5.app_lock.feedback.tool.UriTool;
import com.gtdev5.geetolsdk.mylibrary.beans.AliOssBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.MD5Tools;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.Response;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

/**
 * The title field, the type list and the second row are hidden in initView, so this screen only
 * collects reply text and images.
 */
public class SuRebackActivity extends AppCompatActivity {



    private ImageView ivDis;
    private TextView tvTitle;
    private ConstraintLayout cl;
    private EditText etTitle;
    private EditText etContent;
    private RecyclerView rcImag;
    private RecyclerView rcType;
    private LinearLayout ll;
    private LinearLayout ll2;
    private Button btBottom;
    ProgressBar progressBar;

    private ImageChoseAdapter adapter;
    /**
     * The grid slot the user tapped. It is read back in the 115 branch of onActivityResult to
     * decide which image is replaced, so it must be set before the picker opens.
     */
    private int curent_position;
    /**
     * The id of the thread being replied to, filled from the intent in initRecycleview. It stays
     * -1 when the extra is missing, and that value is still sent to the server.
     */
    private int  curent_id = -1;

    /**
     * Filled again on each submission: it is cleared first, so images from an earlier attempt are
     * not uploaded twice.
     */
    private List<PicInfo> mPicInfos = new ArrayList<>();


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.su_activity_su_reback_new);
        // The status bar color can only be set from API 21 on, and only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //  5.0 以上
            Window window = getWindow();
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.bg_theme_lightgreen));

        }
        initView();
    }


    private void initView() {
        ivDis = findViewById(R.id.iv_dis);
        tvTitle = findViewById(R.id.tv_title);
        cl = findViewById(R.id.cl_);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        rcImag = findViewById(R.id.rc_imag);
        ll = findViewById(R.id.ll);
        rcType = findViewById(R.id.rc_type);
        ll2 = findViewById(R.id.ll_);
        btBottom = findViewById(R.id.bt_bottom);
        progressBar = findViewById(R.id.progressBar);

        etTitle.setVisibility(View.GONE);
        rcType.setVisibility(View.GONE);
        etContent.setHint("回复内容");
        ll2.setVisibility(View.GONE);

        initRecycleview();
        // Submission goes through UpLoadService_new, the OSS upload path; UpLoadService is not
        // called from this listener.
        btBottom.setOnClickListener(view -> {
            UpLoadService_new();
        });
        btBottom.setText("回复");
        tvTitle.setText("回复");
        ivDis.setOnClickListener(view -> {
            finish();
        });
    }


    private void initRecycleview() {

            // The thread id is read here and not in onCreate, so it is set before the grid and the
            // submit button can be used.
            curent_id = getIntent().getIntExtra("data",-1);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            rcImag.setLayoutManager(gridLayoutManager);
            // The two callbacks differ only in request code: tapping an existing image passes 115
            // and records its position, while the add cell passes 114. The code travels through
            // the permission request and the picker into onActivityResult.
            adapter = new ImageChoseAdapter(this, 3, null, new ImageChoseAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(int position) {
                    curent_position = position;
                    getReadAndWritePermission(115);

                }

                @Override
                public void OnAddItemClick(int position) {
                    getReadAndWritePermission(114);
                }

            });
            rcImag.setAdapter(adapter);

    }



    /*****
     * 获取权限
     *****/
    public void getReadAndWritePermission(int requestCode) {
        // On first grant onGranted opens the picker directly. When the system wants a rationale,
        // showFailDialog lets the user continue or cancel the request, and a denial only shows a
        // toast.
        AndPermission.with(this)
                   .runtime()
                   .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                   .rationale((context, data, executor) -> showFailDialog(executor))
                   .onGranted(data -> {
                            callGallery(requestCode);
                   })
                   .onDenied(data -> {
                        ToastUtils.showLongToast("权限请求失败");
                   })
                   .start();
       }



    /*****
     * 调用相册
     *****/
    private void callGallery(int requestCode) {
        // At most three images can be picked. The request code is passed unchanged to forResult,
        // so onActivityResult can tell adding (114) from replacing (115).
        Matisse.from(SuRebackActivity.this)
               .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
               .countable(true)
               .maxSelectable(3)//最大选择数目
               .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.d120))
               .restrictOrientation(SCREEN_ORIENTATION_UNSPECIFIED)
               .thumbnailScale(0.85f)
               .theme(R.style.Matisse_Zhihu)
               .imageEngine(new MyGlideEngine())
               .capture(false)
               .captureStrategy(new CaptureStrategy(true, "com.jtjsb.bookkeeping.fileprovider"))
               .forResult(requestCode);

    }


    /*****
     * 显示弹窗
     *****/
    private void showFailDialog(RequestExecutor executor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SuRebackActivity.this, R.style.dialog);
        View view = LayoutInflater.from(SuRebackActivity.this).inflate(R.layout.tanchuang_view, null);
        builder.setView(view);
        // The dialog cannot be cancelled, so the user must press one of its two buttons. That
        // makes sure the pending permission request is always either executed or cancelled.
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            executor.cancel();
            dialog.dismiss();
        });
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            executor.execute();
            dialog.dismiss();
        });

    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data does nothing, which leaves the grid unchanged.
        if (resultCode == RESULT_OK && null != data) {

            switch (requestCode) {
                // Every picked URI is turned into a file path and appended. For example, picking
                // two images adds two paths to the adapter in the order Matisse returns them.
                case 114:   //多张图片
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    if (mSelected != null && mSelected.size() > 0) {

                        List<String> selectPaths = new ArrayList<>();

                        for (Uri uri : mSelected) {
                            String path = UriTool.getFilePathByUri(this, uri);
                            selectPaths.add(path);
                        }
                        adapter.AddDatas(selectPaths);
                    }

                    break;
                // Even if several images were picked, only the first one is used, and it replaces
                // the path at curent_position.
                case 115:  //单张图片

                    List<Uri> mSelected2 = Matisse.obtainResult(data);
                    if (mSelected2 != null && mSelected2.size() > 0) {
                        String path = UriTool.getFilePathByUri(this, mSelected2.get(0));
                        adapter.repeleceData(path, curent_position);
                    }

                    break;

            }


        }
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1113 is handled here. After a plain denial the same permissions are
        // asked for again; after a denial with "don't ask again" the user is sent to the app
        // settings screen.
        if (requestCode == 1113) {
            PermissionUtils.onRequestMorePermissionsResult(this, MatisseUtil.PICTURE_PERMISSION, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission () {
                    ToastUtils.showShortToast("授权成功");
                }

                @Override
                public void onUserHasAlreadyTurnedDown (String... permission) {
                    ToastUtils.showShortToast("授予此权限才能添加照片哦,点击确定继续授权。");
                    PermissionUtils.requestMorePermissions(SuRebackActivity.this, MatisseUtil.PICTURE_PERMISSION, 1113);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk (String... permission) {
                    ToastUtils.showShortToast("您已经拒绝授权，无法继续添加照片，点击确定进入设置开启授权");
                    PermissionUtils.toAppSetting(SuRebackActivity.this);
                }
            });
        }
    }



    /**
     * Empty reply text stops the submission before the progress bar is shown, and a tap while it
     * shows is ignored. Without images the reply is posted with an empty picture string.
     */
    private void UpLoadService_new() {
        if (progressBar.getVisibility() == View.VISIBLE) return;
        final String content = etContent.getText().toString();
        if (Utils.isEmpty(content)) {
            ToastUtils.showShortToast("回复内容不能为空哦");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        //判断是否选择了图片
        List<String> datas = adapter.getDatas();
        // Each upload name is the MD5 of a random UUID and the file's name plus ".jpg", whatever
        // the real format is, so files with the same name get different object names.
        if (datas.size() > 0) {   //获取 string类型的图片 集合
            mPicInfos.clear();
            for (String path : datas) {
                File file = new File(path);
                PicInfo picInfo = new PicInfo(MD5Tools.MD5(UUID.randomUUID() + file.getName()) + ".jpg", path);
                mPicInfos.add(picInfo);
            }

            final AliOssBean aliOssParam = Utils.getAliOssParam();
            if (aliOssParam != null) {
                //先上传图片到阿里云服务器
                AliOssBatchPicUtils.getInstance(this)
                                   .uploadBatchFile(aliOssParam.getBucketName
                                                        (), mPicInfos, (successList, failedList) -> {

                                                   if (successList != null && successList.size() > 0) {
                                                       // The URLs are joined with a comma after each one,
                                                       // so the string keeps a trailing comma: two images
                                                       // give "urlA,urlB,".
                                                       StringBuilder picUrl = new StringBuilder("");
                                                       //将图片地址拼接起来，然后请求回复接口
                                                       for (PicInfo info : successList) {
                                                           String picName = info.getName();
                                                           picUrl.append(CommonUtils
                                                                             .getImgUrl
                                                                                  (aliOssParam.getBucketName(), picName));
                                                           picUrl.append(",");
                                                       }

                                                       //请求回复接口
                                                       addReply(content, picUrl.toString());
                                                   } else {
                                                       progressBar.setVisibility(View.GONE);
                                                       //说明所有图片上传失败了
                                                       ToastUtils.showShortToast("图片上传失败");
                                                   }

                                           }
                                   );
            } else {
                progressBar.setVisibility(View.GONE);
                ToastUtils.showShortToast("图片上传失败");
            }


        } else {
            //请求回复接口
            addReply(content, "");
        }

    }


    /**
     * 提交回复
     * @param content  回复内容
     * @param picUrl   图片地址
     */

    private void addReply(String content, String picUrl) {
        // The progress bar shown by UpLoadService_new is hidden in every callback except
        // onRequestBefore. Failure toasts are posted to the main looper so they run on the UI
        // thread.
        HttpHelper.addReply(curent_id, content, picUrl, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore () {

            }

            @Override
            public void onFailure (Request request, Exception e) {
                new Handler(getMainLooper()).post(() -> {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showShortToast("回复失败" + e.toString());
                });
            }

            @Override
            public void onSuccess (Response response, ResultBean resultBean) {
                progressBar.setVisibility(View.GONE);
                if (resultBean.isIssucc()) {
                    ToastUtils.showShortToast("回复成功！");
                    // RESULT_OK is set before finish(), so the screen that started this one learns
                    // that a reply was added.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new Handler(getMainLooper()).post(() -> {
                        ToastUtils.showShortToast("回复失败" + resultBean.getMsg
                                ());
                    });
                }

            }

            @Override
            public void onError (Response response, int code, Exception e) {
                progressBar.setVisibility(View.GONE);
                new Handler(getMainLooper()).post(() -> {
                    ToastUtils.showShortToast("回复失败" + e);
                });
            }
        });
    }



    /**
     * An alternative submission that sends each image as Base64 text instead of uploading it. It
     * runs on a new thread, since decoding and encoding the bitmaps is slow work.
     */
    private void UpLoadService(){
        if(Utils.isEmpty(etContent.getText().toString())){
            ToastUtils.showShortToast("回复内容不能为空哦");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        new Thread(()->{
            StringBuilder stringBuilder = new StringBuilder("");
            try {
                List<String> pic = adapter.getDatas();
                for (String s:pic) {
                    // Each stored path is parsed as a URI and decoded to a bitmap. The Base64
                    // strings are joined with a comma after each one, the same format as the URL
                    // list in UpLoadService_new.
                    Bitmap bitmapFormUri = ImageUtils.getBitmapFormUri(this, Uri.parse(s));
                    stringBuilder.append(ImageUtils.Bitmap2StrByBase64(bitmapFormUri));
                    stringBuilder.append(",");

                }

            } catch (IOException e) {
            Log.e("SuReback","图片解析错误");
            }
            // The text is read from the field again here, not from an earlier snapshot, so the
            // posted reply matches the field at the moment of sending.
            HttpUtils.getInstance().postAddRepley(curent_id, etContent.getText().toString(), stringBuilder.toString(), new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore () {

                }

                @Override
                public void onFailure (Request request, Exception e) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showShortToast("反馈失败"+e.toString());
                }

                @Override
                public void onSuccess (Response response, ResultBean resultBean) {
                    if(resultBean.isIssucc()){
                        ToastUtils.showShortToast("回复成功！");
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        progressBar.setVisibility(View.GONE);
                        ToastUtils.showShortToast("反馈失败"+resultBean.getMsg());
                    }

                }

                @Override
                public void onError (Response response, int code, Exception e) {
                    progressBar.setVisibility(View.GONE);
                    ToastUtils.showShortToast("反馈失败"+e.toString());
                }
            });

        }).start();



    }


}
