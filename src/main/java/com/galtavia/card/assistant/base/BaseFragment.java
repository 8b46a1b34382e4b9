/*
 * Fragment version of BaseActivity. onCreateView inflates getLayoutId() and binds views.
 * onViewCreated then runs initView, initData and initListeners, with data before listeners, unlike
 * the activity. onResponse decompresses the reply and sets resultCode and resultDesc without
 * showing a toast, so each subclass decides how to report errors. onDestroyView clears requests,
 * drops the context and unbinds the views.
 */
package com.galtavia.card.assistant.base;

import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galtavia.card.assistant.bean.BaseBean;
import com.galtavia.card.assistant.http.ResultCallback;
import com.galtavia.card.assistant.utils.CompressUtils;
import com.galtavia.card.assistant.utils.JsonUtils;

public abstract class BaseFragment extends Fragment implements ResultCallback {

    protected Context context;
    public View rootView;
    public String decryptedData;//接口返回的数据
    public String resultCode;//接口返回的结果
    public String resultDesc;//接口返回的描述
    private CompositeDisposable disposables;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is held as context and set back to null in onDestroyView().
        context = getActivity();
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    protected abstract int getLayoutId();

    public void setupToolbar(Toolbar toolbar) {
        // This cast requires the host to be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        // Loading starts before listeners are attached, which is the reverse of BaseActivity's
        // order.
        initListeners();
    }

    @Override
    public void onResponse(Object result, String tag) {
        String data = (String) result;
        try {
            decryptedData = CompressUtils.decompress(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing of an earlier response is read as this one: subclasses see no "0" and stop.
            decryptedData = null;
            resultCode = null;
            // Failed decompression leaves a readable message in resultDesc for subclasses that
            // show it.
            resultDesc = "数据解密失败";
            return;
        }
        BaseBean baseBean = JsonUtils.fromJson(decryptedData, BaseBean.class);
        resultCode = baseBean.result;
        resultDesc = baseBean.desc;
    }

    @Override
    public void onFailure(String tag) {
    }

    protected void initView() {
    }


    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void disposeRequests() {
        if (!getDisposables().isDisposed()) {
            getDisposables().clear();
        }
    }

    public CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cleared with the view rather than in onDestroy. The composite stays usable
        // if the view is created again.
        disposeRequests();
        this.context = null;
        // unbinder is set in onCreateView, which always runs before this.
        unbinder.unbind();
    }
}
