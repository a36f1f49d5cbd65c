/*
 * Shows a web page whose title and address arrive as the intent extras "title" and "url", with a
 * progress bar that hides once loading reaches 100. Links clicked inside the page open in the same
 * WebView, not in an external browser. Both the back key and onBackPressed step back through the
 * WebView's history before closing the screen. All setup happens in initViews; initDatas and
 * initAction are empty.
 */
package com.gtdev5.app_lock.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;

public class BrowserActivity extends BaseActivity {

    WebView    wvHelp;
    TextView   tv_title_tetxt;
    ProgressBar progressBar;


    @Override
    protected void initAction() {

    }

    @Override
    protected void initDatas() {


    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_browcer;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The status bar is tinted with the xieyi color through two status-bar libraries.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.xieyi));
        StatusBarUtil.setTranslucent(this,getResources().getColor(R.color.xieyi));
        // The left title icon is wired by its id directly, outside the binding class.
        findViewById(R.id.iv_title_left).setOnClickListener(view -> finish());
        // Binding assigns wvHelp, tv_title_tetxt and progressBar through
        // BrowserActivity_ViewBinding, and the code below uses them, so this call must come first.
        ButterKnife.bind(this);
        try{
            String title=getIntent().getStringExtra("title");
            String url=getIntent().getStringExtra("url");
            tv_title_tetxt.setText(title);
            // A maximum of 100 matches the 0–100 scale of onProgressChanged, so a value of 40
            // fills 40% of the bar.
            progressBar.setMax(100);
            wvHelp.getSettings().setUseWideViewPort(true);
            wvHelp.getSettings().setJavaScriptEnabled(true);
            wvHelp.getSettings().setSupportZoom(false);
            wvHelp.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            wvHelp.loadUrl(url);
            wvHelp.setWebChromeClient(new WebChromeClientProgress());
            wvHelp.setWebViewClient( new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                    view.loadUrl(url);
                    // A new progress client is attached on each navigation inside the page.
                    view.setWebChromeClient(new WebChromeClientProgress());
                    // Returning true marks the URL as handled here, after loading it in this same
                    // view.
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                 super.onPageFinished(view, url);
                }
            } );


        }catch(Exception e){
            // Any exception thrown during setup shows this same network-failure toast, whatever
            // its cause.
            Toast.makeText(mContext, "网络异常，加载失败，请重试", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, the back key goes back one page and the event is consumed;
        // otherwise it falls through to normal handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvHelp.canGoBack()) {
            // 返回键退回
            wvHelp.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed(){
        if (wvHelp.canGoBack()) {
            wvHelp.goBack();
        } else {
            // With no history left, the normal back behaviour closes the screen.
            super.onBackPressed();
        }
    }

    private class WebChromeClientProgress extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // Once set to GONE, the bar stays hidden, because no code here makes it visible
                // again for later loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
