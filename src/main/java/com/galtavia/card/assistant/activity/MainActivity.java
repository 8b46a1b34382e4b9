/*
 * Runs the main tabbed screen, whose tabs come from a cached ConfigInfo menu list. onCreate reads
 * the config and builds one bottom tab per menu entry. Each tab selection hides every menu
 * fragment, then shows or adds the one for the chosen entry: a MineFragment when its actionType is
 * MenuInfo.ACTIVITY and a WebViewFragment for any other type. Fragments are found by their menu
 * name used as a tag, so config.menuList, selectedIndex and those tags must stay in step. The back
 * key goes to the visible web page first; after that, a second press within two seconds sends the
 * user to the home screen.
 */
package com.galtavia.card.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.base.BaseActivity;
import com.galtavia.card.assistant.bean.ConfigInfo;
import com.galtavia.card.assistant.bean.MenuInfo;
import com.galtavia.card.assistant.fragment.MineFragment;
import com.galtavia.card.assistant.fragment.WebViewFragment;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.widget.RoundTab;
import com.galtavia.card.assistant.widget.SpecialTab;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class MainActivity extends BaseActivity implements OnTabItemSelectedListener {

    private NavigationController navigationController;
    /**
     * Index into config.menuList of the tab now shown; switchFragment and onKeyDown both read the
     * entry at this index.
     */
    private int selectedIndex;
    /**
     * Index that was selected before the latest change; onRepeat reads it together with the
     * repeated index.
     */
    private int previousIndex;
    private WebViewFragment webFragment;
    private MineFragment nativeFragment;
    private ConfigInfo config;
    // 双击退出
    private long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        super.initData();

        // Listens for plain string events. EVENT_NOT_LOGIN opens the login screen, EVENT_NO_LOGIN
        // moves the tab bar back to the first tab, and any other string is ignored.
        Disposable d = EventBus.getInstance().toObservable(String.class).subscribe(event->{
            if (event.equals("EVENT_NOT_LOGIN")) {
                // 登录
                startActivity(new Intent(this, LoginActivity.class));
            }
            else if (event.equals("EVENT_NO_LOGIN")) {
                navigationController.setSelect(0);
            }
        });

        // Handed to the base class's disposable collection, so the subscription outlives this
        // method.
        getDisposables().add(d);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The config must already be cached under this key, because its menuList drives the tabs,
        // the fragment tags and the back handling.
        config = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
        initTabs(config.menuList);

    }

    private void initTabs(ArrayList<MenuInfo> menuList) {
        PageNavigationView pn = findViewById(R.id.tab);
        PageNavigationView.CustomBuilder builder = pn.custom();

        int count = menuList.size();

        for (int i = 0; i < count; i++) {
            BaseTabItem item;
            // Only a bar of three or five tabs gets a round middle tab. With five entries, index 2
            // becomes a RoundTab and indices 0, 1, 3 and 4 become SpecialTabs. Any other count
            // uses SpecialTabs throughout.
            if (count==3&&i == 1 || count==5&&i == 2) {
                item = createCenterTab(menuList.get(i));
            }
            else {
                item = createTab(menuList.get(i),i);
            }
            builder.addItem(item);
        }

        navigationController = builder.build();
        navigationController.addTabItemSelectedListener(this);
        navigationController.setSelect(0);

    }

    private BaseTabItem createCenterTab(MenuInfo menu) {
        RoundTab item = new RoundTab(this);
        item.bind(menu);
        return item;
    }

    private BaseTabItem createTab(MenuInfo menu,int index) {
        SpecialTab item = new SpecialTab(this);
        item.bind(menu,index);
        return item;
    }

    @Override public void onSelected(int index, int old) {

        previousIndex = old;
        selectedIndex = index;

        switchFragment();
    }

    /**
     * Reselecting a web tab reloads its page, and reselecting a native tab leaves it as is. The
     * exception is the first tab when the previous tab was also the first: that case reruns
     * switchFragment instead.
     */
    @Override public void onRepeat(int index) {

        if (index==0&&previousIndex==0) {
            switchFragment();
            return;
        }

        MenuInfo info = config.menuList.get(index);
        if (!info.actionType.equals(MenuInfo.ACTIVITY)) {
            WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(info.menuName);
            fragment.loadPage();
        }
    }

    private void switchFragment() {

        // Tag lookups use menuName, so two entries with the same name would share one fragment.
        MenuInfo info = config.menuList.get(selectedIndex);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Hiding every menu fragment first leaves only the chosen one visible after commit.
        hideFragments(fragmentManager, transaction);

        switch (info.actionType) {
            case MenuInfo.ACTIVITY:
                nativeFragment = (MineFragment) fragmentManager.findFragmentByTag(info.menuName);
                if (nativeFragment != null) {
                    transaction.show(nativeFragment);
                } else {
                    nativeFragment = new MineFragment();
                    // The animations are set only on the add path, so tabs whose fragment already
                    // exists switch without them.
                    transaction.setCustomAnimations(R.animator.v_fragment_enter, R.animator.v_fragment_exit);
                    transaction.add(R.id.container, nativeFragment, info.menuName);
                }
                break;
            default:
                webFragment = (WebViewFragment) fragmentManager.findFragmentByTag(info.menuName);
                if (webFragment != null) {
                    transaction.show(webFragment);
                } else {
                    webFragment = WebViewFragment.newInstance(info.menuUrl, info.menuName, false);
                    transaction.setCustomAnimations(R.animator.v_fragment_enter, R.animator.v_fragment_exit);
                    transaction.add(R.id.container, webFragment, info.menuName);
                }
        }

        transaction.commit();
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideFragments(FragmentManager fragmentManager, FragmentTransaction transaction) {

        for (MenuInfo info : config.menuList) {
            Fragment fragment = fragmentManager.findFragmentByTag(info.menuName);
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断内部
            MenuInfo info = config.menuList.get(selectedIndex);
            // If the web fragment reports that it handled the press, nothing else happens.
            if (!info.actionType.equals(MenuInfo.ACTIVITY)) {
                WebViewFragment fragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(info.menuName);
                if (fragment.handleBackPress()) {
                    return true;
                }
            }

            // lastBackPressTime starts at 0, so the first press always shows the toast. Example:
            // presses at 10000 ms and 11500 ms differ by 1500, which is at most 2000, so the
            // second press goes home. A press at 12500 after 10000 differs by 2500, so it only
            // resets the timer and shows the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次返回键, 退出程序", Toast.LENGTH_LONG).show();
            } else {
                // 回到桌面
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Launching the home category puts the app in the background instead of finishing
                // this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            // Back is always consumed here, whether the toast was shown or home was opened.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
