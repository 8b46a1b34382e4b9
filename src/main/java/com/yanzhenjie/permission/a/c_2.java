package com.yanzhenjie.permission.a;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * <p>The Fragment operation executor.</p>
 */
public class c_2 implements d {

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
    public Context a() {
        return fragment.e();
    }

    @Override
    public void a(Intent intent) {
        fragment.a(intent);
    }
}
