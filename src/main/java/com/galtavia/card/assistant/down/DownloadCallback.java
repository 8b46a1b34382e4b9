/*
 * Takes a Retrofit download response, streams its body into savePath/fileName and reports progress
 * from EventBus ProgressInfo events. The constructor subscribes to those events at once, and
 * onProgress receives them on the main thread for the whole download. saveFile ends that
 * subscription after onFileSaved, and subclasses call dispose on failure.
 */
package com.galtavia.card.assistant.down;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okio.Okio;

import retrofit2.Response;

import com.galtavia.card.assistant.utils.EventBus;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class DownloadCallback implements retrofit2.Callback<ResponseBody> {

    private String savePath;
    private String fileName;
    /**
     * Supplied by the caller; disposing it also ends any other subscriptions it holds.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public DownloadCallback(io.reactivex.disposables.CompositeDisposable disposables, String savePath, String fileName) {
        this.savePath = savePath;
        this.fileName = fileName;
        this.disposables = disposables;
        subscribe();
    }

    private void subscribe() {
        // With the buffer strategy, no events are dropped when the main thread falls behind.
        io.reactivex.disposables.Disposable disposable = EventBus.getInstance()
                .toObservable(ProgressInfo.class)
                .toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
                .onBackpressureBuffer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progressInfo -> onProgress(progressInfo.getDone(), progressInfo.getTotal()));
        disposables.add(disposable);
    }

    protected void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public abstract void onProgress(long progress, long total);

    public abstract void onFileSaved(File file);


    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Any failure while saving is routed to onFailure with this call, including the null
            // body Retrofit gives for an unsuccessful HTTP status.
            saveFile(response);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            onFailure(call, e);
        }
    }

    public File saveFile(Response<ResponseBody> response) throws Exception {
        File file = new File(savePath, fileName);
        File baseDir = new File(savePath).getCanonicalFile();
        // Rejects names that resolve outside the directory. With savePath /sdcard/Pictures, the
        // name ../a.apk resolves to /sdcard/a.apk, which lacks the /sdcard/Pictures/ prefix. The
        // trailing separator also rejects a sibling such as /sdcard/PicturesX.
        if (!file.getCanonicalPath().startsWith(baseDir.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        // Any earlier file with the same name is replaced.
        file.delete();
        file.getParentFile().mkdirs();
        file.createNewFile();
        okio.BufferedSource source = response.body().source();//source是okio中的内容
        okio.BufferedSink sink = Okio.buffer(Okio.sink(file));
        try {
            source.readAll(sink);
            sink.flush();
        } finally {
            sink.close();
            source.close();
        }
        // The file is complete before anyone is told of it.
        onFileSaved(file);
        dispose();
        return file;
    }
}
