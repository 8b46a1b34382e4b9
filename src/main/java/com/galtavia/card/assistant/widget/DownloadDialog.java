/*
 * Full-screen dialog that the user cannot close, showing download progress as a percentage and a
 * progress bar. On creation it binds its views, then subscribes to ProgressInfo events from the
 * app's EventBus on an IO thread and applies each one on the main thread. The subscription goes
 * into the CompositeDisposable supplied by the caller, so the caller stops the updates by
 * disposing that composite; the dialog has no dispose call of its own.
 */
package com.galtavia.card.assistant.widget;

import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.down.ProgressInfo;
import com.galtavia.card.assistant.utils.EventBus;

public class DownloadDialog extends Dialog {

  private final Activity activity;
  private io.reactivex.disposables.CompositeDisposable downloadTask;
  private View contentView;
  @BindView(R.id.tv_progress)
  TextView tvProgress;
  @BindView(R.id.pb_btn)
  ProgressBar pbBtn;

  public DownloadDialog(Context context, io.reactivex.disposables.CompositeDisposable downloadTask) {
    super(context, R.style.MyDialog);
    // The context must be an Activity, or this cast throws ClassCastException.
    this.activity = (Activity) context;
    this.downloadTask = downloadTask;
  }

  private void setFullWindow() {
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    window.setAttributes(params);
  }

  private void subscribeProgress() {
    Disposable disposable =
        EventBus.getInstance()
            .toObservable(ProgressInfo.class)
            .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
            .onBackpressureBuffer()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                (progress) -> {
                  // Float division keeps the fraction from truncating to 0: done 512 of total 2048
                  // gives 0.25 × 100 = 25. When both are 0, the NaN result casts to 0.
                  int percent = (int) ((progress.getDone() * 1f / progress.getTotal()) * 100);

                  tvProgress.setText(
                      String.format(
                          getContext().getResources().getString(R.string.down_progress),
                          percent + "%"));
                  pbBtn.setProgress(percent);
                });

    downloadTask.add(disposable);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download, null);
    setContentView(contentView);
    // Binding must come before subscribeProgress, because the subscriber writes to tvProgress and
    // pbBtn.
    ButterKnife.bind(this, contentView);

    subscribeProgress();
    setCanceledOnTouchOutside(false);
    // The window attributes are set after setContentView; MATCH_PARENT on both axes makes the
    // dialog cover the screen.
    setFullWindow();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every key-down, back included, is consumed, so the dialog cannot be closed by keys while the
    // download runs.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
