package com.galtavia.card.assistant.down;

import b.c_2;
import b.h;
import b.l;

import com.galtavia.card.assistant.utils.EventBus;

import java.io.IOException;

import okhttp3.ac;
import okhttp3.ad;
import okhttp3.v;

public class ProgressResponseBody extends ad {

    ac response;

    public ProgressResponseBody(ac response) {
        super();
        this.response = response;
    }

    @Override
    public v a() {
        return response.g().a();
    }

    @Override
    public long b() {
        return response.g().b();
    }

    @Override
    public b.e c() {
        return l.a(new h(response.g().c()) {
            long totalBytesRead = 0L;

            @Override
            public long a(c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.a(sink, byteCount);
                totalBytesRead += bytesRead == -1 ? 0 : bytesRead;//有可能返回-1，表示读取完了所有字节
                EventBus.getInstance().post(new ProgressInfo(ProgressResponseBody.this.b(), totalBytesRead));//发送进度事件
                return bytesRead;
            }
        });
    }
}
