/*
 * Robolectric tests drive SettingActivity2's rows against the config fetched from StubServer.
 * setUp rebinds the app and loads the config, and each test then builds activities, clicks views
 * through the TestSupport helpers and checks the intents the shadows recorded, along with toasts
 * and visibility. The last test chains SettingActivity2, UpdateSecurityActivity,
 * GestureSelfUnlockActivity and ForgetPwdActivity, so the answer stored by the change screen is
 * the one the forget screen checks.
 */
package com.gtdev5.app_lock;

import static com.gtdev5.app_lock.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.TestSupport;
import com.gtdev5.app_lock.activity.BrowserActivity;
import com.gtdev5.app_lock.activity.ForgetPwdActivity;
import com.gtdev5.app_lock.activity.GestureSelfUnlockActivity;
import com.gtdev5.app_lock.activity.MainActivity;
import com.gtdev5.app_lock.activity.SettingActivity2;
import com.gtdev5.app_lock.activity.UpdateSecurityActivity;
import com.gtdev5.app_lock.bean.SercurityBean;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Issue 9, job 4: settings' agreement, privacy, share and contact rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {

    /**
     * Set again in every setUp, because each test gets a new Application; it is used for strings,
     * for the package manager shadow and for turning on activity checks.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // resetApp has to come first: it points GeetolSDKs at this test's Application and
        // common_url at the StubServer base, which loadConfig's request then uses.
        TestSupport.resetApp();
        TestSupport.loadConfig();
        app = RuntimeEnvironment.getApplication();
    }

    /** Agreement and privacy pages, the share sheet with the config's url, QQ with the config's number. */
    @Test
    public void settingsRowsOpenTheirTargets() {
        // setup() takes the activity through create, start and resume, so its rows are already
        // filled from the loaded config when they are clicked.
        SettingActivity2 s = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        page(s, R.id.yhxy, "用户协议", "user_agreemen.html");
        page(s, R.id.yszc, "隐私政策", "privacy_policy.html");

        // The loopback prefix shows that the share url came from StubServer's config.
        String shareUrl = DataSaveUtils.getInstance().getUpdate().getShare_url();
        assertTrue(shareUrl.startsWith("http://127.0.0.1:"));
        assertEquals(View.VISIBLE, s.findViewById(R.id.one_click_forwarding).getVisibility());
        click(s, R.id.one_click_forwarding);
        // The row starts a chooser that wraps the ACTION_SEND intent, so the text is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(shareUrl, send.getStringExtra(Intent.EXTRA_TEXT));

        String num = DataSaveUtils.getInstance().getContract().getNum();
        assertEquals(num, text(s, R.id.kefuQQ));
        // This intent uses the same mqqwpa uri as the one the row builds. Registering a
        // ResolveInfo for it and turning on checkActivities makes the tap behave as it does with
        // QQ installed.
        Intent qq = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + num));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mobileqq";
        info.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(qq, info);
        shadowOf(app).checkActivities(true);
        click(s, R.id.kefu);
        // A matching uri shows that the row used the contract number from the config.
        Intent opened = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(qq.getData(), opened.getData());
    }

    /** Without QQ the contact row says so; with the S1840317 switch off the share row is hidden. */
    @Test
    public void noQqAndShareSwitchOff() {
        SettingActivity2 s = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        // Here no ResolveInfo is registered and checks are on, so the QQ intent cannot resolve:
        // the activity starts nothing and shows a toast instead.
        shadowOf(app).checkActivities(true);
        click(s, R.id.kefu);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals("未安装QQ", toast());

        // The switch changes StubServer's reply before loadConfig fetches it again. The finally
        // block turns it back on, so a failed assertion does not leave the share row hidden for
        // later tests.
        StubServer.setSwitch("S1840317", 0);
        try {
            TestSupport.loadConfig();
            SettingActivity2 off = Robolectric.buildActivity(SettingActivity2.class).setup().get();
            assertEquals(View.GONE, off.findViewById(R.id.one_click_forwarding).getVisibility());
            assertEquals(View.GONE, off.findViewById(R.id.one_click_forwarding_view).getVisibility());
        } finally {
            StubServer.setSwitch("S1840317", 1);
        }
    }

    /** 修改密保问题: an empty answer is refused; the new question and answer replace the old in 忘记密码. */
    @Test
    public void changeSecurityQuestionThenForgetPwdTakesOnlyTheNewAnswer() {
        // Seeds a saved question and answer that the change must replace; the checks below show
        // that this old answer stops working.
        SercurityBean old = new SercurityBean();
        old.setQuestion(app.getString(R.string.security_question2));
        old.setAnswer("李梅");
        old.save();
        SpUtils.getmInstance().putBoolean("Lock_set_security_first", false);

        SettingActivity2 s = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        // The row starts UpdateSecurityActivity for a result with request code 102. The recorded
        // intent is then used to build that screen.
        click(s, R.id.setting_update_question);
        ShadowActivity.IntentForResult started = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(UpdateSecurityActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(102, started.requestCode);
        UpdateSecurityActivity update = Robolectric.buildActivity(UpdateSecurityActivity.class, started.intent).setup().get();
        // With the answer empty, confirm only shows a toast and the screen stays open. No question
        // is picked here, so the security_question1 checked later is the one the screen had
        // selected.
        click(update, R.id.security_confirm);
        assertEquals("请输入密码", toast());
        assertFalse(update.isFinishing());
        type(update, R.id.security_editText, "上海");
        click(update, R.id.security_confirm);
        assertTrue(update.isFinishing());

        // head_right_title on the unlock screen leads to ForgetPwdActivity, which shows the most
        // recently saved question.
        GestureSelfUnlockActivity self = Robolectric.buildActivity(GestureSelfUnlockActivity.class).setup().get();
        click(self, R.id.head_right_title);
        ForgetPwdActivity forget = next(self, ForgetPwdActivity.class).get();
        assertEquals(app.getString(R.string.security_question1), text(forget, R.id.forget_question));
        // The old answer gets a toast and the screen stays open; the new one opens MainActivity,
        // and next() checks it by class name.
        type(forget, R.id.forget_editText, "李梅");
        click(forget, R.id.forget_confirm);
        assertEquals("密码错误", toast());
        assertFalse(forget.isFinishing());
        type(forget, R.id.forget_editText, "上海");
        click(forget, R.id.forget_confirm);
        next(forget, MainActivity.class);
    }

    /**
     * Clicks a row, builds the BrowserActivity it started, and checks the title and the WebView's
     * last url. Only the file suffix is compared, so the page's base location is left open.
     */
    private static void page(SettingActivity2 s, int row, String title, String file) {
        click(s, row);
        BrowserActivity page = next(s, BrowserActivity.class).get();
        assertEquals(title, text(page, R.id.tv_title_tetxt));
        WebView web = page.findViewById(R.id.wv_help);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(file));
    }
}
