// Stand-in for the network-telemetry agent's response body wrapper, which is not in the tree.
package app.telemetry;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the response body bytes into the record; at the end of the body (or on close) a record
 * not yet taken is handed to the dispatcher.
 */
public class CachingInputStream extends FilterInputStream {
    private final AsyncDispatcher cache;
    private final CacheEntry entry;

    public CachingInputStream(InputStream in, AsyncDispatcher cache, CacheEntry entry) {
        super(in);
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b == -1) finish();
        else entry.bytesRead++;
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int n = super.read(buffer, offset, count);
        if (n == -1) finish();
        else entry.bytesRead += n;
        return n;
    }

    @Override
    public void close() throws IOException {
        super.close();
        finish();
    }

    private void finish() {
        if (!entry.complete) {
            if (entry.contentLength == -1) entry.setContentLength((int) entry.bytesRead);
            cache.dispatch(entry);
        }
    }
}
