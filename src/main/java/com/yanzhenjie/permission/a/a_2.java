package com.yanzhenjie.permission.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.permission.target.Target;

/**
 * <p>The activity operation executor.</p>
 */
public class a_2 implements Target {

    /**
     * The activity itself serves as both the context and the launcher, so started screens join
     * this activity's task.
     */
    private Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, not the application context.
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
