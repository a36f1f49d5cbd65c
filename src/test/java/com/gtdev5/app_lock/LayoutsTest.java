/*
 * Inflates every file in the layout resource folder into a throwaway FrameLayout, with an
 * AppCompat activity as context. It fails with the name of any layout that throws.
 */
package com.gtdev5.app_lock;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Every screen, dialog and list item of src/main/res/layout inflates with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        String[] files = new File("src/main/res/layout").list();
        // The path is relative to the test's working directory; more than 40 entries shows that
        // the real layout folder was read.
        assertTrue(files.length > 40);
        for (String file : files) {
            // Strips ".xml" to get the R.layout field name and reads its id by reflection, so a
            // file with no matching field fails here.
            String name = file.substring(0, file.length() - ".xml".length());
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // attachToRoot is false, so the parent only supplies layout params.
                inflater.inflate(id, new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                throw new AssertionError(name, e);
            }
        }
    }
}
