/*
 * Drives the app's first launch end to end under Robolectric. The launcher intent opens the splash
 * screen, whose agreement dialog must be accepted before it moves on to pattern creation, then the
 * security question, then the main screen. A second launch skips the agreement and asks for the
 * saved pattern. The helpers grant permissions and usage access through shadows, click dialog
 * buttons and drain the main looper, and read the next started activity after the splash delay.
 * The other tests cover quitting on a second refusal, the runtime-permission request, and the
 * usage-access explanation dialog, which repeats until access is allowed.
 */
package com.gtdev5.app_lock;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.gtdev5.app_lock.activity.AddSecurityActivity;
import com.gtdev5.app_lock.activity.CreatePwdActivity;
import com.gtdev5.app_lock.activity.GestureSelfUnlockActivity;
import com.gtdev5.app_lock.activity.MainActivity;
import com.gtdev5.app_lock.activity.SplashActiviy;
import com.gtdev5.app_lock.bean.SercurityBean;
import com.gtdev5.app_lock.service.LoadAppListService;
import com.gtdev5.app_lock.view.LockPatternViewGroup;
import com.gtdev5.app_lock.widget.DialogShowPermission;
import com.gtdev5.app_lock.widget.ServiceAgreementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Issue 6, job 1: first start through the agreement, the pattern and the security question. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Fetched after the reset in setUp; every helper grants access and reads started intents
     * through this application's shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Grants phone-state and storage permissions plus usage-stats access, so the splash finds
     * nothing missing and goes from the agreement straight to pattern creation; the permission
     * test leaves this out to reach the request instead.
     */
    private void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allowUsageAccess();
    }

    private void allowUsageAccess() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Sets the usage-stats app op for this app's own uid and package; MODE_ALLOWED lets
     * CreatePwdActivity start the app-list service, while MODE_DEFAULT makes it show the
     * explanation dialog instead.
     */
    private void usageAccess(int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid,
                app.getPackageName(), mode);
    }

    /**
     * Starts from the package's launch intent rather than a direct one, first asserting that the
     * launcher entry is the splash screen; setup() runs create, start and resume, so its first
     * dialog is already showing.
     */
    private Activity startSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActiviy.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActiviy.class, launch).setup().get();
    }

    /**
     * Asserts the dialog is still up, clicks the view and idles the main looper, so any dialog or
     * activity posted by the click exists before the caller reads ShadowDialog.getLatestDialog.
     */
    private static void click(Dialog dialog, int id) {
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the splash delay and returns the screen it opened. */
    private static Intent next(Activity activity) {
        // Advances the paused main looper by 1600 ms; getNextStartedActivity consumes the intent,
        // so a second call returns null unless another start happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails with "no screen opened" if nothing was started, checks the target class, then builds
     * the activity from that same intent so its extras reach it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstStartCreatesPasswordAndQuestionThenSecondStartAsksForIt() {
        grantAll();
        SplashActiviy splash = (SplashActiviy) startSplash();
        // Refusing the agreement opens a confirm dialog, and its OK button brings back a new
        // agreement dialog, which must again be a ServiceAgreementDialog before agreeing.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof ServiceAgreementDialog);
        click(agreement, R.id.sa_disagree);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm, R.id.dialog_bt_ok);          // back to the agreement
        agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof ServiceAgreementDialog);
        click(agreement, R.id.sa_agree);

        // Because grantAll granted everything, agreeing leads straight to CreatePwdActivity after
        // the delay, with the splash finishing.
        CreatePwdActivity create = open(CreatePwdActivity.class, next(splash));
        assertTrue(splash.isFinishing());
        // The app-list service starts now because usage access was allowed in grantAll.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LoadAppListService.class.getName(), service.getComponent().getClassName());
        LockPatternViewGroup pattern = create.findViewById(R.id.create_pwd);
        TextView hint = create.findViewById(R.id.create_text);
        // TestSupport.draw takes dot numbers; three dots are rejected with the too-few-points
        // toast, and the hint stays on the first prompt.
        TestSupport.draw(pattern, 7, 5, 3);
        assertEquals("请输入4个点以上", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.create_first), hint.getText().toString());
        // Five dots are taken as the first drawing, and the hint switches to the confirm prompt.
        TestSupport.draw(pattern, 7, 5, 3, 6, 9);
        assertEquals(app.getString(R.string.create_second), hint.getText().toString());
        TestSupport.draw(pattern, 7, 5, 3, 6);                   // differs: start over
        assertEquals("密码错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.create_first), hint.getText().toString());
        // A mismatch starts nothing; the two identical drawings below then finish creation and
        // start the security screen.
        assertNull(shadowOf(create).getNextStartedActivity());
        TestSupport.draw(pattern, 7, 5, 3, 6, 9);
        TestSupport.draw(pattern, 7, 5, 3, 6, 9);

        AddSecurityActivity security = open(AddSecurityActivity.class, shadowOf(create).getNextStartedActivity());
        security.findViewById(R.id.security_question).performClick();
        // Tapping the question field shows a choice dialog; idling lets its RecyclerView lay out
        // children, so child index 2 exists, and it is the one matching security_question3.
        Dialog choice = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView questions = choice.findViewById(R.id.dialog_chice);
        questions.getChildAt(2).performClick();
        click(choice, R.id.dialog_button);
        String question = app.getString(R.string.security_question3);
        assertEquals(question, ((TextView) security.findViewById(R.id.security_question)).getText().toString());
        ((EditText) security.findViewById(R.id.security_editText)).setText("上海");
        // Confirming stores exactly one SercurityBean through LitePal, holding the chosen question
        // text and the typed answer, then opens MainActivity.
        security.findViewById(R.id.security_confirm).performClick();
        List<SercurityBean> saved = DataSupport.findAll(SercurityBean.class);
        assertEquals(1, saved.size());
        assertEquals(question, saved.get(0).getQuestion());
        assertEquals("上海", saved.get(0).getAnswer());
        MainActivity main = open(MainActivity.class, shadowOf(security).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // Second start: straight to the self-unlock screen, which knows the saved pattern.
        Dialog before = ShadowDialog.getLatestDialog();
        // Nothing is reset between the launches, so the agreement answer and the pattern from the
        // first launch are still in place.
        Activity again = startSplash();
        assertSame(before, ShadowDialog.getLatestDialog());     // no agreement again
        // After the delay the splash opens GestureSelfUnlockActivity, whose decor view contains
        // the forgot-password link text.
        GestureSelfUnlockActivity self = open(GestureSelfUnlockActivity.class, next(again));
        assertTrue(TestSupport.texts(self.getWindow().getDecorView()).contains("忘记密码"));
        // Drawing the same five dots unlocks and starts MainActivity.
        TestSupport.draw(self.findViewById(R.id.self_lockpattern), 7, 5, 3, 6, 9);
        assertEquals(MainActivity.class.getName(),
                shadowOf(self).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashQuitsOnSecondNoAndAsksForMissingPermissions() {
        // Without grantAll, none of the permissions are granted and usage access is not set.
        SplashActiviy splash = (SplashActiviy) startSplash();
        click(ShadowDialog.getLatestDialog(), R.id.sa_disagree);
        // Refusing and then choosing No in the confirm dialog finishes the splash.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_bt_no);
        assertTrue(splash.isFinishing());

        // Next start: the agreement is asked again; after 同意 the missing permissions are asked for.
        splash = (SplashActiviy) startSplash();
        // The agreement shows again on this fresh launch, so a refusal does not skip it next time.
        click(ShadowDialog.getLatestDialog(), R.id.sa_agree);
        // With permissions missing, the next started intent is the platform's runtime-permission
        // request rather than a screen, and nothing else follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(splash).getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length > 0);
        shadowOf(app).grantPermissions(asked);
        // new int[] fills with 0, which is PackageManager.PERMISSION_GRANTED, so every asked
        // permission is reported as granted and the splash moves on to CreatePwdActivity.
        int[] results = new int[asked.length];
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, results);
        open(CreatePwdActivity.class, next(splash));
    }

    @Test
    public void createPwdExplainsUsageAccessUntilTheUserAllowsIt() {
        usageAccess(AppOpsManager.MODE_DEFAULT);           // as on a device: not yet allowed
        // Registers a settings activity for ACTION_USAGE_ACCESS_SETTINGS so that this intent
        // resolves in the shadow package manager.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.UsageAccess";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        // Created directly, not through the splash; with usage access not allowed, it shows
        // DialogShowPermission and starts no service.
        CreatePwdActivity create = Robolectric.buildActivity(CreatePwdActivity.class,
                new Intent(app, CreatePwdActivity.class)).setup().get();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof DialogShowPermission);
        assertNull(shadowOf(app).getNextStartedService());
        // The go button starts the settings screen for a result, which is read back through the
        // activity's shadow.
        click(explain, R.id.show_permission_go);
        Intent toSettings = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, toSettings.getAction());

        // Back without allowing: explained again; allowed: the app list is loaded.
        shadowOf(create).receiveResult(toSettings, Activity.RESULT_CANCELED, null);
        // Coming back with access still not allowed shows a fresh explanation dialog, a different
        // object from the first.
        assertTrue(ShadowDialog.getLatestDialog() != explain && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        click(ShadowDialog.getLatestDialog(), R.id.show_permission_go);
        toSettings = shadowOf(create).getNextStartedActivityForResult().intent;
        // Both results are RESULT_CANCELED, so only the app-op mode at the time the result arrives
        // decides whether the service starts.
        allowUsageAccess();
        shadowOf(create).receiveResult(toSettings, Activity.RESULT_CANCELED, null);
        assertEquals(LoadAppListService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
