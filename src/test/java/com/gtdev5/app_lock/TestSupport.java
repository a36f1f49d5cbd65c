package com.gtdev5.app_lock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gtdev5.app_lock.sdk.GeetolSDKs;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the tests and the start runner: a fresh app store pointed at the stand-in server. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * GeetolSDKs keeps the first Context it is given; Robolectric makes a new Application for every
     * test, so the helpers are pointed at the current one. Then the stand-in server is started and
     * the common_url setting points at it.
     */
    public static String resetApp() throws Exception {
        Field context = GeetolSDKs.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, null);
        GeetolSDKs.init(RuntimeEnvironment.getApplication());
        String base = StubServer.start();
        SpUtils.getInstance().putString("common_url", base);
        return base;
    }

    /** Runs the main looper until the condition holds (replies come from okhttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The visible texts under a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
