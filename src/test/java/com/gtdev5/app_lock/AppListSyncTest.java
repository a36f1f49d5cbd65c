package com.gtdev5.app_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.gtdev5.app_lock.TestSupport;
import com.gtdev5.app_lock.bean.CommLockInfo;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.service.LoadAppListService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** Issue 6, job 2 (installed-app sync) and the lock-state rules of the table it fills. */
@RunWith(RobolectricTestRunner.class)
public class AppListSyncTest {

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

    private void uninstall(String packageName) {
        packages.removeResolveInfosForIntent(LAUNCHER, packageName);
        packages.deletePackage(packageName);
    }

    /** Runs the service the way CreatePwdActivity starts it. */
    private void sync() {
        Intent intent = new Intent(app, LoadAppListService.class);
        Robolectric.buildIntentService(LoadAppListService.class, intent).create().handleIntent().destroy();
    }

    private List<String> stored() {
        List<String> names = new ArrayList<>();
        for (CommLockInfo info : manager.getAllCommLockInfos()) {
            names.add(info.getPackageName() + "=" + info.getAppName());
        }
        return names;
    }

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
        assertEquals(launchable().size(), first.size());
        assertTrue(first.indexOf("com.example.alpha=Alpha") >= 0);
        assertTrue(first.indexOf("com.example.alpha=Alpha") < first.indexOf("com.example.beta=Beta"));

        manager.setLockConnApplication("com.example.beta");      // the user's choice survives syncs
        install("com.example.gamma", "Gamma");
        sync();
        List<String> expected = new ArrayList<>(first);
        expected.add("com.example.gamma=Gamma");
        assertEquals(expected, stored());

        uninstall("com.example.alpha");
        sync();
        expected.remove("com.example.alpha=Alpha");
        assertEquals(expected, stored());
        assertTrue(manager.isLockedPackageName("com.example.beta"));
    }

    @Test
    public void lockListAndUnlockUntilRelock() {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        sync();
        String a = "com.example.alpha", b = "com.example.beta";
        assertFalse(manager.isSetUnLock(a));
        assertFalse(manager.isLockedPackageName(a));

        manager.setLockConnApplication(a);                     // added to the lock list
        assertTrue(manager.isSetUnLock(a));
        assertTrue(manager.isLockedPackageName(a));
        assertFalse(manager.isSetUnLock(b));

        manager.unLockCommApplication(a);                      // right password: open for now
        assertTrue(manager.isSetUnLock(a));
        assertFalse(manager.isLockedPackageName(a));
        manager.lockCommApplication(a);                        // relocked
        assertTrue(manager.isLockedPackageName(a));

        manager.lockCommApplication(b);                        // not in the list: stays open
        assertFalse(manager.isLockedPackageName(b));

        manager.setUnLockCommApplication(a);                   // taken out of the list
        assertFalse(manager.isSetUnLock(a));
        assertFalse(manager.isLockedPackageName(a));
        assertFalse(manager.isLockedPackageName("com.example.none"));
    }
}
