/*
 * Robolectric tests of the feedback screens opened from settings: the thread list, writing a
 * thread, the thread detail, replying with pictures, and the image viewer. setUp resets the app,
 * loads the config, opens the list and waits for its empty view, so each test starts with no
 * threads. Helpers pick pictures through the reply screen's add cell and the system picker,
 * refresh the list by pausing and resuming it, and open the first thread. Uploaded pictures are
 * downloaded again and compared byte for byte with the picked files, and StubServer.staffReply
 * adds a staff answer.
 */
package com.gtdev5.app_lock;

import static com.gtdev5.app_lock.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.TestSupport;
import com.gtdev5.app_lock.activity.FeedBackActivity;
import com.gtdev5.app_lock.activity.SettingActivity2;
import com.gtdev5.app_lock.feedback.activity.FeedbackListActivity;
import com.gtdev5.app_lock.feedback.activity.ImagesVIewActivity;
import com.gtdev5.app_lock.feedback.activity.SuDetailsActivity;
import com.gtdev5.app_lock.feedback.activity.SuRebackActivity;
import com.gtdev5.app_lock.feedback.adapter.ImageChoseAdapter;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

/** Issue 9, job 3: feedback list, new feedback, detail, reply with a picture, viewer, closing. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * The list controller is kept so the list can be refreshed through pause and resume, and so it
     * can serve as the parent screen for next().
     */
    private ActivityController<FeedbackListActivity> list;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.loadConfig();
        SettingActivity2 settings = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        click(settings, R.id.fankui);
        list = next(settings, FeedbackListActivity.class);
        // The empty view appearing shows that the list has finished its first load.
        TestSupport.waitUntil(() -> list.get().findViewById(R.id.feedback_list_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void feedbackThreadWithPictureReplyAndClose() throws Exception {
        click(list.get(), R.id.feedback_list_new);
        FeedBackActivity write = next(list.get(), FeedBackActivity.class).get();
        // Submitting with no content keeps the screen open and shows no toast.
        click(write, R.id.fed_btn);
        settle();
        assertFalse(write.isFinishing());
        assertNull(toast());
        // The nanoTime suffix makes the text unique, so shows() can only match this thread.
        String content = "解锁后闪退 " + System.nanoTime();
        type(write, R.id.fed_content, content);
        type(write, R.id.fed_phone, "13800138000");
        click(write, R.id.fed_btn);
        TestSupport.waitUntil(write::isFinishing);
        RecyclerView threads = refreshList(1);
        assertTrue(shows(list.get(), content));
        assertTrue(shows(list.get(), "待回复"));

        SuDetailsActivity detail = openThread(threads);
        assertEquals("待回复", text(detail, R.id.tv_state));

        click(detail, R.id.bt_bottom);
        ShadowActivity.IntentForResult replyStart = shadowOf(detail).getNextStartedActivityForResult();
        // The reply screen is started for result with request code 121, and its result is passed
        // back to the detail below.
        assertEquals(121, replyStart.requestCode);
        SuRebackActivity reply = Robolectric.buildActivity(SuRebackActivity.class, replyStart.intent).setup().get();
        // Two pictures of the same file name, from two folders.
        File red = png(reply.getCacheDir(), Color.RED), blue = png(reply.getFilesDir(), Color.BLUE);
        RecyclerView grid = pick(reply, red, blue);
        // The two picked pictures plus the add cell make three cells.
        assertEquals(3, grid.getChildCount());
        type(reply, R.id.et_content, "附上截图");
        // Sending waits for the upload parameters to arrive; the last test shows that the reply
        // fails without them.
        TestSupport.waitUntil(() -> Utils.getAliOssParam() != null);
        click(reply, R.id.bt_bottom);
        TestSupport.waitUntil(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());

        // Handing RESULT_OK back to the detail makes it reload the chat.
        shadowOf(detail).receiveResult(replyStart.intent, Activity.RESULT_OK, null);
        RecyclerView chat = detail.findViewById(R.id.rc_chat);
        TestSupport.waitUntil(() -> chat.getAdapter().getItemCount() == 1);
        settle();
        View mine = chat.getChildAt(0);
        assertEquals("附上截图", ((TextView) mine.findViewById(R.id.tv_context)).getText().toString());
        assertTrue(((TextView) mine.findViewById(R.id.tv_name)).getText().toString().startsWith("我的回复"));
        RecyclerView pictures = mine.findViewById(R.id.rc_img);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // Both pictures appear even though the files share a name.
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(0).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagesVIewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(0, view.getIntExtra("pos", -1));
        // The datas extra lists the pictures with their paths. The regex reads them in order, red
        // first and then blue.
        Matcher url = Pattern.compile("\"path\":\"([^\"]+)\"").matcher(view.getStringExtra("datas"));
        for (File png : new File[]{red, blue}) {
            assertTrue(url.find());
            // Each downloaded picture must match its own file's bytes, which shows the two
            // same-named files were uploaded separately.
            assertArrayEquals(Files.readAllBytes(png.toPath()),
                    new OkHttpClient().newCall(new Request.Builder().url(url.group(1)).build()).execute().body().bytes());
        }
        ImagesVIewActivity viewer = Robolectric.buildActivity(ImagesVIewActivity.class, view).setup().get();
        settle();
        ViewPager pager = viewer.findViewById(R.id.images_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping a page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());

        // Ending the service closes the detail. The thread then shows as 已解决, with the end button
        // and reply bar hidden.
        click(detail, R.id.tv_end);
        TestSupport.waitUntil(detail::isFinishing);
        assertEquals("服务已结束", toast());
        refreshList(1);
        TestSupport.waitUntil(() -> shows(list.get(), "已解决"));
        // The recycler returned by the first refresh is reused, because the list activity itself
        // has not changed.
        SuDetailsActivity closed = openThread(threads);
        TestSupport.waitUntil(() -> "已解决".equals(text(closed, R.id.tv_state)));
        assertEquals(View.GONE, closed.findViewById(R.id.tv_end).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.relativeLayout).getVisibility());
    }

    /** An empty reply is refused; a staff answer shows as 已回复, newest reply first, without pictures. */
    @Test
    public void emptyReplyRefusedAndStaffAnswerShown() {
        click(list.get(), R.id.feedback_list_new);
        FeedBackActivity write = next(list.get(), FeedBackActivity.class).get();
        type(write, R.id.fed_content, "希望增加指纹解锁");
        click(write, R.id.fed_btn);
        TestSupport.waitUntil(write::isFinishing);
        RecyclerView threads = refreshList(1);
        SuDetailsActivity detail = openThread(threads);
        // The thread id comes from the detail's "data" extra and is used to add the staff answer.
        int id = detail.getIntent().getIntExtra("data", -1);

        click(detail, R.id.bt_bottom);
        ShadowActivity.IntentForResult replyStart = shadowOf(detail).getNextStartedActivityForResult();
        SuRebackActivity reply = Robolectric.buildActivity(SuRebackActivity.class, replyStart.intent).setup().get();
        click(reply, R.id.bt_bottom);
        // An empty reply is refused locally, before any request is made.
        assertEquals("回复内容不能为空哦", toast());
        assertFalse(reply.isFinishing());
        type(reply, R.id.et_content, "什么时候有");
        click(reply, R.id.bt_bottom);
        TestSupport.waitUntil(reply::isFinishing);

        // staffReply must report that it added the answer to this thread.
        assertTrue(StubServer.staffReply(id, "下个版本加入"));
        refreshList(1);
        TestSupport.waitUntil(() -> shows(list.get(), "已回复"));
        SuDetailsActivity answered = openThread(threads);
        RecyclerView chat = answered.findViewById(R.id.rc_chat);
        // Two chat items are expected: the staff answer first, because the newest reply comes
        // first, then the user's own reply.
        TestSupport.waitUntil(() -> chat.getAdapter().getItemCount() == 2);
        settle();
        assertEquals("已回复", text(answered, R.id.tv_state));
        View first = chat.getChildAt(0);
        assertEquals("下个版本加入", ((TextView) first.findViewById(R.id.tv_context)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_name)).getText().toString().startsWith("客服 "));
        // A reply with no pictures hides its picture grid.
        assertEquals(View.GONE, first.findViewById(R.id.rc_img).getVisibility());
        assertEquals("什么时候有", ((TextView) chat.getChildAt(1).findViewById(R.id.tv_context)).getText().toString());
    }

    /** A third picture fills the grid; without upload parameters the reply stops and says so. */
    @Test
    public void fullGridAndNoUploadParams() throws Exception {
        click(list.get(), R.id.feedback_list_new);
        FeedBackActivity write = next(list.get(), FeedBackActivity.class).get();
        type(write, R.id.fed_content, "图片发不出去");
        click(write, R.id.fed_btn);
        TestSupport.waitUntil(write::isFinishing);
        SuDetailsActivity detail = openThread(refreshList(1));
        click(detail, R.id.bt_bottom);
        SuRebackActivity reply = Robolectric.buildActivity(SuRebackActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        File png = png(reply.getCacheDir(), Color.RED);
        // The same file is picked twice, and AddAloneData adds a third picture without going
        // through the picker.
        RecyclerView grid = pick(reply, png, png);
        ((ImageChoseAdapter) grid.getAdapter()).AddAloneData(png.getPath());
        settle();
        assertEquals(3, grid.getChildCount());
        // With three pictures the last cell is a picture with a delete button, so the grid is full
        // and shows no add cell.
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_del).getVisibility());

        TestSupport.waitUntil(() -> Utils.getAliOssParam() != null);
        // The parameters are cleared only after they have arrived, so sending hits the path where
        // they are missing.
        Utils.setAliOssParam(null);
        type(reply, R.id.et_content, "截图");
        click(reply, R.id.bt_bottom);
        // That path shows a toast, hides the progress bar and keeps the screen open.
        assertEquals("图片上传失败", toast());
        assertEquals(View.GONE, reply.findViewById(R.id.progressBar).getVisibility());
        assertFalse(reply.isFinishing());
    }

    /** Picks the files with the reply screen's add cell, through the system picker. */
    private static RecyclerView pick(SuRebackActivity reply, File... files) {
        // The permissions the add cell may ask for are granted first, so tapping it goes straight
        // to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = reply.findViewById(R.id.rc_imag);
        settle();
        // While the grid is empty, its first cell is the add cell.
        grid.getChildAt(0).findViewById(R.id.iv).performClick();
        // peek leaves the started intent in the queue, so the get call below still receives it.
        TestSupport.waitUntil(() -> Intent.ACTION_GET_CONTENT.equals(
                shadowOf(reply).peekNextStartedActivityForResult().intent.getAction()));
        ShadowActivity.IntentForResult pick = shadowOf(reply).getNextStartedActivityForResult();
        assertEquals(114, pick.requestCode);
        Intent result = new Intent();
        // Several picks come back as ClipData: the first file creates it with an empty label, and
        // the rest are added as items.
        result.setClipData(ClipData.newRawUri("", Uri.fromFile(files[0])));
        for (int i = 1; i < files.length; i++) {
            result.getClipData().addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        shadowOf(reply).receiveResult(pick.intent, Activity.RESULT_OK, result);
        settle();
        return grid;
    }

    /** Back on the list screen: it fetches the threads again. */
    private RecyclerView refreshList(int count) {
        // Pausing and resuming the list makes it fetch the threads again.
        list.pause().resume();
        RecyclerView threads = list.get().findViewById(R.id.feedback_list_recycler);
        TestSupport.waitUntil(() -> threads.getAdapter().getItemCount() == count);
        settle();
        return threads;
    }

    private SuDetailsActivity openThread(RecyclerView threads) {
        // The first row is opened, then the test waits until the detail shows the same content as
        // that row.
        threads.getChildAt(0).performClick();
        SuDetailsActivity detail = next(list.get(), SuDetailsActivity.class).get();
        String content = ((TextView) threads.getChildAt(0).findViewById(R.id.tv_content)).getText().toString();
        TestSupport.waitUntil(() -> content.equals(text(detail, R.id.tv_content)));
        return detail;
    }

    private static File png(File dir, int color) throws Exception {
        // Writes an 8×8 solid-color PNG named shot.png, so two calls with different folders give
        // two files with the same name.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
