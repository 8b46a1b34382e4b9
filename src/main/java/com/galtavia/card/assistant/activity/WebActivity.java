/*
 * Shows a web page inside a WebViewFragment. start() puts a title and a URL into the launching
 * Intent under two string keys. initView() reads them back under the same keys and adds the
 * fragment to the web_fragment container.
 */
package com.galtavia.card.assistant.activity;

import android.content.Context;
import android.content.Intent;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.base.BaseActivity;
import com.galtavia.card.assistant.fragment.WebViewFragment;

/**
 * Web界面
 */

public class WebActivity extends BaseActivity {

    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra("FRAGMENT_EXTEND_KEY_TITLE", title);
        starter.putExtra("FRAGMENT_EXTEND_KEY_URL", url);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("FRAGMENT_EXTEND_KEY_TITLE");
        String url = getIntent().getStringExtra("FRAGMENT_EXTEND_KEY_URL");
        // The fragment takes the URL first and the title second, which is the reverse of the order
        // in start().
        WebViewFragment fragment = WebViewFragment.newInstance(url, title, true);
        getSupportFragmentManager().beginTransaction().add(R.id.web_fragment, fragment).commit();
    }
}
