package com.yanzhenjie.permission.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * <p>The activity operation executor.</p>
 */
public class a_2 implements d {

    /**
     * The activity itself serves as both the context and the launcher, so started screens join
     * this activity's task.
     */
    private Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context a() {
        // Returns the activity itself, not the application context.
        return activity;
    }

    @Override
    public void a(Intent intent) {
        activity.startActivity(intent);
    }
}
