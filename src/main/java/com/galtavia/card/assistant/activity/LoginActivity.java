/*
 * Hosts a LoginFragment in the frame container under a toolbar and routes every back action to
 * that fragment. The toolbar's left icon and the hardware back key both call onBackClicked, so the
 * fragment alone handles going back.
 */
package com.galtavia.card.assistant.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.base.BaseActivity;
import com.galtavia.card.assistant.fragment.LoginFragment;
import com.galtavia.card.assistant.widget.CustomToolbar;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    CustomToolbar toolbar;
    @BindView(R.id.fl)
    FrameLayout fl;
    private LoginFragment loginFragment;
    private FragmentTransaction transaction;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login1;
    }

    @Override
    protected void initView() {
        setupToolbar(toolbar);
        toolbar.setData("", R.drawable.ic_back, "");
        loginFragment = new LoginFragment();
        toolbar.setLeftOnClickListener(v->loginFragment.onBackClicked());
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl,loginFragment);
        transaction.commit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loginFragment!=null) {
                loginFragment.onBackClicked();
            }
            // The back key is consumed even when loginFragment is null, so the default back
            // handling never closes this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
