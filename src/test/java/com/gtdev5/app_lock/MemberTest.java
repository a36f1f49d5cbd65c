/*
 * Robolectric tests of the VIP plan pickers, in the member dialog opened from SettingActivity2 and
 * in MemberActivity. Both use the plan list stored by TestSupport.loadConfig. setUp copies the
 * plan names in stored order, and each test compares the shown rows with them. Each test checks
 * that exactly one row carries the selected text colour, then presses a pay button and expects the
 * 未支付 toast. The settings member row is read again after pause and resume to check that an unpaid
 * order leaves it at 未开通.
 */
package com.gtdev5.app_lock;

import static com.gtdev5.app_lock.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.TestSupport;
import com.gtdev5.app_lock.activity.MemberActivity;
import com.gtdev5.app_lock.activity.SettingActivity2;
import com.gtdev5.app_lock.widget.DialogShowMember;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 9, job 2: VIP purchase through the member dialog and MemberActivity (billing answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Plan names in the order DataSaveUtils returns them, the expected row order for both screens.
     */
    private List<String> plans;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.loadConfig();
        plans = new ArrayList<>();
        for (Gds g : DataSaveUtils.getInstance().getAllGds()) {
            plans.add(g.getName());
        }
    }

    /** Settings' member row: the plans with one selected (a tap moves it); Alipay and WeChat both answer 未支付. */
    @Test
    public void memberDialogPaysUnpaid() {
        ActivityController<SettingActivity2> settings = Robolectric.buildActivity(SettingActivity2.class).setup();
        SettingActivity2 s = settings.get();
        assertEquals("未开通", text(s, R.id.member_type));

        Dialog dialog = openDialog(s);
        // The dialog rows must list every plan in stored order; names reads only attached
        // children, so all plans must be laid out.
        assertEquals(plans, names(dialog.findViewById(R.id.newmember_recycleview), R.id.newmember_item_time));
        RecyclerView list = dialog.findViewById(R.id.newmember_recycleview);
        int chosen = ContextCompat.getColor(s, R.color.member_click_text);
        // Exactly one row has the chosen colour before any tap; after row 0 is tapped there is
        // still exactly one, and it is row 0.
        assertEquals(1, selected(list, R.id.newmember_item_time, chosen));
        list.getChildAt(0).performClick();
        settle();
        assertEquals(1, selected(list, R.id.newmember_item_time, chosen));
        assertEquals(chosen, ((TextView) list.getChildAt(0).findViewById(R.id.newmember_item_time)).getCurrentTextColor());
        // The pay button closes the dialog, and the unpaid answer arrives later as a toast that
        // waitToast polls for.
        dialog.findViewById(R.id.newmember_btn).performClick();
        assertFalse(dialog.isShowing());
        waitToast("未支付");

        // Clearing toasts keeps the next waitToast from matching the toast left by the first
        // payment.
        ShadowToast.reset();
        dialog = openDialog(s);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.wx_zhifu).getVisibility());
        dialog.findViewById(R.id.wx_zhifu).performClick();
        waitToast("未支付");
        settle();
        // Pause and resume give the screen a chance to refresh the member row; it must still read
        // 未开通.
        settings.pause().resume();
        assertEquals("未开通", text(s, R.id.member_type));
    }

    /** MemberActivity lists the same plans; a tapped plan becomes the one selected and is ordered, unpaid. */
    @Test
    public void memberScreenPaysUnpaid() {
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        settle();
        RecyclerView list = member.findViewById(R.id.member_recycle);
        assertEquals(plans, names(list, R.id.member_item_time));
        // Tapping the second row moves the selection there. This screen marks selection with
        // bg_theme_lightgreen, not the dialog's colour.
        list.getChildAt(1).performClick();
        settle();
        int chosen = ContextCompat.getColor(member, R.color.bg_theme_lightgreen);
        assertEquals(1, selected(list, R.id.member_item_time, chosen));
        assertEquals(chosen, ((TextView) list.getChildAt(1).findViewById(R.id.member_item_time)).getCurrentTextColor());
        click(member, R.id.member_btn);
        waitToast("未支付");
    }

    /** Without a loaded price list the screen still opens, with no plans. */
    @Test
    public void memberScreenOpensWithoutPriceList() {
        // Clearing the stored app data removes the plans. The screen must stay open and leave its
        // RecyclerView without an adapter.
        DataSaveUtils.getInstance().saveAppData(null);
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        assertFalse(member.isFinishing());
        assertNull(((RecyclerView) member.findViewById(R.id.member_recycle)).getAdapter());
    }

    private static Dialog openDialog(SettingActivity2 s) {
        click(s, R.id.huiyuan);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogShowMember);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Text of the given view in each attached child, in child order.
     */
    private static List<String> names(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Counts rows whose text colour equals the given colour int exactly.
     */
    private static int selected(RecyclerView list, int id, int color) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getCurrentTextColor() == color) {
                n++;
            }
        }
        return n;
    }
}
