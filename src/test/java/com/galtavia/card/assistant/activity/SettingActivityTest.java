/*
 * Drives the settings screen, reached from the last row of the Mine tab after a login. It checks
 * the version line, the two pages that open in a web activity with their URL in
 * FRAGMENT_EXTEND_KEY_URL, and logout. Logout finishes the screen, clears the cached user and
 * avatar path, and makes the still-open MainActivity show its login prompt in the header row.
 */
package com.galtavia.card.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends AppTest {

    @Test
    public void versionPagesAndLogout() throws Exception {
        MainActivity main = login("13800000031");
        selectTab(main, 4);
        // A non-empty avatar path is stored first, so that the logout step can be seen to reset it
        // to the empty string.
        PreferenceUtils.putString("USER_IMAGE", "/some/avatar.png");
        click(row(main, 5).findViewById(R.id.tv_setting));
        SettingActivity setting = follow(SettingActivity.class);
        // The version text is the app_version resource formatted with "v1.0.0".
        assertEquals(String.format(setting.getString(R.string.app_version), "v1.0.0"),
                ((TextView) setting.findViewById(R.id.tv_app_version)).getText().toString());

        click(setting.findViewById(R.id.tv_use_guide));
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://api.app.example/web/instructions", page.getStringExtra("FRAGMENT_EXTEND_KEY_URL"));
        click(setting.findViewById(R.id.tv_about_us));
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://api.app.example/web/aboutus", page.getStringExtra("FRAGMENT_EXTEND_KEY_URL"));

        click(setting.findViewById(R.id.btn_logout));
        // After logout, the header (row 0) of the MainActivity behind the settings screen already
        // shows ll_login again, without being reopened.
        assertTrue(setting.isFinishing());
        assertNull(PreferenceUtils.getObject("CACHES_USER_INFO_KEY"));
        assertEquals("", PreferenceUtils.getString("USER_IMAGE"));
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.ll_login).getVisibility());
    }
}
