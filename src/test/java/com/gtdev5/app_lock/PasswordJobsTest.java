/*
 * Robolectric tests of the lock passwords. Gesture patterns are stored as PwdBean rows through
 * LitePal, and the number password and lock type are kept in SpUtils under lock_pwd and Lock_type.
 * Each test seeds that state with the helpers at the bottom and builds the splash, self-unlock,
 * app-unlock, create or update screen. It enters a password either by drawing through pattern
 * cells with TestSupport.draw or by clicking digit Buttons found by their labels. Outcomes are
 * read from toasts, point images, started intents, finishing state and the stored values. idle
 * advances the main looper so that delayed work runs before the next entry.
 */
package com.gtdev5.app_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gtdev5.app_lock.activity.ChangeUnLockActivity;
import com.gtdev5.app_lock.activity.CreateGestureActivity;
import com.gtdev5.app_lock.activity.CreateNumberPwdAcivity;
import com.gtdev5.app_lock.activity.GestureSelfUnlockActivity;
import com.gtdev5.app_lock.activity.GestureUnLockActivity;
import com.gtdev5.app_lock.activity.MainActivity;
import com.gtdev5.app_lock.activity.NumberSelfUnLockActivity;
import com.gtdev5.app_lock.activity.NumberUnLockActivity;
import com.gtdev5.app_lock.activity.SplashActiviy;
import com.gtdev5.app_lock.activity.UpdateGestureActivity;
import com.gtdev5.app_lock.activity.UpdateNumberPwdActivity;
import com.gtdev5.app_lock.bean.PwdBean;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.util.SpUtils;
import com.gtdev5.app_lock.view.LockPatternViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Issue 7: gesture and number passwords on the self-unlock, app-unlock, change-type and update screens. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    /**
     * Toast text expected after any mismatched entry, on both gesture and number screens.
     */
    private static final String WRONG = "密码错误,请重新输入";
    /**
     * Package used as the locked app and sent to the unlock screens as the lock_package_name
     * extra.
     */
    private static final String APP = "com.example.chat";

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // Granted up front, so screens that check these permissions at start find them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    // ---- jobs ----

    @Test
    public void job1_gestureSelfUnlockAtStart() {
        // Type 0 is the gesture lock in these tests, and the stored pattern is cells 1, 2, 3, 6.
        finishedFirstStart(0);
        savePattern(1, 2, 3, 6);
        SplashActiviy splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        // The agreement dialog must be accepted before the splash moves on.
        ShadowDialog.getLatestDialog().findViewById(R.id.sa_agree).performClick();
        Activity unlock = next(splash, GestureSelfUnlockActivity.class);

        // One wrong cell, 5 instead of 6, gives the wrong toast, and the screen neither starts
        // anything nor finishes.
        draw(unlock, 1, 2, 3, 5);
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unlock).getNextStartedActivity());
        assertFalse(unlock.isFinishing());
        // 1000 ms of looper time passes before the retry, so delayed work queued after the wrong
        // entry runs first.
        idle(1000);
        draw(unlock, 1, 2, 3, 6);
        assertStarted(unlock, MainActivity.class);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void job1_numberSelfUnlockAtStart_skinCyclesAndIsKept() {
        finishedFirstStart(1);
        SpUtils.getmInstance().putString("lock_pwd", "2580");
        // The agreement flag is set directly here because this test never clicks the dialog.
        SpUtils.getmInstance().putBoolean("is_confirm_user_agreement", true); // accepted as in job1 gesture
        Activity unlock = next(Robolectric.buildActivity(SplashActiviy.class).setup().get(), NumberSelfUnLockActivity.class);

        View bg = unlock.findViewById(R.id.numself_linear);
        List<Integer> colours = new ArrayList<>();
        // The colour is read before each of six clicks. Six distinct colours, followed by a
        // seventh read equal to the first, show that the skin cycles with length six.
        for (int i = 0; i < 6; i++) {
            colours.add(colour(bg));
            unlock.findViewById(R.id.head_back).performClick();
        }
        assertEquals(6, colours.stream().distinct().count());
        assertEquals(colours.get(0).intValue(), colour(bg)); // back to the first after six
        // Two more clicks land on index 2, since six clicks returned to index 0. A freshly built
        // screen shows colours.get(2), so the chosen skin is stored, not held in the activity.
        unlock.findViewById(R.id.head_back).performClick();
        unlock.findViewById(R.id.head_back).performClick();
        Activity again = Robolectric.buildActivity(NumberSelfUnLockActivity.class).setup().get();
        assertEquals(colours.get(2).intValue(), colour(again.findViewById(R.id.numself_linear)));

        // After the wrong four digits, point 1 shows R.mipmap.ys at once; after 1000 ms, point 4
        // shows R.mipmap.yt before the right entry is tried.
        tap(unlock, "2581");
        assertEquals(R.mipmap.ys, pointRes(unlock, R.id.num_point_1));
        assertNull(shadowOf(unlock).getNextStartedActivity());
        idle(1000);
        assertEquals(R.mipmap.yt, pointRes(unlock, R.id.num_point_4));
        tap(unlock, "2580");
        assertStarted(unlock, MainActivity.class);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void job2_unlockLockedApp_untilRelocked_backGoesHome() {
        // Both a pattern (1, 5, 9, 8) and a number (1470) are stored, because the same app is
        // unlocked through the gesture screen and then through the number screen.
        finishedFirstStart(0);
        savePattern(1, 5, 9, 8);
        SpUtils.getmInstance().putString("lock_pwd", "1470");
        CommLockInfoManager manager = new CommLockInfoManager(RuntimeEnvironment.getApplication());
        ResolveInfo launcher = launcher(APP);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(packageInfo(launcher));
        // Gives the package an icon for lookups by package name.
        packages.setApplicationIcon(APP, new ColorDrawable(0xff3366cc));
        // The table is filled from this single launcher entry, and the app is then locked through
        // the manager.
        manager.instanceCommLockInfoTable(Collections.singletonList(launcher));
        manager.setLockConnApplication(APP);
        assertTrue(manager.isLockedPackageName(APP));

        Activity gesture = Robolectric.buildActivity(GestureUnLockActivity.class, lockIntent(GestureUnLockActivity.class)).setup().get();
        // A wrong pattern keeps the app locked; after the wait, the right one unlocks it and
        // finishes the screen.
        draw(gesture, 1, 5, 9, 7);
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertTrue(manager.isLockedPackageName(APP));
        idle(1000);
        draw(gesture, 1, 5, 9, 8);
        assertFalse(manager.isLockedPackageName(APP));
        assertTrue(gesture.isFinishing());

        // the next unlock screen relocks the app unlocked before
        Activity number = Robolectric.buildActivity(NumberUnLockActivity.class, lockIntent(NumberUnLockActivity.class)).setup().get();
        // Building the number unlock screen alone locks the app again, before any key is pressed.
        assertTrue(manager.isLockedPackageName(APP));
        tap(number, "1471");
        // The wrong entry 1471 sets point 2 to R.mipmap.ys and keeps the app locked and the screen
        // open.
        assertEquals(R.mipmap.ys, pointRes(number, R.id.num_point_2));
        assertTrue(manager.isLockedPackageName(APP));
        assertFalse(number.isFinishing());
        tap(number, "1470");
        assertFalse(manager.isLockedPackageName(APP));
        assertTrue(number.isFinishing());

        Activity other = Robolectric.buildActivity(NumberUnLockActivity.class, lockIntent(NumberUnLockActivity.class)).setup().get();
        // Back on an unlock screen is expected to start a HOME intent and finish, leaving the app
        // locked.
        other.onBackPressed();
        Intent home = shadowOf(other).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(other.isFinishing());
        assertTrue(manager.isLockedPackageName(APP));
    }

    @Test
    public void job3_changeUnlockType_nextStartAsksForIt() {
        finishedFirstStart(0);
        savePattern(1, 2, 3, 6);
        SpUtils.getmInstance().putBoolean("is_confirm_user_agreement", true);
        Activity change = Robolectric.buildActivity(ChangeUnLockActivity.class).setup().get();

        // Switching to number starts the create screen for a result. The first entry changes the
        // prompt to the second-entry text, and the repeat finishes it.
        change.findViewById(R.id.switch_number).performClick();
        Activity create = startedForResult(change, CreateNumberPwdAcivity.class);
        tap(create, "3690");
        assertEquals(create.getString(R.string.create_num_second), text(create, R.id.num_text));
        tap(create, "3690");
        // The child's result is passed back to the change screen, which must then store type 1 and
        // password 3690, so the next splash opens the number self-unlock.
        deliver(change, create);
        assertEquals(1, SpUtils.getmInstance().getInt("Lock_type"));
        assertEquals("3690", SpUtils.getmInstance().getString("lock_pwd"));
        next(Robolectric.buildActivity(SplashActiviy.class).setup().get(), NumberSelfUnLockActivity.class);

        // Switching back to gesture needs the same pattern drawn twice. Type 0 is then stored, and
        // the next splash's gesture screen accepts 7, 8, 9, 6.
        change.findViewById(R.id.switch_gesture).performClick();
        Activity gesture = startedForResult(change, CreateGestureActivity.class);
        draw(gesture, 7, 8, 9, 6);
        draw(gesture, 7, 8, 9, 6);
        deliver(change, gesture);
        assertEquals(0, SpUtils.getmInstance().getInt("Lock_type"));
        Activity self = next(Robolectric.buildActivity(SplashActiviy.class).setup().get(), GestureSelfUnlockActivity.class);
        draw(self, 7, 8, 9, 6);
        assertStarted(self, MainActivity.class);
    }

    @Test
    public void job4_changePassword_newWorksOldNot() {
        finishedFirstStart(0);
        savePattern(1, 2, 3, 6);
        Activity update = Robolectric.buildActivity(UpdateGestureActivity.class).setup().get();
        // The new pattern is drawn twice, and the update screen finishes with RESULT_OK.
        draw(update, 4, 5, 6, 9);
        draw(update, 4, 5, 6, 9);
        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        Activity self = Robolectric.buildActivity(GestureSelfUnlockActivity.class).setup().get();
        // The old pattern 1, 2, 3, 6 is now rejected and only the new 4, 5, 6, 9 opens
        // MainActivity.
        draw(self, 1, 2, 3, 6);
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(self).getNextStartedActivity());
        idle(1000);
        draw(self, 4, 5, 6, 9);
        assertStarted(self, MainActivity.class);

        // Number lock with 1234 set directly; after the update to 5678, the old entry starts
        // nothing and the new one opens MainActivity.
        SpUtils.getmInstance().putInt("Lock_type", 1);
        SpUtils.getmInstance().putString("lock_pwd", "1234");
        Activity updateNum = Robolectric.buildActivity(UpdateNumberPwdActivity.class).setup().get();
        tap(updateNum, "5678");
        tap(updateNum, "5678");
        assertTrue(updateNum.isFinishing());
        Activity selfNum = Robolectric.buildActivity(NumberSelfUnLockActivity.class).setup().get();
        tap(selfNum, "1234");
        assertNull(shadowOf(selfNum).getNextStartedActivity());
        idle(1000);
        tap(selfNum, "5678");
        assertStarted(selfNum, MainActivity.class);
    }

    // ---- rules the jobs rest on ----

    @Test
    public void patternRules_minimumCells_mismatchStartsOver_orderCounts() {
        Activity create = Robolectric.buildActivity(CreateGestureActivity.class).setup().get();
        String first = create.getString(R.string.create_first);
        String second = create.getString(R.string.create_second);
        // Three cells are too few: the toast asks for 4 or more, and the prompt stays on the
        // first-drawing text.
        draw(create, 1, 2, 3);
        assertEquals("请输入4个点以上", ShadowToast.getTextOfLatestToast());
        assertEquals(first, text(create, R.id.switch_gesture_text));
        // Passing cell 1 again does not add it, so the path counts as four cells and is accepted
        // as the first drawing.
        draw(create, 1, 2, 1, 3, 6); // a cell is taken once
        assertEquals(second, text(create, R.id.switch_gesture_text));
        // The same cells in reverse order do not match the first drawing, so the wrong toast
        // appears and the prompt returns to the first drawing.
        draw(create, 6, 3, 2, 1); // same cells, other order
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertEquals(first, text(create, R.id.switch_gesture_text));
        draw(create, 1, 2, 3, 6); // starts over: this is a first drawing again
        assertEquals(second, text(create, R.id.switch_gesture_text));
        assertFalse(create.isFinishing());
        draw(create, 1, 2, 3, 6);
        assertTrue(create.isFinishing());
        List<Integer> saved = new ArrayList<>();
        for (PwdBean bean : DataSupport.findAll(PwdBean.class)) {
            saved.add(bean.getId());
        }
        // One PwdBean per cell is stored, with ids in drawing order: 1, 2, 3, 6.
        assertEquals(java.util.Arrays.asList(1, 2, 3, 6), saved);

        Activity self = Robolectric.buildActivity(GestureSelfUnlockActivity.class).setup().get();
        // The self-unlock screen rejects the reversed path, the path with an extra cell 9 and the
        // three-cell prefix. Toasts are reset each round so each check sees its own toast.
        for (int[] wrong : new int[][]{{6, 3, 2, 1}, {1, 2, 3, 6, 9}, {1, 2, 3}}) {
            ShadowToast.reset();
            draw(self, wrong);
            assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(self).getNextStartedActivity());
    }

    @Test
    public void numberRules_mismatchStartsOver_keysEditTheEntry() {
        Activity create = Robolectric.buildActivity(CreateNumberPwdAcivity.class).setup().get();
        tap(create, "1234");
        // A second entry that differs shows the error toast, returns to the first prompt and
        // stores nothing under lock_pwd.
        tap(create, "1235");
        assertEquals(create.getString(R.string.create_num_error), ShadowToast.getTextOfLatestToast());
        assertEquals(create.getString(R.string.create_num_first), text(create, R.id.num_text));
        assertEquals("", SpUtils.getmInstance().getString("lock_pwd"));
        // After the mismatch, 1235 is taken as a new first entry, so the screen asks for the
        // second entry and stays open.
        tap(create, "1235"); // a new first entry, not the second one
        assertFalse(create.isFinishing());
        assertEquals(create.getString(R.string.create_num_second), text(create, R.id.num_text));
        // Digits 1 and 9 are entered, delete removes the 9, and 2, 3, 5 complete 1235, which
        // matches. The password is stored and the screen finishes.
        tap(create, "19");
        create.findViewById(R.id.number_delete).performClick();
        tap(create, "235");
        assertEquals("1235", SpUtils.getmInstance().getString("lock_pwd"));
        assertTrue(create.isFinishing());

        Activity self = Robolectric.buildActivity(NumberSelfUnLockActivity.class).setup().get();
        // Clear wipes the partial entry. After 1 and 2, point 2 shows R.mipmap.yo and point 3
        // still shows R.mipmap.yt. Then 3 and 5 complete 1235, which opens MainActivity.
        tap(self, "9");
        self.findViewById(R.id.selfunlock_number_clear).performClick();
        tap(self, "12");
        assertEquals(R.mipmap.yo, pointRes(self, R.id.num_point_2));
        assertEquals(R.mipmap.yt, pointRes(self, R.id.num_point_3));
        tap(self, "35");
        assertStarted(self, MainActivity.class);
    }

    // ---- helpers ----

    private static void finishedFirstStart(int lockType) {
        SpUtils.getmInstance().putBoolean("lock_is_first_lock", false);
        SpUtils.getmInstance().putInt("Lock_type", lockType);
    }

    /**
     * One PwdBean per cell with its id set to the cell number, saved in the given order.
     */
    private static void savePattern(int... cells) {
        List<PwdBean> beans = new ArrayList<>();
        for (int cell : cells) {
            PwdBean bean = new PwdBean();
            bean.setId(cell);
            beans.add(bean);
        }
        DataSupport.saveAll(beans);
    }

    /**
     * Minimal launcher entry labelled Chat; its ApplicationInfo is reused by packageInfo so both
     * describe one app.
     */
    private static ResolveInfo launcher(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = "Chat";
        return info;
    }

    /**
     * Always uses APP as the package name, whatever package the launcher entry names.
     */
    private static PackageInfo packageInfo(ResolveInfo launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = launcher.activityInfo.applicationInfo;
        return info;
    }

    private static Intent lockIntent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("lock_package_name", APP);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the splash wait pass and builds the screen it opens, which must be of the given class. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        idle(1600);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Pops the next activity started for a result, checks its class and builds that screen from
     * the same intent.
     */
    private static Activity startedForResult(Activity from, Class<? extends Activity> expected) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started.intent).setup().get();
    }

    /**
     * The child must already have finished; its result code and data go to the parent as if the
     * child had returned.
     */
    private static void deliver(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void assertStarted(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /**
     * Assumes the background is a ColorDrawable; any other drawable throws ClassCastException.
     */
    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Resource id the point's drawable was created from, read through its shadow.
     */
    private static int pointRes(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the number keys whose labels are the given digits. */
    private static void tap(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            Button key = key(activity.getWindow().getDecorView(), String.valueOf(digit));
            assertNotNull("key " + digit, key);
            key.performClick();
        }
    }

    /**
     * Depth-first search in child order, returning the first Button whose label matches.
     */
    private static Button key(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = key(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws through the centres of the given cells (1..9 row by row) on the screen's pattern view. */
    private static void draw(Activity activity, int... cells) {
        TestSupport.draw(find(activity.getWindow().getDecorView()), cells);
    }

    /**
     * Depth-first search for the first LockPatternViewGroup; it returns null when the screen has
     * none.
     */
    private static LockPatternViewGroup find(View view) {
        if (view instanceof LockPatternViewGroup) {
            return (LockPatternViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LockPatternViewGroup found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
