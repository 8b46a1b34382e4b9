/*
 * Walks the first-run guide after the welcome screen: four pages, and the last one offers login or
 * entering without login.
 */
package com.galtavia.card.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GuideActivityTest extends AppTest {

    @Test
    public void fourPagesTheLastOffersLoginOrEnteringWithoutLogin() throws Exception {
        launchWelcome();
        // Lets the welcome screen's delayed start run, so the guide is the next started activity.
        idleFor(3000);
        GuideActivity guide = follow(GuideActivity.class);
        // Reads with default true, so the check passes only if the app has stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("FIRST_ENTER", true));
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages, where both buttons are used.
        pager.setCurrentItem(3);
        click(guide.findViewById(R.id.btn_login));
        follow(LoginActivity.class);
        // Login keeps the guide open beneath it; only entering without login finishes it.
        assertFalse(guide.isFinishing());
        click(guide.findViewById(R.id.btn_unlogin));
        follow(MainActivity.class);
        assertTrue(guide.isFinishing());
    }
}
