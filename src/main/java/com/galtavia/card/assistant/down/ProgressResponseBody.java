/*
 * Wraps a response so that reading its body counts the bytes and posts a ProgressInfo event on
 * EventBus after every read; content type and length come from the wrapped body.
 */
package com.galtavia.card.assistant.down;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import com.galtavia.card.assistant.utils.EventBus;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

public class ProgressResponseBody extends ResponseBody {

    Response response;

    public ProgressResponseBody(Response response) {
        super();
        this.response = response;
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public okio.BufferedSource source() {
        return Okio.buffer(new ForwardingSource(response.body().source()) {
            // Starts at zero for each call to source().
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // At end of stream the -1 adds nothing, so a 1000-byte body read as 400, 400, 200
                // and then -1 posts done values of 400, 800, 1000 and 1000.
                totalBytesRead += bytesRead == -1 ? 0 : bytesRead;//有可能返回-1，表示读取完了所有字节
                EventBus.getInstance().post(new ProgressInfo(ProgressResponseBody.this.contentLength(), totalBytesRead));//发送进度事件
                return bytesRead;
            }
        });
    }
}
