/*
 * Runs LockService against shadow system services. Usage events added to the shadow
 * UsageStatsManager put an app in front. The service's polling thread must then start the unlock
 * screen that matches the stored lock type, but only for apps in the lock list. Tests wait on that
 * thread with real sleeps and main-looper idling, then read started intents from the application's
 * shadow. They also cover relocking when the home app comes to front or the screen turns off,
 * releasing the media player on destroy, the companion binding the notification listener, and the
 * start receiver.
 */
package com.gtdev5.app_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;

import com.gtdev5.app_lock.TestSupport;
import com.gtdev5.app_lock.activity.GestureUnLockActivity;
import com.gtdev5.app_lock.activity.NumberUnLockActivity;
import com.gtdev5.app_lock.db.CommLockInfoManager;
import com.gtdev5.app_lock.service.JobHandlerService;
import com.gtdev5.app_lock.service.LockService;
import com.gtdev5.app_lock.service.NotificationListenerService;
import com.gtdev5.app_lock.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/** Issue 8, job 2: LockService opens the unlock screen for a locked app in front and relocks it. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    /**
     * APP1 is the package added to the lock list in setUp; APP2 is never locked.
     */
    private static final String APP1 = "com.example.app01";
    private static final String APP2 = "com.example.app02";

    private Application app;
    private CommLockInfoManager manager;
    /**
     * Kept so tearDown can destroy the service; it is null when a test started none or destroyed
     * the service itself.
     */
    private ServiceController<LockService> service;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        // Uses MainScreenTest.installApps(2), then a fresh CommLockInfoManager marks APP1 as
        // locked.
        MainScreenTest.installApps(2);
        manager = new CommLockInfoManager(app);
        manager.setLockConnApplication(APP1);
        // The user grants usage access, as CreatePwdActivity asks.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void tearDown() throws Exception {
        // Destroys the service, then sleeps 150 ms of real time so work on other threads can wind
        // down before the next test resets the app.
        if (service != null) {
            service.destroy();
            Thread.sleep(150);
        }
    }

    private void startService() {
        service = Robolectric.buildService(LockService.class, new Intent(app, LockService.class)).create().startCommand(0, 1);
    }

    /**
     * Each event is stamped with the current wall-clock time, so later calls get later stamps; the
     * 5 ms sleeps before some calls make sure the intended event is the newest.
     */
    private void inFront(String pkg) {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /** Lets the polling thread run a few rounds (50 ms each). */
    private static void polls() throws InterruptedException {
        // Ten rounds of 40 ms give about 400 ms of real time, several 50 ms polls, with the main
        // looper drained after each one so posted starts run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Pops the next activity started anywhere in the app; once read, it is gone.
     */
    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void lockedAppInFrontOpensGestureUnlockOnce() throws Exception {
        startService();
        inFront(APP1);
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found, because waitUntil only
        // takes a condition.
        TestSupport.waitUntil(() -> (started[0] = nextActivity()) != null);
        assertEquals(GestureUnLockActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(APP1, started[0].getStringExtra("lock_package_name"));
        // More polls with APP1 still in front must not start a second unlock screen.
        polls();
        assertNull(nextActivity());
    }

    @Test
    public void numberTypeOtherAppsAndRelockOnHomeAndScreenOff() throws Exception {
        // Lock type 1 makes the service open the number unlock screen instead of the gesture one.
        SpUtils.getmInstance().putInt("Lock_type", 1);
        // A launcher app, as the HOME intent resolves it.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Home";
        // Registers com.example.home as the activity that the HOME intent resolves to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        startService();

        // An app not in the lock list opens nothing.
        inFront(APP2);
        // APP2 is in front but not in the lock list, so nothing opens.
        polls();
        assertNull(nextActivity());

        inFront(APP1);
        // Uses peek rather than next so the intent is still there for the checks below.
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent unlock = nextActivity();
        assertEquals(NumberUnLockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(APP1, unlock.getStringExtra("lock_package_name"));

        // Right password on that screen (NumberUnLockActivity.unLockSuccess): unlocked for now.
        unlockAsTheScreenDoes(APP1);
        polls();
        assertNull(nextActivity());

        // Home in front relocks it.
        Thread.sleep(5);
        // With home in front, APP1 is locked again and lock_last_load_package_name is cleared.
        inFront("com.example.home");
        TestSupport.waitUntil(() -> manager.isLockedPackageName(APP1)
                && SpUtils.getmInstance().getString("lock_last_load_package_name", "").isEmpty());

        // Unlocked again and still in front: the screen turning off relocks it.
        Thread.sleep(5);
        inFront(APP1);
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Consumes the new unlock-screen intent before unlocking again.
        nextActivity();
        unlockAsTheScreenDoes(APP1);
        // Sends the screen-off broadcast only after the service has set its static isActionLock
        // flag.
        TestSupport.waitUntil(() -> LockService.isActionLock);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper, so the looper must be idled before
        // checking the lock.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isLockedPackageName(APP1));
    }

    /** On the checked devices the service loops a muted clip, released when the service stops. */
    @Test
    public void silentClipReleasedOnDestroy() throws Exception {
        // Sets a manufacturer the service checks, and gives every media source a 1000 ms duration
        // so the shadow player can be prepared and started.
        ShadowBuild.setManufacturer("OPPO");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        startService();
        // mediaPlayer is a private field of the service, read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        service.destroy();
        // Set to null so tearDown does not destroy the service a second time; the 150 ms sleep
        // comes before reading the END state.
        service = null;
        Thread.sleep(150);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** The companion binds the notification listener, which hands the system its listener binder. */
    @Test
    public void companionBindsListenerThatAnswersTheSystem() {
        // Starting the companion leaves two intents for NotificationListenerService in the
        // started-services list.
        Robolectric.buildService(JobHandlerService.class, new Intent(app, JobHandlerService.class)).create().startCommand(0, 1);
        List<Intent> started = shadowOf(app).getAllStartedServices();  // the listener's start, then its bind
        assertEquals(2, started.size());
        for (Intent intent : started) {
            assertEquals(NotificationListenerService.class.getName(), intent.getComponent().getClassName());
        }
        NotificationListenerService listener = Robolectric.buildService(NotificationListenerService.class).create().get();
        // The binder returned for the system's SERVICE_INTERFACE action must not be the keep-alive
        // AIDL stub.
        assertFalse(listener.onBind(new Intent(NotificationListenerService.SERVICE_INTERFACE)) instanceof KeepLiveAidlInterface.Stub);
    }

    /**
     * Does what the unlock screen does on success: stores the last unlocked package, broadcasts it
     * to LockService under COM_GEETOL_APP_LOCK with the LOCK_SERVICE_LASTAPP extra, and unlocks it
     * in CommLockInfoManager.
     */
    private void unlockAsTheScreenDoes(String pkg) {
        SpUtils.getmInstance().putString("lock_last_load_package_name", pkg);
        app.sendBroadcast(new Intent(LockService.COM_GEETOL_APP_LOCK).putExtra(LockService.LOCK_SERVICE_LASTAPP, pkg));
        manager.unLockCommApplication(pkg);
        assertFalse(manager.isLockedPackageName(pkg));
    }

    @Test
    public void startReceiverStartsLockServiceOnlyWhenNotRunning() {
        // The "startService" action, limited to this package, reaches the app's start receiver,
        // which must start LockService.
        Intent boot = new Intent("startService").setPackage(app.getPackageName());
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), started.getComponent().getClassName());

        // Once the shadow ActivityManager lists LockService as running, the same broadcast must
        // start nothing.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LockService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
