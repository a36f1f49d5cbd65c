/*
 * Robolectric tests of LoadAppListService, which copies launchable apps into the
 * CommLockInfoManager table, and of the lock flags kept in that table. Apps are simulated by
 * registering a PackageInfo and a launcher ResolveInfo with ShadowPackageManager. sync() runs the
 * IntentService synchronously, so the table can be read right after it. Tests compare the stored
 * package=label pairs in table order: a sync must append new apps, drop uninstalled ones, and
 * leave the remaining rows and their lock choices as they were.
 */
package com.gtdev5.app_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.gtdev5.app_lock.TestSupport;
import com.gtdev5.app_lock.activity.GestureSelfUnlockActivity;
import com.gtdev5.app_lock.activity.MainActivity;
import com.gtdev5.app_lock.activity.SplashActiviy;
import com.gtdev5.app_lock.bean.CommLockInfo;
import com.gtdev5.app_lock.bean.PwdBean;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.service.LoadAppListService;
import com.gtdev5.app_lock.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Issue 6, job 2 (installed-app sync) and the lock-state rules of the table it fills. */
@RunWith(RobolectricTestRunner.class)
public class AppListSyncTest {

    /**
     * The same intent is used to register launcher entries, remove them, and query them, so all
     * three match.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    private Application app;
    private ShadowPackageManager packages;
    private CommLockInfoManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
        manager = new CommLockInfoManager(app);
    }

    /**
     * Registers both the package and a launcher activity. The label set here is the name the tests
     * expect the service to store.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.nonLocalizedLabel = label;
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        packages.addResolveInfoForIntent(LAUNCHER, launcher);
    }

    /**
     * Both the launcher entry and the package are removed; otherwise the launcher query would
     * still list the app.
     */
    private void uninstall(String packageName) {
        packages.removeResolveInfosForIntent(LAUNCHER, packageName);
        packages.deletePackage(packageName);
    }

    /** Runs the service the way CreatePwdActivity starts it. */
    private void sync() {
        Intent intent = new Intent(app, LoadAppListService.class);
        // create, handleIntent and destroy run the service's work on this thread, so the table is
        // complete when the call returns.
        Robolectric.buildIntentService(LoadAppListService.class, intent).create().handleIntent().destroy();
    }

    /**
     * Returns the rows in table order as package=name strings, so one equals check covers order,
     * packages and names.
     */
    private List<String> stored() {
        List<String> names = new ArrayList<>();
        for (CommLockInfo info : manager.getAllCommLockInfos()) {
            names.add(info.getPackageName() + "=" + info.getAppName());
        }
        return names;
    }

    /**
     * Duplicate package names are skipped, so this counts packages rather than launcher
     * activities, matching one table row per package.
     */
    private List<String> launchable() {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(LAUNCHER, 0)) {
            if (!names.contains(info.activityInfo.packageName)) {
                names.add(info.activityInfo.packageName);
            }
        }
        return names;
    }

    @Test
    public void syncFillsTableThenAddsNewAndDropsRemovedApps() {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        sync();
        List<String> first = stored();
        // The table holds exactly one row per launchable package.
        assertEquals(launchable().size(), first.size());
        assertTrue(first.indexOf("com.example.alpha=Alpha") >= 0);
        // Rows keep the order in which the apps were installed.
        assertTrue(first.indexOf("com.example.alpha=Alpha") < first.indexOf("com.example.beta=Beta"));

        manager.setLockConnApplication("com.example.beta");      // the user's choice survives syncs
        install("com.example.gamma", "Gamma");
        sync();
        // The expected list starts from the first result: existing rows must stay where they are
        // and new rows go at the end.
        List<String> expected = new ArrayList<>(first);
        expected.add("com.example.gamma=Gamma");
        assertEquals(expected, stored());

        uninstall("com.example.alpha");
        sync();
        expected.remove("com.example.alpha=Alpha");
        assertEquals(expected, stored());

        install("com.example.delta", "Delta");                 // one added, one removed: same count
        uninstall("com.example.gamma");
        // Adding one app and removing another leaves the count unchanged, so this checks that the
        // sync compares package names, not only the number of apps.
        sync();
        expected.remove("com.example.gamma=Gamma");
        expected.add("com.example.delta=Delta");
        assertEquals(expected, stored());
        // The lock set on beta before three syncs is still in place.
        assertTrue(manager.isLockedPackageName("com.example.beta"));
    }

    /** A later start syncs the table on the splash: an app installed since shows in the main screen's list. */
    @Test
    public void laterStartShowsAppInstalledSince() {
        // These permissions are granted in advance so the splash does not stop to ask for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.example.alpha", "Alpha");
        sync();                                                // the first start's fill
        // These two flags mark this as a later start with the agreement already accepted.
        SpUtils.getmInstance().putBoolean("lock_is_first_lock", false);
        SpUtils.getmInstance().putBoolean("is_confirm_user_agreement", true);
        // Saves a gesture password of cells 1, 2, 3 and 6, which is drawn below on the self-unlock
        // screen.
        for (int cell : new int[]{1, 2, 3, 6}) {
            PwdBean bean = new PwdBean();
            bean.setId(cell);
            bean.save();
        }
        install("com.example.gamma", "Gamma");

        SplashActiviy splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        // The splash must start the sync service. Robolectric only records that start, so the test
        // runs the service itself with the recorded intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LoadAppListService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(LoadAppListService.class, service).create().handleIntent().destroy();
        // Advancing the main looper by 1.6 s lets the splash's delayed move to the next screen
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Activity self = TestSupport.next(splash, GestureSelfUnlockActivity.class).get();
        TestSupport.draw(self.findViewById(R.id.self_lockpattern), 1, 2, 3, 6);
        MainActivity main = TestSupport.next(self, MainActivity.class).get();
        // The main screen loads its list asynchronously, so the test waits until the newly
        // installed app appears.
        TestSupport.waitUntil(() -> MainScreenTest.rows(main, R.id.main_unlock_ListView).contains("Gamma"));
    }

    @Test
    public void lockListAndUnlockUntilRelock() {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        sync();
        String a = "com.example.alpha", b = "com.example.beta";
        // isSetUnLock says whether an app is in the lock list, and isLockedPackageName whether it
        // is locked at the moment. A freshly synced app is neither.
        assertFalse(manager.isSetUnLock(a));
        assertFalse(manager.isLockedPackageName(a));

        manager.setLockConnApplication(a);                     // added to the lock list
        assertTrue(manager.isSetUnLock(a));
        assertTrue(manager.isLockedPackageName(a));
        assertFalse(manager.isSetUnLock(b));

        // Unlocking with the right password only changes the current state, so the app stays in
        // the list.
        manager.unLockCommApplication(a);                      // right password: open for now
        assertTrue(manager.isSetUnLock(a));
        assertFalse(manager.isLockedPackageName(a));
        manager.lockCommApplication(a);                        // relocked
        assertTrue(manager.isLockedPackageName(a));

        // Locking only affects listed apps, so an app outside the list stays open.
        manager.lockCommApplication(b);                        // not in the list: stays open
        assertFalse(manager.isLockedPackageName(b));

        manager.setUnLockCommApplication(a);                   // taken out of the list
        assertFalse(manager.isSetUnLock(a));
        assertFalse(manager.isLockedPackageName(a));
        // An unknown package simply reports as not locked.
        assertFalse(manager.isLockedPackageName("com.example.none"));
    }
}
