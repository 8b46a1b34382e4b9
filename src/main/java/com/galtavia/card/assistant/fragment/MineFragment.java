/*
 * Shows the user's profile page as a single list: a header row, the child menus allowed for the
 * current user, and a footer row. The list is rebuilt each time initData runs, from user and
 * configuration objects cached in preferences. Network replies arrive in onResponse. A token
 * refresh rewrites the cached user and rebuilds the list, while a QR reply is decoded and saved as
 * a share image. Event-bus messages trigger token refreshes, list rebuilds or QR requests, and
 * tapping the avatar opens a picture dialog behind a camera-permission check.
 */
package com.galtavia.card.assistant.fragment;

import io.reactivex.Observable;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.adapter.FooterAdapter;
import com.galtavia.card.assistant.adapter.HeaderAdapter;
import com.galtavia.card.assistant.adapter.MenuAdapter;
import com.galtavia.card.assistant.base.BaseFragment;
import com.galtavia.card.assistant.bean.ConfigInfo;
import com.galtavia.card.assistant.bean.FooterBean;
import com.galtavia.card.assistant.bean.HeaderBean;
import com.galtavia.card.assistant.bean.MenuInfo;
import com.galtavia.card.assistant.bean.QRbean;
import com.galtavia.card.assistant.bean.UserInfo;
import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.model.LoginBean;
import com.galtavia.card.assistant.model.ConfigBean;
import com.galtavia.card.assistant.model.HostBean;
import com.galtavia.card.assistant.model.VersionBean;
import com.galtavia.card.assistant.http.ApiClient;
import com.galtavia.card.assistant.request.QrCodeRequest;
import com.galtavia.card.assistant.request.RefreshTokenRequest;
import com.galtavia.card.assistant.utils.Base64Util;
import com.galtavia.card.assistant.utils.DialogUtils;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.FileUtils;
import com.galtavia.card.assistant.utils.JsonUtils;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.utils.ShareImageUtils;
import com.galtavia.card.assistant.utils.ToastUtils;
import com.galtavia.card.assistant.widget.CustomToolbar;
import com.galtavia.card.assistant.widget.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MineFragment extends BaseFragment {
    private CustomToolbar toolbar;
    private UserInfo userInfo;
    private ConfigInfo configInfo;
    private List<MenuInfo> menuList;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private HeaderAdapter headerAdapter;
    /**
     * Built on the first avatar tap and reused after that; closed after every activity result that
     * is not cancelled.
     */
    private android.support.design.widget.BottomSheetDialog avatarDialog;
    /**
     * avatarView is only assigned when the avatar is tapped, and onActivityResult draws the chosen
     * picture into it.
     */
    private ImageView refreshView, avatarView;
    private String imagePath;
    /**
     * FileUtils.takePhoto receives the previous value and returns the one to keep, which the 1013
     * branch of onActivityResult later reads.
     */
    private File photoFile;
    /**
     * Rows handed to the MultiTypeAdapter; each row's class selects the binder registered for it
     * in initView.
     */
    private Items items;

    // Adds the child menus of every menu with action type "2" that fit the current user
    private void addMenus(List<MenuInfo> menuList) {
        // With no cached user only children whose fitUser is "0" pass. A user whose agentStatus is
        // "0" also sees "1" children, and any other agentStatus sees "2" children instead. The
        // chain runs synchronously, so the children land between the header and the footer that
        // initData adds around this call.
        Observable.fromIterable(menuList).filter(menuInfo -> menuInfo.actionType.equals(MenuInfo.ACTIVITY))
                .flatMap(menu -> Observable.fromIterable(menu.childMenuList).filter(childInfo -> {
                    if (userInfo == null) {
                        return childInfo.fitUser.equals("0");
                    }
                    if (userInfo.agentStatus.equals("0")) {
                        return childInfo.fitUser.equals("1") || childInfo.fitUser.equals("0");
                    } else {
                        return childInfo.fitUser.equals("2") || childInfo.fitUser.equals("0");
                    }
                }))
                .subscribe(object -> {
                    items.add(object);
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before the dismissal at the end, so the picker dialog stays
        // open.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1012:
                // Resolves the returned content URI to a file path, stores it under USER_IMAGE and
                // draws it cropped to a circle.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        imagePath = FileUtils.getPathFromUri(getContext(), uri);
                        PreferenceUtils.putString("USER_IMAGE", imagePath);
                        ImageLoader.with(getContext()).load(imagePath).circleCrop().into(avatarView);
                    }
                }
                break;
            case 1013:
                // This branch reads no intent data; the picture comes from photoFile and is
                // skipped if that file was never written.
                if (photoFile != null && photoFile.exists()) {
                    imagePath = photoFile.getAbsolutePath();
                    PreferenceUtils.putString("USER_IMAGE", imagePath);
                    ImageLoader.with(getContext()).load(imagePath).circleCrop().into(avatarView);
                }
                break;
        }
        // Request codes other than the two above still reach this dismissal.
        DialogUtils.dismissDialog(avatarDialog);
    }

    @Override
    public void onResponse(Object response, String interfaceId) {
        super.onResponse(response, interfaceId);
        // resultCode, resultDesc and decryptedData are inherited and read after super.onResponse
        // has run; any code other than "0" only shows the description as a toast.
        if (!TextUtils.equals(resultCode, "0")) {
            ToastUtils.showToast(getContext(), resultDesc);
            return;
        }
        switch (interfaceId) {
            case "micro.api.genqrimg":
                QRbean qrBean = JsonUtils.fromJson(decryptedData, QRbean.class);
                // The QR payload is Base64 text; its decoded bytes are saved as a share image
                // keyed by the current user's id.
                Observable.create(emitter -> {
                    ShareImageUtils.saveShareImage(Base64Util.decode(qrBean.qrCode), userInfo.userId);
                }).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(object -> {
                });
                break;
            case "micro.api.refreshtokeninfo":
                // Caches the refreshed user under the same key initData reads, so the rebuild
                // below filters menus by the new agent status.
                PreferenceUtils.putObject("CACHES_USER_INFO_KEY", JsonUtils.fromJson(decryptedData, UserInfo.class));
                initData();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setData("个人中心", 0, "");
        toolbar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_vip));
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.white));
        setupToolbar(toolbar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshView = rootView.findViewById(R.id.iv_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter();
        // headerAdapter is kept in a field because initListeners attaches the avatar listener to
        // it, so initView has to run before initListeners.
        headerAdapter = new HeaderAdapter();
        adapter.register(HeaderBean.class, headerAdapter);
        adapter.register(MenuInfo.class, new MenuAdapter());
        adapter.register(FooterBean.class, new FooterAdapter());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        configInfo = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
        menuList = new ArrayList<>();
        // The QR is requested only for a cached user whose image file is missing; for userId "42"
        // the name checked is "422.png" under PathConfig.picturesPath.
        if (userInfo != null && !new File(PathConfig.picturesPath, userInfo.userId + "2.png").exists()) {
            requestQrCode();
        }
        // A fresh Items list replaces the adapter data on every call, so repeated rebuilds from
        // events or refreshes do not stack rows.
        items = new Items();
        items.clear();
        items.add(new HeaderBean());
        // Requires a cached configuration object; its menuList feeds the filter in addMenus.
        addMenus(configInfo.menuList);
        items.add(new FooterBean());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        // A host change refreshes the token, a config change rebuilds the list, and login or
        // version events request a new QR image.
        io.reactivex.disposables.Disposable hostSubscribe = EventBus.getInstance().toObservable(HostBean.class).subscribe(hostBean -> {
            refreshTokenInfo();
        });
        io.reactivex.disposables.Disposable configSubscribe = EventBus.getInstance().toObservable(ConfigBean.class).subscribe(configBean -> {
            initData();
        });
        io.reactivex.disposables.Disposable loginSubscribe = EventBus.getInstance().toObservable(LoginBean.class).subscribe(loginBean -> {
            requestQrCode();
        });
        io.reactivex.disposables.Disposable versionSubscribe = EventBus.getInstance().toObservable(VersionBean.class).subscribe(versionBean -> {
            requestQrCode();
        });
        // These subscriptions share the disposables container that is also passed to ApiClient, so
        // they are released together with pending requests.
        getDisposables().add(hostSubscribe);
        getDisposables().add(configSubscribe);
        getDisposables().add(loginSubscribe);
        getDisposables().add(versionSubscribe);
        headerAdapter.setAvatarClickListener(new HeaderAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(@IdRes int id) {
                switch (id) {
                    case R.id.iv_person:
                        // Looked up at click time because the view belongs to the header row that
                        // the adapter binds.
                        avatarView = rootView.findViewById(R.id.iv_person);
                        if (avatarDialog == null) {
                            avatarDialog = DialogUtils.createPicSelectDialog(context, new DialogUtils.OnPicSelectListener() {
                                @Override
                                public void onTakePhoto() {
                                    photoFile = FileUtils.takePhoto(MineFragment.this, photoFile);
                                }

                                @Override
                                public void onPickFromAlbum() {
                                    FileUtils.openAlbum(MineFragment.this);
                                }
                            });
                        }
                        // Permission is checked on every tap; when it is missing, the dialog is
                        // shown later from getPermissionYes instead of here.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestCameraPermission();
                        } else {
                            DialogUtils.showDialog(avatarDialog);
                        }
                        break;
                }
            }
        });
        refreshView.setOnClickListener(v -> {
            // A manual refresh does nothing unless the event bus reports a logged-in user.
            if (EventBus.getInstance().isLoggedIn()) {
                refreshTokenInfo();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    public void requestQrCode() {
        // The reply comes back through onResponse under this same interface id.
        ApiClient.getInstance().postRequest(getActivity(), getDisposables(), this, new QrCodeRequest().toRequestBody(), "micro.api.genqrimg");
    }

    private void refreshTokenInfo() {
        RefreshTokenRequest request = new RefreshTokenRequest();
        // Sends the currently cached user; the reply then overwrites that cache.
        request.userInfo = userInfo;
        ApiClient.getInstance().postRequest(getActivity(), getDisposables(), this, request.toRequestBody(), "micro.api.refreshtokeninfo");
    }

    private void requestCameraPermission() {
        // Request code 100 must match the PermissionYes annotation below for the grant callback to
        // fire; callback(this) makes this fragment the receiver.
        com.yanzhenjie.permission.AndPermission.with(this)
                .requestCode(100)
                .permission(new String[]{Manifest.permission.CAMERA})
                .callback(this)
                .start();
    }

    @com.yanzhenjie.permission.PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        DialogUtils.showDialog(avatarDialog);
    }
}
