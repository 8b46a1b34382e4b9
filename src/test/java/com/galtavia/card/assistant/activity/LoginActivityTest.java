/*
 * Exercises the login screen: first and repeat logins against the server, the code panel and the
 * back key, input checks, and the user-agreement link.
 */
package com.galtavia.card.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTest {

    @Test
    public void newPhoneRegistersAndOpensMain() throws Exception {
        // A phone the server has not seen registers and becomes the cached user with the server's
        // id.
        login("13800000001");
        UserInfo user = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        assertEquals(server.userIdOf("13800000001"), user.userId);
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void knownPhoneGoesThroughTheLoginPath() throws Exception {
        login("13800000002");
        String firstToken = ((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).authToken;
        // Removing the cached user means the second login must store a fresh one.
        PreferenceUtils.remove("CACHES_USER_INFO_KEY");
        login("13800000002");
        UserInfo again = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        assertEquals(server.userIdOf("13800000002"), again.userId);
        // The second login gets a different token for the same user id.
        assertTrue(!again.authToken.equals(firstToken));
    }

    @Test
    public void codePanelShowsMaskedPhoneAndBackStepsOut() throws Exception {
        launchWelcome();
        LoginActivity login = requestCode("13812345678");
        // The phone's middle four digits are masked: 13812345678 shows as 138****5678.
        assertTrue(((TextView) login.findViewById(R.id.tv_phone)).getText().toString().contains("138****5678"));
        assertTrue(((TextView) login.findViewById(R.id.tv_count_down)).getText().toString().startsWith("重新获取"));
        ((EditText) login.findViewById(R.id.et_real_edit)).setText("12");
        assertEquals("2", ((TextView) login.findViewById(R.id.et_code2)).getText().toString());

        List<String> events = new ArrayList<>();
        // Subscribes before the back presses so the event sent on leaving is captured.
        EventBus.getInstance().toObservable(String.class).subscribe(events::add);
        // The first back press returns from the code panel to the phone panel without finishing.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_phone).getVisibility());
        assertTrue(!login.isFinishing());
        // The second back press finishes the screen and posts EVENT_NO_LOGIN.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        assertTrue(events.contains("EVENT_NO_LOGIN"));
    }

    @Test
    public void wrongPhoneOrShortCodeIsRefusedWithItsToast() throws Exception {
        launchWelcome();
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("1380000");
        click(login.findViewById(R.id.btn_get_code));
        assertEquals(login.getString(R.string.phone_is_err), lastToast());
        assertNull(server.lastCode("1380000"));

        ((EditText) login.findViewById(R.id.et_real_edit)).setText("123");
        click(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.code_is_err), lastToast());
    }

    @Test
    public void userProtocolOpensTheBundledPage() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.tv_user_protocol));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The agreement opens a bundled asset page, passed as a URL extra.
        assertEquals("file:///android_asset/web_resource/user_protocol.html", web.getStringExtra("FRAGMENT_EXTEND_KEY_URL"));
    }
}
