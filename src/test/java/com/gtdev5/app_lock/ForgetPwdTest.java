/*
 * Covers the forgotten-password path. It stores a security question and answer and checks that the
 * header link on both unlock screens opens ForgetPwdActivity. It then submits answers there:
 * blank, spaces-only and partial answers keep the screen open with a wrong-password toast. The
 * right answer with spaces around it opens MainActivity with a "list" extra and finishes the
 * screen.
 */
package com.gtdev5.app_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gtdev5.app_lock.R;
import com.gtdev5.app_lock.TestSupport;
import com.gtdev5.app_lock.activity.ForgetPwdActivity;
import com.gtdev5.app_lock.activity.GestureSelfUnlockActivity;
import com.gtdev5.app_lock.activity.GestureUnLockActivity;
import com.gtdev5.app_lock.activity.MainActivity;
import com.gtdev5.app_lock.bean.SercurityBean;
import com.gtdev5.app_lock.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 6, job 3: the forgotten-password screen, reached from the self-unlock and app-unlock screens' links. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void rightAnswerOpensMainWrongOrEmptyStays() {
        // What AddSecurityActivity leaves behind (job 1 goes through that screen).
        SercurityBean saved = new SercurityBean();
        saved.setQuestion(app.getString(R.string.security_question2));
        saved.setAnswer("李梅");
        saved.save();
        // The stored bean and this false flag together make up the state that ForgetPwdActivity
        // reads its question from.
        SpUtils.getmInstance().putBoolean("Lock_set_security_first", false);

        GestureSelfUnlockActivity self = Robolectric.buildActivity(GestureSelfUnlockActivity.class,
                new Intent(app, GestureSelfUnlockActivity.class)).setup().get();
        // On the self-unlock screen, the header's right title is the forgot-password link.
        TextView link = self.findViewById(R.id.head_right_title);
        assertEquals("忘记密码", link.getText().toString());
        link.performClick();
        Intent intent = shadowOf(self).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), intent.getComponent().getClassName());
        // GestureUnLockActivity gets the lock_package_name extra naming the locked app; its header
        // link must lead to the same ForgetPwdActivity.
        GestureUnLockActivity lock = Robolectric.buildActivity(GestureUnLockActivity.class,
                new Intent(app, GestureUnLockActivity.class).putExtra("lock_package_name", "com.example.chat")).setup().get();
        lock.findViewById(R.id.head_right_title).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        // Built from the self-unlock screen's intent, the screen must show the stored question.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.security_question2),
                ((TextView) forget.findViewById(R.id.forget_question)).getText().toString());

        EditText answer = forget.findViewById(R.id.forget_editText);
        // An empty answer, a spaces-only answer and a one-character prefix are each rejected; the
        // toast is reset each round so every check sees only the toast from that click.
        for (String wrong : new String[]{"", "   ", "李"}) {
            ShadowToast.reset();
            answer.setText(wrong);
            forget.findViewById(R.id.forget_confirm).performClick();
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(forget.isFinishing());
            assertNull(shadowOf(forget).getNextStartedActivity());
        }

        // Leading and trailing spaces are accepted, so the answer counts as correct regardless of
        // the spaces around it.
        answer.setText(" 李梅 ");
        forget.findViewById(R.id.forget_confirm).performClick();
        Intent main = shadowOf(forget).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity receives a parcelable "list" extra, and with that intent alone it sets up
        // without finishing.
        assertNotNull(main.getParcelableArrayListExtra("list"));
        assertTrue(forget.isFinishing());
        assertFalse(Robolectric.buildActivity(MainActivity.class, main).setup().get().isFinishing());
    }
}
