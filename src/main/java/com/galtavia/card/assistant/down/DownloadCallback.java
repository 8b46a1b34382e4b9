package com.galtavia.card.assistant.down;

import a.a.a.b.a_2;

import b.l;

import c.m;

import com.galtavia.card.assistant.utils.EventBus;

import java.io.File;
import java.io.IOException;

import okhttp3.ad;

public abstract class DownloadCallback implements c.d<ad> {

    private String savePath;
    private String fileName;
    private a.a.e.a.d disposables;

    public DownloadCallback(a.a.e.a.d disposables, String savePath, String fileName) {
        this.savePath = savePath;
        this.fileName = fileName;
        this.disposables = disposables;
        subscribe();
    }

    private void subscribe() {
        a.a.b.b_2 disposable = EventBus.getInstance()
                .toObservable(ProgressInfo.class)
                .a(a.a.a_2.BUFFER)
                .b()
                .b(a.a.g.a_2.a())
                .a(a_2.a())
                .a(progressInfo -> onProgress(progressInfo.getDone(), progressInfo.getTotal()));
        disposables.a(disposable);
    }

    private void dispose() {
        if (!disposables.b()) {
            disposables.a();
        }
    }

    public abstract void onProgress(long progress, long total);

    public abstract void onFileSaved(File file);


    @Override
    public void a(c.b_2<ad> call, m<ad> response) {
        try {
            saveFile(response);
        } catch (Exception e) {
            com.c.a.a.a.a.a.a_2.a(e);
        }
    }

    public File saveFile(m<ad> response) throws Exception {
        File file = new File(savePath, fileName);
        File baseDir = new File(savePath).getCanonicalFile();
        if (!file.getCanonicalPath().startsWith(baseDir.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        file.delete();
        file.getParentFile().mkdirs();
        file.createNewFile();
        b.e source = response.d().c();//source是okio中的内容
        b.d sink = l.a(l.a(file));
        source.a(sink);
        onFileSaved(file);
        sink.flush();
        sink.close();
        source.close();
        dispose();
        return file;
    }
}
