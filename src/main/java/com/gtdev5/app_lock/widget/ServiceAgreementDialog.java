/*
 * Builds and shows the first-start agreement dialog. showServiceAgreementDialog sets the layout
 * and builds the message, with link() adding two inline links that each start BrowserActivity with
 * a url and title extra. Both buttons share one handler that dismisses the dialog and hands the
 * clicked view to the listener. The dialog is shown only if the activity is not finishing, and its
 * window is styled after show().
 */
package com.gtdev5.app_lock.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.activity.BrowserActivity;

/**
 * The user agreement shown at first start: the text links to the user agreement and the privacy
 * policy pages; 同意 (sa_agree) and 不同意 (sa_disagree) close it and are handed to the listener.
 */
public class ServiceAgreementDialog extends Dialog {

    /**
     * These are the pages the two inline links open; each is passed to BrowserActivity as the
     * "url" extra.
     */
    private static final String USER_AGREEMENT_URL = "https://cdn.example/ghsysqsm/yyyys/user_agreemen.html";
    private static final String PRIVACY_POLICY_URL = "https://cdn.example/ghsysqsm/yyyys/privacy_policy.html";

    private OnCenterItemClickListener mListener;

    public ServiceAgreementDialog(Context context) {
        super(context);
        // Called in the constructor because requestWindowFeature must come before setContentView,
        // which runs later in showServiceAgreementDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public interface OnCenterItemClickListener {
        /**
         * The listener receives the clicked view, so the caller tells agree from disagree by its
         * id.
         */
        void OnCenterItemClick(ServiceAgreementDialog dialog, View view);
    }

    public void setOnCenterClickListener(OnCenterItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the agreement; it can be left only through its two buttons. */
    public void showServiceAgreementDialog(Activity activity) {
        // The layout and text are built on every call, so showing the dialog again rebuilds
        // everything from scratch.
        setContentView(R.layout.dialog_service_agreement);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        String appName = activity.getString(R.string.app_name);
        String userAgreement = "《用户协议》";
        String privacyPolicy = "《隐私政策》";
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("欢迎使用").append(appName).append("！我们非常重视您的个人信息和隐私保护。使用前请您仔细阅读");
        link(activity, text, userAgreement, USER_AGREEMENT_URL, "用户协议");
        text.append("和");
        link(activity, text, privacyPolicy, PRIVACY_POLICY_URL, "隐私政策");
        text.append("，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意上述内容；"
                + "点击“不同意”将无法使用本应用。");
        TextView content = findViewById(R.id.sa_content);
        content.setText(text);
        // LinkMovementMethod is what lets the ClickableSpans react to taps. The transparent
        // highlight color hides the flash shown when a link is pressed.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);

        // One handler serves both buttons. Because dismiss comes first, the listener always sees a
        // closed dialog, and with no listener set a button only closes it.
        View.OnClickListener click = v -> {
            dismiss();
            if (mListener != null) {
                mListener.OnCenterItemClick(this, v);
            }
        };
        findViewById(R.id.sa_agree).setOnClickListener(click);
        findViewById(R.id.sa_disagree).setOnClickListener(click);

        // Showing a dialog for a finishing activity can fail, so the dialog is skipped in that
        // case and never appears.
        if (!activity.isFinishing()) {
            show();
            // The window attributes are applied after show(). For example, on a 1080 px wide
            // screen the width becomes (int) (1080 × 0.85) = 918 px.
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85f);
                window.setAttributes(params);
            }
        }
    }

    /** Appends label as a link that opens url in BrowserActivity with the given title. */
    private static void link(final Activity activity, SpannableStringBuilder text, String label,
                             final String url, final String title) {
        // start is read before the label is appended, so the span covers exactly the label.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended afterwards, such as 和 or the closing
        // sentence, out of the link.
        int start = text.length();
        text.append(label);
        final int color = ContextCompat.getColor(activity, R.color.bg_theme_lightgreen);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
