/*
 * Robolectric tests that drive MainActivity against a fake package manager. installApps registers
 * launchable packages and runs LoadAppListService until the lock table holds them. The tests then
 * read the unlocked and locked ListViews row by row, tap rows and dialog buttons, and advance the
 * main looper so that posted work runs. Every test begins with TestSupport.resetApp. Within one
 * test, a second MainActivity reads the same stored lock table, which is how the restart check
 * works. Intents for started activities and services are popped from Robolectric's shadow queues
 * to check what the screen sent.
 */
package com.gtdev5.app_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.TestSupport;
import com.gtdev5.app_lock.activity.MainActivity;
import com.gtdev5.app_lock.bean.CommLockInfo;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.floatView.FloatService;
import com.gtdev5.app_lock.service.LoadAppListService;
import com.gtdev5.app_lock.service.LockService;
import com.gtdev5.app_lock.view.MyScrollView;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;
import okhttp3.Request;
import okhttp3.Response;

/** Issue 8, job 1: the main screen (MainActivity) with its lists, paging, banner and permission dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Application for the current test, fetched in setUp after the reset; startedServices drains
     * the services queued on its shadow.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    /** Installs n launchable apps "App 01".. and lets LoadAppListService fill the lock table. */
    static void installApps(int n) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (int i = 1; i <= n; i++) {
            // %02d pads to two digits: i = 3 gives com.example.app03 with label App 03. This keeps
            // the text order of labels equal to their number order up to 99, which the row-order
            // assertions rely on.
            String pkg = String.format("com.example.app%02d", i);
            ApplicationInfo ai = new ApplicationInfo();
            ai.packageName = pkg;
            ai.nonLocalizedLabel = String.format("App %02d", i);
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkg;
            pi.applicationInfo = ai;
            // Installing the PackageInfo lets lookups by package name find this app's
            // ApplicationInfo and label.
            shadowOf(app.getPackageManager()).installPackage(pi);
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            ri.activityInfo.applicationInfo = ai;
            ri.nonLocalizedLabel = ai.nonLocalizedLabel;
            // The ResolveInfo is registered under this exact launcher intent, so a later query for
            // ACTION_MAIN with CATEGORY_LAUNCHER returns it.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
        }
        // The service gets one create and one start command directly. The helper does not treat
        // the table as filled when startCommand returns; it polls until at least n rows exist.
        Robolectric.buildService(LoadAppListService.class, new Intent(app, LoadAppListService.class))
                .create().startCommand(0, 1);
        CommLockInfoManager manager = new CommLockInfoManager(app);
        TestSupport.waitUntil(() -> manager.getAllCommLockInfos().size() >= n);
    }

    /** The app names that a list shows, row by row. */
    static List<String> rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        // Counts adapter items rather than attached child views, so rows that are not laid out
        // still count. That is how the paging test sees 10, 20 and then 25 rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((CommLockInfo) list.getAdapter().getItem(i)).getAppName());
        }
        return names;
    }

    /**
     * Fails with an assertion if the name is absent. The row view is built from the adapter, so
     * the tap works even before the list lays out its children. The position is passed as both
     * position and id, and the looper is idled so posted list updates land before the caller
     * asserts.
     */
    static void tapRow(Activity activity, int listId, String name) {
        ListView list = activity.findViewById(listId);
        int position = rows(activity, listId).indexOf(name);
        assertTrue(name + " not in list", position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup runs create, start and resume. The method then waits until either list has at least
     * one row, so callers never assert against lists that are still loading.
     */
    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> rows(main, R.id.main_unlock_ListView).size()
                + rows(main, R.id.main_Lock_listView).size() > 0);
        return main;
    }

    /** The latest shown dialog whose texts hold the given text; its button with the given id is tapped. */
    static void tapInDialog(String text, int buttonId) {
        // Dialogs are searched newest first, and dismissed ones are skipped. With two dialogs
        // open, the later one holding the text gets the tap. An AssertionError is thrown if no
        // showing dialog holds the text.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && TestSupport.texts(dialog.getWindow().getDecorView()).contains(text)) {
                dialog.findViewById(buttonId).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog showing " + text);
    }

    /**
     * Advances the main looper clock by 100 ms, running delayed posts due in that window, such as
     * layout and scroll handling.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void appsLockUnlockAcrossRestartAndBannerOpensLink() {
        installApps(3);
        // The update request is sent with a callback that does nothing, only so that DataSaveUtils
        // stores ads. The wait below blocks until at least one ad exists, which the banner and the
        // link check rely on.
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override public void onRequestBefore() { }
            @Override public void onFailure(Request request, Exception e) { }
            @Override public void onSuccess(Response response, UpdateBean bean) { }
            @Override public void onError(Response response, int errorCode, Exception e) { }
        });
        TestSupport.waitUntil(() -> !DataSaveUtils.getInstance().getAllAds().isEmpty());

        MainActivity main = startMain();
        // Overlay drawing is not granted in this test, so the permission dialog appears at start;
        // cancel dismisses it without leaving the screen.
        tapInDialog("后台弹出界面", R.id.dialog_cancle);
        assertEquals("[App 01, App 02, App 03]", rows(main, R.id.main_unlock_ListView).toString());
        assertEquals("[]", rows(main, R.id.main_Lock_listView).toString());

        // Locking moves the tapped row to the locked list, and the remaining unlocked rows keep
        // their order.
        tapRow(main, R.id.main_unlock_ListView, "App 02");
        assertEquals("[App 02]", rows(main, R.id.main_Lock_listView).toString());
        assertEquals("[App 01, App 03]", rows(main, R.id.main_unlock_ListView).toString());

        // A new MainActivity must read the lock from stored state, which shows that the lock
        // outlives the first instance.
        MainActivity again = startMain();
        assertEquals("[App 02]", rows(again, R.id.main_Lock_listView).toString());
        tapRow(again, R.id.main_Lock_listView, "App 02");
        assertEquals("[]", rows(again, R.id.main_Lock_listView).toString());
        // App 02 comes back between App 01 and App 03, not at the end, so the unlocked list is
        // expected in label order.
        assertEquals("[App 01, App 02, App 03]", rows(again, R.id.main_unlock_ListView).toString());
        // A fresh CommLockInfoManager reads stored state rather than the activity's adapter.
        assertTrue(!new CommLockInfoManager(app).isSetUnLock("com.example.app02"));

        BGABanner banner = again.findViewById(R.id.main_banner);
        // The banner's first child is taken as its ViewPager, whose adapter is expected to hold
        // exactly one page.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        // The pager needs a layout pass before getChildAt(0) returns a page; the image itself
        // arrives later, hence the wait for a drawable.
        frames();
        ImageView page = (ImageView) pager.getChildAt(0);
        TestSupport.waitUntil(() -> page.getDrawable() != null);
        // Clicking the page must start an ACTION_VIEW intent whose data string equals the link of
        // the first stored ad.
        page.performClick();
        Intent view = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(DataSaveUtils.getInstance().getAllAds().get(0).getLink(), view.getDataString());
    }

    @Test
    public void scrollingToTheBottomPagesInTenMoreUntilAllAreShown() {
        installApps(25);
        // Overlay drawing is granted up front so no permission dialog covers the list, and the
        // first page shows 10 of the 25 rows.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = startMain();
        MyScrollView scroll = main.findViewById(R.id.main_scrollview);
        assertEquals(10, rows(main, R.id.main_unlock_ListView).size());

        // Each scroll to the bottom adds up to ten rows: 10 becomes 20, then 25. The last page
        // holds the five left over, with App 25 at index 24.
        scrollDownToBottom(scroll);
        assertEquals(20, rows(main, R.id.main_unlock_ListView).size());
        scrollDownToBottom(scroll);
        List<String> all = rows(main, R.id.main_unlock_ListView);
        assertEquals(25, all.size());
        assertEquals("App 25", all.get(24));

        // With all 25 shown, another scroll plus an ACTION_UP at (10, 10) is expected to show the
        // 已经到底部了哦 toast instead of loading more.
        scrollDownToBottom(scroll);
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("已经到底部了哦", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The bottom is the content height minus the viewport height, the largest scrollY. For content
     * 2000 px tall in an 800 px view, bottom is 1200, and from scrollY 0 the view moves to 600 and
     * then to 1200. This gives two position changes instead of one jump. The assertion stops the
     * helper from reporting success when nothing was left to scroll.
     */
    private static void scrollDownToBottom(MyScrollView scroll) {
        frames();
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getHeight();
        assertTrue("nothing to scroll", bottom > scroll.getScrollY());
        scroll.scrollTo(0, (scroll.getScrollY() + bottom) / 2);
        scroll.scrollTo(0, bottom);
        frames();
    }

    @Test
    public void overlayGrantStartsFloatAndAutostartDialogEnablesBootReceiver() {
        installApps(2);
        // Overlay permission not granted: the dialog sends the user to the overlay settings (1212).
        MainActivity main = startMain();
        // The settings button is expected to start, for a result, the system screen for managing
        // overlay permission.
        tapInDialog("后台弹出界面", R.id.dialog_setting);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Permission is granted before the result is delivered, so the result handler sees it and
        // starts FloatService with action show.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(startedServices().contains(FloatService.class.getName() + ":show"));

        // A maker with an autostart screen: asked first, the lock service starts after the user returns.
        ShadowBuild.setManufacturer("Xiaomi");
        // A new MainActivity is built after the manufacturer changes, so its start-up checks see
        // the new value.
        MainActivity xiaomi = startMain();
        // The returned list is discarded; the call only empties the services queue, so the check
        // after the autostart return sees only what that return started.
        startedServices();
        tapInDialog("开机自启动", R.id.dialog_setting);
        Intent autostart = shadowOf(xiaomi).getNextStartedActivityForResult().intent;
        // The autostart screen is expected to be an activity in the package checked here.
        assertEquals("com.miui.securitycenter", autostart.getComponent().getPackageName());
        shadowOf(xiaomi).receiveResult(autostart, Activity.RESULT_OK, null);
        assertEquals("获取权限", ShadowToast.getTextOfLatestToast());
        // LockService is started without an action extra, so getStringExtra yields null and the
        // entry reads :null.
        assertTrue(startedServices().contains(LockService.class.getName() + ":null"));

        // Such makers ask for the cleanup whitelist before the first lock; cancel, then the tap locks.
        tapRow(xiaomi, R.id.main_unlock_ListView, "App 01");
        // Cancelling the whitelist dialog leaves App 01 unlocked; only the second tap locks it,
        // and the stored table agrees.
        tapInDialog("白名单", R.id.dialog_cancle);
        assertEquals("[]", rows(xiaomi, R.id.main_Lock_listView).toString());
        tapRow(xiaomi, R.id.main_unlock_ListView, "App 01");
        assertEquals("[App 01]", rows(xiaomi, R.id.main_Lock_listView).toString());
        assertTrue(new CommLockInfoManager(app).isLockedPackageName("com.example.app01"));
    }

    /** Drains the started services as "class:action". */
    private List<String> startedServices() {
        List<String> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName() + ":" + intent.getStringExtra("action"));
        }
        return started;
    }
}
