/*
 * Shows the bundled help page in a WebView under a green header whose back arrow closes the
 * screen. The page is loaded in initDatas, which BaseActivity calls only after initViews has set
 * up the header and the WebView client.
 */
package com.gtdev5.app_lock.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.base.BaseActivity;

/**
 * 帮助：显示随应用附带的帮助页 assets/help.html
 */
public class HelpActivity extends BaseActivity {

    static final String HELP_URL = "file:///android_asset/help.html";

    RelativeLayout head_Relative;
    ImageView head_back;
    TextView head_title;
    WebView webView;

    @Override
    protected int getLayouId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head_Relative.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_theme_lightgreen));
        head_back.setImageResource(R.mipmap.back);
        head_title.setText("帮助");
        // A plain WebViewClient keeps links tapped in the page inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initDatas() {
        webView.loadUrl(HELP_URL);
    }

    @Override
    protected void initAction() {
        head_back.setOnClickListener(v -> finish());
    }
}
