// Stand-in for the network-telemetry agent's request record, which is not in the tree.
package app.telemetry;

import java.net.URL;

/** One request's record: method, source, timings, response code, sizes and error. */
public class CacheEntry {
    final URL url;
    public String method;
    public String source;
    public int code = -1;
    public int error;
    public boolean complete;

    long requestStartMillis;
    long responseStartMillis;
    long sentMillis;
    long receivedMillis;
    int contentLength = -1;
    long bytesRead;
    long bytesWritten;

    public CacheEntry(URL url) {
        this.url = url;
    }

    public void startRequest() {
        requestStartMillis = System.currentTimeMillis();
    }

    public void markResponseStart() {
        responseStartMillis = System.currentTimeMillis();
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setSentMillis(long sentMillis) {
        this.sentMillis = sentMillis;
    }

    public void setReceivedMillis(long receivedMillis) {
        this.receivedMillis = receivedMillis;
    }
}
