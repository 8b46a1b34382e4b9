/*
 * Shows the settings screen with the app version and three actions: two open web pages from the
 * cached config, and one logs the user out. For the page actions, onViewClicked sets a title and
 * URL and opens them in WebActivity. Logout clears the stored user data and cookies, posts a
 * ConfigBean on the event bus and closes the screen.
 */
package com.galtavia.card.assistant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.base.BaseActivity;
import com.galtavia.card.assistant.bean.ConfigInfo;
import com.galtavia.card.assistant.model.ConfigBean;
import com.galtavia.card.assistant.utils.AppVersion;
import com.galtavia.card.assistant.utils.CookieUtils;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.widget.CustomToolbar;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar toolbar;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.rl_update_app)
    RelativeLayout rlUpdateApp;
    @BindView(R.id.tv_use_guide)
    TextView tvUseGuide;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    private ConfigInfo config;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setupToolbar(toolbar);
        toolbar.setData("设置", R.drawable.ic_back, "");
        // The version name is prefixed with v and placed into the app_version format string.
        tvAppVersion.setText(String.format(getResources().getString(R.string.app_version), "v" + AppVersion.getVersionName(this)));

        // Read here so the click handler can take the guide and about URLs from it.
        config = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
    }

    @OnClick({R.id.tv_use_guide, R.id.tv_about_us, R.id.btn_logout})
    public void onViewClicked(View view) {
        String title = null;
        String url = null;
        switch (view.getId()) {
            case R.id.tv_use_guide:
                title = "使用说明";
                url = config.instructionsUrl;
                break;
            case R.id.tv_about_us:
                title = "关于我们";
                url = config.aboutusUrl;
                break;
            case R.id.btn_logout:
                PreferenceUtils.remove("CACHES_USER_INFO_KEY");
                PreferenceUtils.remove("USER_IMAGE");
                // 清除cookies
                CookieUtils.clearCookies();
                EventBus.getInstance().post(new ConfigBean());
                finish();
                break;
        }

        // Logout leaves title null, so only the two page actions reach WebActivity. A view id
        // outside the three cases does nothing.
        if (title != null) {
            WebActivity.start(this, title, url);
        }
    }

}
