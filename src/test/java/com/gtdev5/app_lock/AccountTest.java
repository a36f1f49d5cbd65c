/*
 * Robolectric tests of the account screens reached from SettingActivity2: email registration,
 * password login and logout, 注销 from settings, and the SMS code button. Each test starts from
 * TestSupport.resetApp and a freshly set-up settings screen, drives the screens with the shared
 * click, type and text helpers, and checks the toast each step shows. The result of
 * RegisterActivity is handed back to CodeLoginActivity with receiveResult, because the test builds
 * each activity on its own.
 */
package com.gtdev5.app_lock;

import static com.gtdev5.app_lock.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.TestSupport;
import com.gtdev5.app_lock.activity.CodeLoginActivity;
import com.gtdev5.app_lock.activity.RegisterActivity;
import com.gtdev5.app_lock.activity.SettingActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Issue 9, job 1: register, log in, log out, SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The settings controller is kept so tests can pause and resume it, which makes the screen
     * show the current login state.
     */
    private ActivityController<SettingActivity2> settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        settings = Robolectric.buildActivity(SettingActivity2.class).setup();
    }

    /** Settings → login → register (for result 1); the new account logs in and logs out with 注销. */
    @Test
    public void registerLogInAndLogOut() {
        SettingActivity2 s = settings.get();
        assertEquals("未登录", text(s, R.id.login_type));
        CodeLoginActivity login = openLogin();
        // The nanoTime suffix gives every run a new account name, so registering never hits an
        // existing name.
        String account = "a" + System.nanoTime() + "@mail.test";
        register(login, account, "pw1234");
        // The result from the register screen fills the login screen's email field.
        assertEquals(account, text(login, R.id.et_tel));

        logIn(login, "pw1234");
        assertEquals(account, text(login, R.id.dongtaima));
        // Once logged in, the account replaces the title text and the email field is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.et_tel).getVisibility());

        settings.pause().resume();
        assertEquals(account, text(s, R.id.login_type));
        click(s, R.id.zhuxiao);
        // Logging out finishes asynchronously, so the test waits for the label before reading the
        // toast.
        TestSupport.waitUntil(() -> "未登录".equals(text(s, R.id.login_type)));
        assertEquals("注销成功", toast());
    }

    /** Empty and mismatched fields, a taken account, a wrong password, logging out on the login screen. */
    @Test
    public void refusalsAndLoginScreenLogOut() {
        CodeLoginActivity login = openLogin();
        click(login, R.id.tv_register);
        // This started intent is reused later to build a second register screen for the
        // duplicate-name check.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        // Validation stops at the first missing field, in this order: account, password,
        // confirmation, then whether the two passwords match. Each click therefore shows only one
        // message.
        click(reg, R.id.tvRegister);
        assertEquals("请输入邮箱号", toast());
        type(reg, R.id.etAccount, "b" + System.nanoTime() + "@mail.test");
        click(reg, R.id.tvRegister);
        assertEquals("请输入密码", toast());
        type(reg, R.id.etPassword, "right1");
        click(reg, R.id.tvRegister);
        assertEquals("请输入确认密码", toast());
        type(reg, R.id.etPasswordAgain, "right2");
        click(reg, R.id.tvRegister);
        assertEquals("两次密码输入不一致", toast());
        assertFalse(reg.isFinishing());
        String account = text(reg, R.id.etAccount);
        // The account is read back from the field and then registered through the helper on a
        // fresh register screen.
        register(login, account, "right1");

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        type(again, R.id.etAccount, account);
        type(again, R.id.etPassword, "other");
        type(again, R.id.etPasswordAgain, "other");
        click(again, R.id.tvRegister);
        // The duplicate name is rejected only after the request is answered, so this uses
        // waitToast, while the local checks above read the toast at once.
        waitToast("用户名已存在");
        assertFalse(again.isFinishing());

        // The field is cleared because the register result filled it in.
        type(login, R.id.et_tel, "");
        click(login, R.id.tv_login);
        assertEquals("请输入邮箱号", toast());
        type(login, R.id.et_tel, account);
        click(login, R.id.tv_login);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_code, "wrong");
        click(login, R.id.tv_login);
        waitToast("密码错误");
        // A wrong password leaves the logout button hidden.
        assertEquals(View.GONE, login.findViewById(R.id.tuichu).getVisibility());

        logIn(login, "right1");
        click(login, R.id.tuichu);
        assertEquals("退出登录成功", toast());
        assertEquals("邮箱账号登录", text(login, R.id.dongtaima));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login).getVisibility());
        settings.pause().resume();
        assertEquals("未登录", text(settings.get(), R.id.login_type));
        click(settings.get(), R.id.zhuxiao);
        // Pressing 注销 while logged out only shows 用户未登录.
        assertEquals("用户未登录", toast());
    }

    /** The phone number is checked before a code is asked for; then the 59 s countdown runs. */
    @Test
    public void smsCodeChecksNumberThenCountsDown() {
        CodeLoginActivity login = openLogin();
        View code = login.findViewById(R.id.tv_code);
        code.performClick();
        assertEquals("请输入手机号", toast());
        // A 10-digit number is rejected and the button stays enabled. The 11-digit number below is
        // accepted.
        type(login, R.id.et_tel, "2380013800");
        code.performClick();
        assertEquals("请输入正确的手机号", toast());
        assertTrue(code.isEnabled());

        type(login, R.id.et_tel, "13800138000");
        code.performClick();
        waitToast("验证码发送成功");
        assertFalse(code.isEnabled());
        // During the countdown the button shows digits followed by s and is disabled.
        assertTrue(text(login, R.id.tv_code).matches("\\d+s"));
        // Advancing the main looper by 60 s runs the whole countdown, after which the label and
        // the enabled state come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(login, R.id.tv_code));
        assertTrue(code.isEnabled());
    }

    private CodeLoginActivity openLogin() {
        click(settings.get(), R.id.denglu);
        return next(settings.get(), CodeLoginActivity.class).get();
    }

    /** Register screen started for result 1; its answer is handed back to the login screen. */
    private static void register(CodeLoginActivity login, String account, String password) {
        click(login, R.id.tv_register);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Request code 1 is the one the login screen expects for the register result.
        assertEquals(1, started.requestCode);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        type(reg, R.id.etAccount, account);
        type(reg, R.id.etPassword, password);
        type(reg, R.id.etPasswordAgain, password);
        click(reg, R.id.tvRegister);
        // The register screen finishes only after a successful reply, so the test waits for that
        // before reading the toast.
        TestSupport.waitUntil(reg::isFinishing);
        assertEquals("注册成功", toast());
        shadowOf(login).receiveResult(started.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
    }

    private static void logIn(CodeLoginActivity login, String password) {
        type(login, R.id.et_code, password);
        click(login, R.id.tv_login);
        // The logout button becoming visible is the sign that login has finished.
        TestSupport.waitUntil(() -> login.findViewById(R.id.tuichu).getVisibility() == View.VISIBLE);
        assertEquals("登录成功", toast());
    }
}
