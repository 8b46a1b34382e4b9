/*
 * Tests the splash screen. On launch it fetches and caches the server config under
 * CACHES_RESOURCE_VERSION_KEY and stores a device id. After 3000 ms it opens GuideActivity on the
 * first run, or MainActivity once FIRST_ENTER is false. When every stub host is down, it falls
 * back to a built-in config and shows an error toast. A cached login that is close to expiry
 * starts TokenService at launch.
 */
package com.galtavia.card.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.TokenService;
import com.galtavia.card.assistant.bean.ConfigInfo;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void firstLaunchSavesServerConfigAndOpensGuideAfterThreeSeconds() throws Exception {
        launchWelcome();
        ConfigInfo config = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
        assertEquals("https://api.app.example/web/index", config.menuList.get(0).menuUrl);
        assertNotNull(PreferenceUtils.getObject("CACHES_DEVICE_INFO_DEVICE_ID"));
        // At 2000 ms nothing has started yet; 1000 ms more reaches the 3000 ms delay, and the
        // guide opens.
        idleFor(2000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        idleFor(1000);
        follow(GuideActivity.class);
    }

    @Test
    public void laterLaunchOpensMain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("FIRST_ENTER", false).commit();
        launchWelcome();
        idleFor(3000);
        follow(MainActivity.class);
    }

    @Test
    public void serverDownUsesTheBuiltInConfigAndGoesOn() throws Exception {
        // Every stub host is taken down for the launch only. The finally block brings them back up
        // even if launch throws, so the rest of the test runs against a working server.
        for (String host : StubServer.HOSTS) {
            server.setHostDown(host, true);
        }
        try {
            launchWelcome();
        } finally {
            for (String host : StubServer.HOSTS) {
                server.setHostDown(host, false);
            }
        }
        // The built-in config is cached as if it had come from the server, with a different URL
        // for its first menu.
        ConfigInfo config = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
        assertEquals("首页", config.menuList.get(0).menuName);
        assertEquals("http://app.cardhelper.example/unioncontent/index", config.menuList.get(0).menuUrl);
        assertEquals("系统错误10000", lastToast());
        idleFor(3000);
        follow(GuideActivity.class);
    }

    @Test
    public void tokenInItsLastFifthStartsTheRefresh() {
        UserInfo user = new UserInfo();
        // The token has a lifetime of 7200 s and expires 600000 ms (600 s) from now, one twelfth
        // of its lifetime. At that point, launching the splash screen must start the refresh
        // service.
        user.tokenExpireSedond = "7200";
        user.tokenExpireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 600000));
        PreferenceUtils.putObject("CACHES_USER_INFO_KEY", user);
        launch(WelcomeActivity.class);
        assertEquals(TokenService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
