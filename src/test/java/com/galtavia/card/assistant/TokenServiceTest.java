package com.galtavia.card.assistant;

import static org.junit.Assert.assertEquals;

import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TokenServiceTest extends AppTest {

    @Test
    public void refreshSendsTheCachedUserAndCachesTheAnswer() throws Exception {
        login("13800000003");
        UserInfo before = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        Robolectric.buildService(TokenService.class).create().startCommand(0, 1);
        waitFor("refreshed user", () -> !before.authToken.equals(
                ((UserInfo) PreferenceUtils.getObject("CACHES_USER_INFO_KEY")).authToken));
        UserInfo after = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        assertEquals(before.userId, after.userId);
    }
}
