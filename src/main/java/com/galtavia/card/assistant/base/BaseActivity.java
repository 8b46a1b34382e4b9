/*
 * Base class for the app's activities. onCreate sets up the window as translucent status on KitKat
 * and later, with no background and locked to portrait. It then inflates getLayoutId(), binds
 * views, sets up the status bar, and calls initView, initListeners and initData in that order. As
 * a ResultCallback, onResponse decompresses the server payload and reads the shared result and
 * desc fields. Subclasses call super first and then use decryptedData and resultCode. Requests go
 * into a CompositeDisposable that is created on first use and cleared in onDestroy.
 */
package com.galtavia.card.assistant.base;

import io.reactivex.disposables.CompositeDisposable;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.galtavia.card.assistant.bean.BaseBean;
import com.galtavia.card.assistant.http.ResultCallback;
import com.galtavia.card.assistant.utils.CompressUtils;
import com.galtavia.card.assistant.utils.JsonUtils;
import com.galtavia.card.assistant.utils.ToastUtils;
import com.galtavia.card.assistant.widget.statusbar.StatusBarHelper;

/**
 * 所有Activity的父类
 */

public abstract class BaseActivity extends AppCompatActivity implements ResultCallback {
    private CompositeDisposable disposables;
    public String decryptedData;
    public String resultCode;
    /**
     * Starts true and becomes false on any result other than "0". Nothing in this class sets it
     * back to true.
     */
    public boolean success = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().setBackgroundDrawable(null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout must be set before ButterKnife.bind so the bound views exist. The init hooks
        // run after binding, so subclass view fields are already filled in.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        StatusBarHelper.init(this);
        initView();
        initListeners();
        initData();
    }

    @Override
    public void onResponse(Object encryptedData, String tag) {
        // The callback delivers the payload as a compressed String; a payload of any other type
        // fails this cast.
        String data = (String) encryptedData;
        try {
            decryptedData = CompressUtils.decompress(data);
        } catch (Exception e) {
            ToastUtils.showToast(this, "数据解密失败");
            e.printStackTrace();
            // Nothing of an earlier response is read as this one: subclasses see no "0" and stop.
            decryptedData = null;
            resultCode = null;
            return;
        }
        // Reads only the shared result and desc fields. Subclasses parse decryptedData again into
        // their own bean.
        BaseBean baseBean = JsonUtils.fromJson(decryptedData, BaseBean.class);
        resultCode = baseBean.result;
        String resultDesc = baseBean.desc;
        // For any result other than "0", the server's desc is shown as a toast.
        if (!TextUtils.equals(resultCode, "0")) {
            ToastUtils.showToast(this, resultDesc);
            this.success = false;
        }
        Logger.d(decryptedData);
    }

    /**
     * Does nothing here. Subclasses override it to react to a request that never got a reply.
     */
    @Override
    public void onFailure(String tag) {
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The layout resource that onCreate inflates.
     */
    public abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    /**
     * clear() stops the pending requests but keeps the composite usable for new ones, which
     * dispose() would not.
     */
    protected void disposeRequests() {
        if (!getDisposables().isDisposed()) {
            getDisposables().clear();
        }
    }

    @Override
    protected void onDestroy() {
        disposeRequests();
        super.onDestroy();
    }

    /**
     * Created on first use, so requests can be added from any hook after onCreate.
     */
    public CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }
}
