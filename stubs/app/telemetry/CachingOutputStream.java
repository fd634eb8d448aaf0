// Stand-in for the network-telemetry agent's request body wrapper, which is not in the tree.
package app.telemetry;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Counts the request body bytes into the record. */
public class CachingOutputStream extends FilterOutputStream {
    private final CacheEntry entry;

    public CachingOutputStream(OutputStream out, CacheEntry entry) {
        super(out);
        this.entry = entry;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        entry.bytesWritten++;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        out.write(buffer, offset, count);
        entry.bytesWritten += count;
    }
}
