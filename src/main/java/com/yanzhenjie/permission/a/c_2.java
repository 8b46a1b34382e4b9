package com.yanzhenjie.permission.a;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yanzhenjie.permission.target.Target;

/**
 * <p>The Fragment operation executor.</p>
 */
public class c_2 implements Target {

    /**
     * The fragment this executor forwards to; it is held for the executor's whole lifetime.
     */
    private Fragment fragment;

    /**
     * Only keeps the fragment reference; every call is forwarded to it.
     */
    public c_2(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getContext();
    }

    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
