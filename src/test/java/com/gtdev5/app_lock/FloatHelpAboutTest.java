/*
 * Checks three separate parts under Robolectric. The floating service adds or removes its overlay
 * window according to an "action" extra. The help screen loads a bundled asset page into its
 * WebView. The about screen, reached from settings, shows the package's versionName and answers a
 * version check with a toast. Overlays are read from the shadow window manager's list of added
 * views.
 */
package com.gtdev5.app_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.TestSupport;
import com.gtdev5.app_lock.activity.AboutActivity;
import com.gtdev5.app_lock.activity.HelpActivity;
import com.gtdev5.app_lock.activity.SettingActivity2;
import com.gtdev5.app_lock.floatView.FloatService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** Issue 8, jobs 3 and 4: the float window, the help page and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class FloatHelpAboutTest {

    /**
     * Used to reach the window manager, the assets and the package manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Lists the views currently added through the shadow window manager, which are the overlays
     * the float service has put up.
     */
    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void floatServiceShowsOverlayOnShowAndRemovesItOnHide() {
        // Running create and then startCommand with action "show" must add exactly one overlay,
        // whose layout width is 1 pixel.
        ServiceController<FloatService> service = Robolectric.buildService(FloatService.class,
                new Intent(app, FloatService.class).putExtra("action", "show")).create().startCommand(0, 1);
        assertEquals(1, overlays().size());
        View overlay = overlays().get(0);
        assertEquals(1, overlay.getLayoutParams().width);

        // withIntent swaps the intent for the next command; "hide" removes the overlay, leaves it
        // with no parent and stops the service itself.
        service.withIntent(new Intent(app, FloatService.class).putExtra("action", "hide")).startCommand(0, 2);
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(overlay.getParent());
    }

    @Test
    public void helpShowsTheShippedHelpPage() throws Exception {
        // Built with no intent; the header title must read the help title.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("帮助", ((TextView) help.findViewById(R.id.head_titles)).getText().toString());
        WebView web = help.findViewById(R.id.help_webview);
        // The page is loaded by file URL from the asset folder, and the asset itself must exist
        // and be non-empty.
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(app.getAssets().open("help.html").available() > 0);
    }

    @Test
    public void aboutFromSettingsShowsVersionAndAnswersNewest() throws Exception {
        SettingActivity2 settings = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        // The guanyu item on the settings screen starts AboutActivity.
        settings.findViewById(R.id.guanyu).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue("no versionName", version != null && !version.isEmpty());
        assertEquals(String.valueOf(version), ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // The check button answers with the already-newest toast.
        about.findViewById(R.id.about_check).performClick();
        assertEquals("当前已是最新版本~", ShadowToast.getTextOfLatestToast());
    }
}
