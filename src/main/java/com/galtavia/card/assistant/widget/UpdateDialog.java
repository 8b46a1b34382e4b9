/*
 * Prompts the user to update the app; it is built through Builder from an Activity, a ConfigInfo
 * and a CompositeDisposable. It shows the version description, and when the update is forced it
 * hides the cancel button and swallows key presses; it sizes itself to 80% of the screen width
 * each time it is shown. Confirm moves downloadState from 0 to 2 by starting the download and a
 * full-screen DownloadDialog, and a ProgressInfo event with done equal to total moves it to 1,
 * after which a later confirm installs the package. The completion subscription here and the
 * progress subscription in DownloadDialog both go into the caller's CompositeDisposable.
 */
package com.galtavia.card.assistant.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.bean.ConfigInfo;
import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.down.ProgressInfo;
import com.galtavia.card.assistant.utils.ApkInstaller;
import com.galtavia.card.assistant.utils.AppVersion;
import com.galtavia.card.assistant.utils.DownloadUtils;
import com.galtavia.card.assistant.utils.EventBus;

import java.io.File;

public class UpdateDialog extends Dialog {
  private Activity activity;
  private io.reactivex.disposables.CompositeDisposable downloadTask;

  private boolean forceUpdate;

  @BindView(R.id.tv_app_version)
  TextView tvAppVersion;

  @BindView(R.id.btn_confirm)
  Button btnConfirm;

  @BindView(R.id.btn_cancel)
  Button btnCancel;

  private View contentView;
  private String versionDesc;
  public CancelListener cancelListener;

  private ConfigInfo config;

  // 0 = idle, 2 = download started, 1 = ready to install
  private int downloadState;

  public UpdateDialog(Builder builder) {
    // builder.config must be set before build(), because its appVersionDesc is read here and a
    // null config throws NullPointerException.
    this(builder.activity, R.style.MyDialog);
    this.config = builder.config;
    this.downloadTask = builder.task;
    this.versionDesc = builder.config.appVersionDesc;
    this.activity = builder.activity;
    // forced decides both whether the cancel button is hidden and whether key presses are
    // swallowed.
    this.forceUpdate = builder.forced;
  }

  public UpdateDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  private void setWindowSize() {
    Window window = getWindow();
    WindowManager windowManager = window.getWindowManager();
    DisplayMetrics metrics = new DisplayMetrics();
    Display display = windowManager.getDefaultDisplay();
    display.getMetrics(metrics);
    Point size = new Point();
    display.getSize(size);
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // The width is 80% of the display width, so 1080px gives 864px; the height keeps the value the
    // window already has.
    layoutParams.width = (int) (size.x * 0.8);
    window.setAttributes(layoutParams);
  }

  private void initViews() {
    if (forceUpdate) {
      btnCancel.setVisibility(View.GONE);
    }
    tvAppVersion.setText(
        String.format(getContext().getResources().getString(R.string.update_app_tip), versionDesc));
  }

  /**
   * cancelListener must be set before the dialog can be cancelled or declined, since both paths
   * call it without a null check.
   */
  public void setCancelListener(CancelListener cancelListener) {
    this.cancelListener = cancelListener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null);
    setContentView(contentView);
    ButterKnife.bind(this, contentView);
    initViews();
    setCanceledOnTouchOutside(false);
    // Back on an optional dialog declines the update, as the cancel button does.
    setOnCancelListener(dialog -> cancelListener.onCancel());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only a forced update swallows key-downs, so back cannot cancel it; otherwise back cancels
    // the dialog and triggers the cancel listener set in onCreate.
    if (forceUpdate && event.getAction() == KeyEvent.ACTION_DOWN) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @OnClick({R.id.btn_confirm, R.id.btn_cancel})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_confirm:
        if (downloadState == 0) {
          // Without the storage permission, a request goes to AndPermission with code 100 and the
          // context as its callback. downloadState stays 0, so the user has to press confirm again
          // after granting.
          if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
            com.yanzhenjie.permission.AndPermission.with(getContext())
                .requestCode(100)
                .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .callback(getContext())
                .start();
          } else {
            // Setting state 2 first means that a repeated confirm press during the download
            // matches neither the start branch nor the install branch, so it does nothing.
            downloadState = 2;
            // Once every byte has arrived, confirm installs the package.
            downloadTask.add(EventBus.getInstance().toObservable(ProgressInfo.class)
                .filter(progress -> progress.getDone() == progress.getTotal())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(progress -> downloadState = 1));
            // The completion subscription is in place before the download starts, so it is already
            // listening when the download begins emitting progress.
            DownloadUtils.startDownload(getContext(), config);
            new DownloadDialog(activity, downloadTask).show();
          }
        }

        // This check follows the start branch, but on the press that starts the download the state
        // is 2 here, so installation happens only on a later press once state 1 has been reached.
        if (downloadState == 1) {
          // The file name comes from AppVersion.getVersionCode: version code 12 gives 12.apk
          // inside PathConfig.picturesPath.
          File file = new File(PathConfig.picturesPath, AppVersion.getVersionCode(getContext()) + ".apk");
          ApkInstaller.install(getContext(), file);
        }
        break;
      case R.id.btn_cancel:
        // dismiss does not fire the OnCancelListener, so onCancel runs once for this button.
        cancelListener.onCancel();
        dismiss();
        break;
    }
  }

  @Override
  public void show() {
    super.show();
    // setWindowSize runs on every show, after the dialog has been created and its content set.
    setWindowSize();
  }

  /**
   * Collects the activity, the disposable container, the config and the forced flag; build passes
   * the Builder to the UpdateDialog constructor, which copies those values.
   */
  public static class Builder {
    private io.reactivex.disposables.CompositeDisposable task;
    private ConfigInfo config;
    private boolean forced;
    private Activity activity;

    public Builder(Activity activity) {
      this.activity = activity;
    }

    public Builder setTask(io.reactivex.disposables.CompositeDisposable task) {
      this.task = task;
      return this;
    }

    public Builder setConfig(ConfigInfo config) {
      this.config = config;
      return this;
    }

    public Builder setForced(boolean forced) {
      this.forced = forced;
      return this;
    }

    public UpdateDialog build() {
      return new UpdateDialog(this);
    }
  }

  public interface CancelListener {
    void onCancel();
  }
}
