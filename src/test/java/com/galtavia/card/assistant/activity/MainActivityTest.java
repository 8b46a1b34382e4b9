/*
 * Robolectric tests of the main screen. They check that the bottom bar is built from the cached
 * menu list, that switching tabs shows one fragment by its menu-name tag and hides the others, how
 * the back key is split between the web page and the launcher, and how two event-bus messages are
 * handled. openMain is the shared entry point: it clears the first-run flag so that the welcome
 * screen moves on to MainActivity, not the guide, once 3000 ms of idle time pass.
 */
package com.galtavia.card.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galtavia.card.assistant.AppTest;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.fragment.MineFragment;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.widget.RoundTab;
import com.galtavia.card.assistant.widget.SpecialTab;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class MainActivityTest extends AppTest {

    /**
     * FIRST_ENTER is written with commit() before the welcome screen starts, so the value is on
     * disk when that screen reads it. Without it, the first-launch path in WelcomeActivityTest
     * opens GuideActivity instead, and follow(MainActivity.class) would find no MainActivity.
     */
    private MainActivity openMain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("FIRST_ENTER", false).commit();
        launchWelcome();
        idleFor(3000);
        return follow(MainActivity.class);
    }

    /**
     * The fragment must already have its view; before it is created, getView() is null and this
     * throws. The cast is needed because shadowOf picks the WebView shadow by static type, and
     * that shadow records the last URL passed to loadUrl.
     */
    private static ShadowWebView web(Fragment fragment) {
        return shadowOf((WebView) fragment.getView().findViewById(R.id.x5webview));
    }

    @Test
    public void oneTabPerMenuTheMiddleRoundAndTabsSwitchFragments() throws Exception {
        MainActivity main = openMain();
        // The tab container's first child holds the buttons, one per menu: positions 0 and 4 are
        // SpecialTab, and the middle one, 2, is RoundTab.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        assertEquals(5, bar.getChildCount());
        assertTrue(bar.getChildAt(2) instanceof RoundTab);
        assertTrue(bar.getChildAt(0) instanceof SpecialTab && bar.getChildAt(4) instanceof SpecialTab);
        // Fragments are found by the menu name used as their tag. The home page must already have
        // loaded the first menu's URL without any tab being clicked.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("首页");
        assertEquals("https://api.app.example/web/index", web(home).getLastLoadedUrl());

        // Selecting another tab hides the home fragment rather than removing it, so its web view
        // and page stay alive.
        selectTab(main, 4);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("我的") instanceof MineFragment);
        assertTrue(home.isHidden());
        selectTab(main, 1);
        Fragment card = main.getSupportFragmentManager().findFragmentByTag("信用卡");
        assertEquals("https://api.app.example/web/applycard", web(card).getLastLoadedUrl());
        // Switching from tab 4 to tab 1 hides the Mine fragment in the same way.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("我的").isHidden());

        ((WebView) card.getView().findViewById(R.id.x5webview)).loadUrl("about:blank");
        // The page is moved away to about:blank, and then the already-selected tab is picked
        // again. The assertion shows that reselecting a tab loads its menu URL again.
        selectTab(main, 1);
        assertEquals("https://api.app.example/web/applycard", web(card).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageElseTwiceGoesHome() throws Exception {
        MainActivity main = openMain();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("首页");
        WebView view = home.getView().findViewById(R.id.x5webview);
        // With history available and the page on a sub-address of the menu URL, the key press must
        // be consumed and turned into exactly one goBack on the page.
        shadowOf(view).setCanGoBack(true);
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://api.app.example/web/index/news", null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        // Once the page is back on the menu's own URL, back no longer navigates. The first press
        // starts nothing, and only a second press starts the launcher's home intent.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://api.app.example/web/index", null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent home2 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home2.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void busEventsOpenLoginOrReturnToTheFirstTab() throws Exception {
        MainActivity main = openMain();
        // EVENT_NOT_LOGIN opens the login screen, whereas EVENT_NO_LOGIN returns to the first tab.
        // The looper is idled before the hidden states are read, so that the switch posted by the
        // bus has run.
        EventBus.getInstance().post("EVENT_NOT_LOGIN");
        follow(LoginActivity.class);
        selectTab(main, 3);
        EventBus.getInstance().post("EVENT_NO_LOGIN");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("借钱").isHidden());
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag("首页").isHidden());
    }
}
