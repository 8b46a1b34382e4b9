/*
 * Runs the splash screen and decides where the app goes next. onCreate notes the start time and
 * asks for phone-state and storage permissions. It also starts TokenService if the login is not
 * valid. Both permission callbacks send the upgrade request, so the request goes out whether the
 * user grants or denies. A reply with result "0" is saved as the config, and its upgradeLevel
 * chooses one of three outcomes: carry on, offer an optional update, or force an update. A network
 * failure falls back to the default config. Every path that carries on ends in enterNextPage,
 * which opens the guide or the main screen and closes this one.
 */
package com.galtavia.card.assistant.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.galtavia.card.assistant.App;
import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.TokenService;
import com.galtavia.card.assistant.base.BaseActivity;
import com.galtavia.card.assistant.bean.ConfigInfo;
import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.http.ApiClient;
import com.galtavia.card.assistant.request.UpgradeRequest;
import com.galtavia.card.assistant.utils.ApkInstaller;
import com.galtavia.card.assistant.utils.AppVersion;
import com.galtavia.card.assistant.utils.ConfigUtils;
import com.galtavia.card.assistant.utils.DeviceUtils;
import com.galtavia.card.assistant.utils.JsonUtils;
import com.galtavia.card.assistant.utils.LogUtils;
import com.galtavia.card.assistant.utils.PreferenceUtils;
import com.galtavia.card.assistant.utils.TimeUtils;
import com.galtavia.card.assistant.utils.TokenUtils;
import com.galtavia.card.assistant.widget.UpdateDialog;

import java.io.File;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * The time onCreate ran. enterAfterDelay measures from it so the splash stays up for at least
     * 3 seconds.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // This call starts the chain. The upgrade request is sent only from the permission
        // callbacks, and its reply comes back through onResponse or onFailure.
        requestPermissions();
        if (!TokenUtils.isLoginValid()) {
            Intent intent = new Intent(this, TokenService.class);
            startService(intent);
        }
        Logger.d(TimeUtils.getTime() + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onResponse(Object result, String tag) {
        super.onResponse(result, tag);
        // super.onResponse has already set resultCode and decryptedData. Any result other than
        // "0", including a failed decompression that leaves resultCode null, returns here without
        // moving to another screen.
        if (!TextUtils.equals(resultCode, "0")) {
            return;
        }
        ConfigInfo data = JsonUtils.fromJson(decryptedData, ConfigInfo.class);
        LogUtils.logError("config", decryptedData);
        ConfigUtils.saveConfig(data);
        // A value other than "0", "1" or "2" matches no case, so nothing further happens.
        switch (data.upgradeLevel) {
            case "0":
                enterAfterDelay();
                break;
            case "1":
                // The installer is looked for under picturesPath and named after the current
                // version code, so version code 12 looks for 12.apk. If that file is missing, the
                // optional update dialog is shown instead.
                File apk = new File(PathConfig.picturesPath, AppVersion.getVersionCode(this) + ".apk");
                if (!apk.exists()) {
                    showUpdateDialog(data, false);
                    break;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage("安装包已下载好，是否安装")
                        .setPositiveButton("安装", (dialog, which) -> ApkInstaller.install(WelcomeActivity.this, apk))
                        .setNegativeButton("取消", (dialogInterface, i) -> enterNextPage())
                        // Back declines as well, so the page still advances.
                        .setOnCancelListener(dialogInterface -> enterNextPage())
                        .create();
                alertDialog.show();
                // This is set after show(). Touching outside the dialog does not close it, so the
                // user must press a button or Back.
                alertDialog.setCanceledOnTouchOutside(false);
                break;
            case "2":
                // The forced dialog gets no cancel listener, so this branch never reaches
                // enterNextPage by itself.
                showUpdateDialog(data, true);
                break;
        }
    }

    @Override
    public void onFailure(String tag) {
        super.onFailure(tag);
        // The default config is set up before moving on, so later screens still have settings
        // after a failed request.
        ConfigUtils.initDefaultConfig();
        enterAfterDelay();
    }

    /**
     * Both dialogs get the activity's CompositeDisposable, which BaseActivity clears in onDestroy.
     * Only the optional dialog moves to the next page when it is cancelled.
     */
    private void showUpdateDialog(ConfigInfo config, boolean forced) {
        if (forced) {
            new UpdateDialog.Builder(this).setConfig(config).setForced(true).setTask(getDisposables()).build().show();
        } else {
            UpdateDialog dialog = new UpdateDialog.Builder(this).setConfig(config).setTask(getDisposables()).build();
            dialog.show();
            dialog.setCancelListener(this::enterNextPage);
        }
    }

    /**
     * Builds the upgrade request from this context and the device ID. It posts the request with
     * this activity as the callback, under the tag "micro.api.upgrade".
     */
    private void requestUpgrade(String deviceId) {
        UpgradeRequest request = new UpgradeRequest();
        request.context = this;
        request.deviceId = deviceId;
        RequestBody body = request.toRequestBody();
        ApiClient.getInstance().postRequest(this, getDisposables(), this, body, "micro.api.upgrade");
    }

    //请求权限成功
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantPermissions) {
        requestUpgrade(obtainDeviceId());
    }

    //请求权限失败
    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions) {
        requestUpgrade(obtainDeviceId());
    }

    private void requestPermissions() {
        com.yanzhenjie.permission.AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(this)
                .start();
    }

    /**
     * Uses the IMEI only when READ_PHONE_STATE is granted. A generated UUID is used if that
     * permission is missing or the IMEI comes back null. The result is saved under
     * CACHES_DEVICE_INFO_DEVICE_ID on every call and overwrites the earlier value.
     */
    private String obtainDeviceId() {
        String deviceId = null;
        if (com.yanzhenjie.permission.AndPermission.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            deviceId = DeviceUtils.getImei(this);
        }
        //取不到手机唯一标识码时，生成一个UUID替代
        if (deviceId == null) {
            deviceId = DeviceUtils.generateUuid();
        }
        PreferenceUtils.putObject("CACHES_DEVICE_INFO_DEVICE_ID", deviceId);
        return deviceId;
    }

    /**
     * Waits only for what is left of 3 seconds. A reply 1200 ms after onCreate posts enterNextPage
     * with an 1800 ms delay; a reply after 3500 ms goes on at once.
     */
    private void enterAfterDelay() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - startTime < 3000) {
            new Handler().postDelayed(this::enterNextPage, 3000 - (currentTimeMillis - startTime));
        } else {
            enterNextPage();
        }
    }

    /**
     * FIRST_ENTER defaults to true when it is absent, and nothing here sets it, so a fresh install
     * goes to GuideActivity. finish() takes the splash off the back stack.
     */
    private void enterNextPage() {
        Intent intent;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
        if (preferences.getBoolean("FIRST_ENTER", true)) {
            intent = new Intent(this, GuideActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

}
