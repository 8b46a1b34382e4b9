/*
 * Checks how the app reacts to particular server answers: an expired session token, a first host
 * that is down, an answer that cannot be decoded, a request that fails, and a device with no
 * network. Each test drives activities through helpers inherited from AppTest. It then checks the
 * outcome through the latest dialog, the last toast, or the objects PreferenceUtils holds under
 * CACHES_USER_INFO_KEY and CACHES_RESOURCE_VERSION_KEY.
 */
package com.galtavia.card.assistant.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.activity.LoginActivity;
import com.galtavia.card.assistant.activity.MainActivity;
import com.galtavia.card.assistant.activity.WelcomeActivity;
import com.galtavia.card.assistant.fragment.LoginFragment;
import com.galtavia.card.assistant.bean.ConfigInfo;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class ServerAnswersTest extends AppTest {

    @Test
    public void expiredTokenAsksToLogInAgain() throws Exception {
        MainActivity main = login("13800000004");
        selectTab(main, 4);
        // The user id comes from the UserInfo cached by this login, so the token expired is the
        // one the app is holding.
        server.expireToken(((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).userId);
        click(main.findViewById(R.id.iv_refresh));
        // The refresh answer arrives asynchronously, so the test polls until a dialog exists
        // rather than reading it straight after the click.
        waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("身份失效，请重新登录", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        follow(LoginActivity.class);
    }

    @Test
    public void failingFirstHostIsRetriedOnTheNext() {
        server.setHostDown("api.app.example", true);
        try {
            launchWelcome();
        } finally {
            server.setHostDown("api.app.example", false);
        }
        ConfigInfo config = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
        assertEquals("https://api.app.example/web/index", config.menuList.get(0).menuUrl);
        // host_name must read 1, not the default 0 returned when the key is missing.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("host_name", 0));
    }

    @Test
    public void anUndecodableAnswerIsNotReadAsTheLastOne() throws Exception {
        launchWelcome();
        LoginActivity login = requestCode("13800000005");
        LoginFragment fragment = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.fl);
        // Calling onResponse directly hands the fragment an undecodable body for the login service
        // without any network round trip.
        fragment.onResponse("not an answer", "micro.api.login");
        assertEquals("数据解密失败", lastToast());
        // The activity must stay open and no user may be cached, so the bad answer is not taken as
        // a successful login.
        assertFalse(login.isFinishing());
        assertNull(PreferenceUtils.getObject("CACHES_USER_INFO_KEY"));

        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The same body on the upgrade service's path must give the same toast.
        welcome.onResponse("not an answer", "micro.api.upgrade");
        assertEquals("数据解密失败", lastToast());
    }

    @Test
    public void anyFailedRequestFallsBack() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // onError is given a bare exception, with no HTTP failure behind it, and the fallback
        // config must still be stored.
        new RequestSubscriber<>(welcome, welcome, "micro.api.upgrade").onError(new IllegalStateException("not JSON"));
        ConfigInfo config = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
        assertTrue(config.menuList.get(0).menuUrl.startsWith("http://app.cardhelper.example"));
    }

    @Test
    public void noNetworkToastsAndFallsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the shadowed ConnectivityManager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launchWelcome();
        assertEquals("无网络", lastToast());
        ConfigInfo config = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
        assertTrue(config.menuList.get(0).menuUrl.startsWith("http://app.cardhelper.example"));
    }
}
