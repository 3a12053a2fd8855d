/*
 * Stand-in for io.github.lizhangqu:coreprogress (not served by the registry), with only the members
 * the project calls: wraps an OkHttp request or response body so that its transfer reports progress.
 */
package io.github.lizhangqu.coreprogress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;

public class ProgressHelper {
    public static RequestBody withProgress(final RequestBody body, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long done;

                    @Override
                    public void write(Buffer source, long count) throws IOException {
                        super.write(source, count);
                        listener.report(done += count, total);
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    public static ResponseBody withProgress(final ResponseBody body, final ProgressListener listener) {
        final long total = body.contentLength();
        return ResponseBody.create(body.contentType(), total, Okio.buffer(new ForwardingSource(body.source()) {
            long done;

            @Override
            public long read(Buffer sink, long count) throws IOException {
                long got = super.read(sink, count);
                if (got > 0) {
                    listener.report(done += got, total);
                }
                return got;
            }
        }));
    }
}
