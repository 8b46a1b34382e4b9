/*
 * Checks the token refresh done by TokenService. One test logs in, starts the service and waits
 * for a new auth token for the same user id. The other makes every server host fail and checks
 * that the cached user is kept and that RxJava gets no unhandled error.
 */
package com.galtavia.card.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class TokenServiceTest extends AppTest {

    @Test
    public void refreshSendsTheCachedUserAndCachesTheAnswer() throws Exception {
        login("13800000003");
        UserInfo before = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        // startCommand(0, 1) delivers onStartCommand with flags 0 and start id 1, which starts the
        // refresh.
        Robolectric.buildService(TokenService.class).create().startCommand(0, 1);
        waitFor("refreshed user", () -> !before.authToken.equals(
                ((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).authToken));
        UserInfo after = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        assertEquals(before.userId, after.userId);
    }

    @Test
    public void aFailedRefreshKeepsTheCachedUserAndRaisesNothing() {
        UserInfo user = new UserInfo();
        user.userId = "u1";
        user.authToken = "t1";
        PreferenceUtils.putObject("CACHES_USER_INFO_KEY", user);
        List<Throwable> unhandled = new ArrayList<>();
        // Collects the errors RxJava would otherwise raise as undeliverable; the list must stay
        // empty.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        for (String host : StubServer.HOSTS) {
            server.setHostDown(host, true);
        }
        try {
            Robolectric.buildService(TokenService.class).create().startCommand(0, 1);
            long end = System.currentTimeMillis() + 3000;
            // A fixed 3-second loop, since there is no state change to wait for when the refresh
            // fails.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Restored in finally because the server is shared with the other tests of this class.
            for (String host : StubServer.HOSTS) {
                server.setHostDown(host, false);
            }
            RxJavaPlugins.reset();
        }
        assertEquals(new ArrayList<Throwable>(), unhandled);
        assertEquals("t1", ((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).authToken);
    }
}
