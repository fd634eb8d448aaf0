/*
 * Wraps an HttpURLConnection so that every call is forwarded to it, while one CacheEntry per
 * connection collects the request method, timings, source, response code and sizes. Calls that
 * read the response (content, headers, response code or message, input and error streams) first
 * record request data once. They then record response data once and hand the entry to the
 * dispatcher when a Content-Length is present. An IOException on those paths instead records a
 * classified error and dispatches. Input and error streams are wrapped so reads go against the
 * same entry, and disconnect dispatches a finished entry whose complete flag is unset.
 */
package app.telemetry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/**
 * Wraps an existing HTTP connection. All calls are delegated to the originally specified HttpURLConnection, while the
 * request method, timings, response code and sizes are recorded into a CacheEntry that is handed to the provided
 * dispatcher.
 */
public final class CachingHttpURLConnection extends HttpURLConnection {
    /**
     * Target of every forwarded call; its URL also seeds the superclass and the entry.
     */
    private HttpURLConnection delegate;
    /**
     * Receives the entry from recordFailure, recordResponse and disconnect, and is handed to each
     * CachingInputStream.
     */
    private AsyncDispatcher cache;
    /**
     * Queried only once, inside the first recordRequest, for the entry's source.
     */
    private ResponseSource responseSource;

    /**
     * The single record for this connection, shared with the stream wrappers created below.
     */
    private CacheEntry entry;
    /**
     * Set by whichever of recordResponse or recordFailure runs first; after that, neither of them
     * writes to the entry or dispatches it again.
     */
    private boolean finished = false;
    /**
     * Keeps the start time from the first response-reading call, so later calls do not restart the
     * clock.
     */
    private boolean requestRecorded = false;

    public CachingHttpURLConnection(HttpURLConnection connectionToWrap, AsyncDispatcher cacheToWrap, ResponseSource responseSource) {
        // The superclass constructor requires a URL, so the delegate's URL is passed on to keep
        // the two in agreement.
        super(connectionToWrap.getURL());
        delegate = connectionToWrap;
        cache = cacheToWrap;
        this.responseSource = responseSource;
        entry = new CacheEntry(connectionToWrap.getURL());
    }

    /**
     * Records method, timing and source data about the request to the cache entry.
     */
    private void recordRequest() {
        if (!requestRecorded) {
            requestRecorded = true;
            // The method is captured at the first recording, so a setRequestMethod made after that
            // point does not reach the entry.
            entry.method = delegate.getRequestMethod();
            entry.startRequest();
            entry.source = responseSource.getSource();
        }
    }

    /**
     * Cleans up a failed request, recording the exception that caused the failure
     * @param error Throwable thrown from an operation that caused a failure
     */
    private void recordFailure(Throwable error) {
        // A failure arriving after a response was already recorded is ignored, and a response
        // after a failure is likewise skipped.
        if (!finished) {
            finished = true;

            // The response start is marked even on failure, so the timing spans up to the error.
            entry.markResponseStart();
            entry.error = ErrorCodes.classify(error);
            // Unlike recordResponse, a failure is dispatched without needing a Content-Length.
            cache.dispatch(entry);
        }
    }

    /**
     * Records data from the response to the cache entry and dispatches it when the content length is known.
     * This method is safe to call often; only the first call records the response.
     */
    private void recordResponse() {
        if (!finished) {
            finished = true;

            entry.markResponseStart();

            // Tracks whether the entry can be dispatched right here; it becomes false when headers
            // or the length are absent.
            boolean cacheable = true;

            // Read from the delegate after its own call has produced a response; the raw map is
            // wrapped for typed lookups.
            Map headerMap = delegate.getHeaderFields();
            if (headerMap != null) {
                HeaderMap headers = new HeaderMap(headerMap);

                // Without a known Content-Length the entry is not dispatched here.
                int contentLength = headers.getInt("Content-Length");
                // -1 is treated as no known length. Such an entry stays undispatched here and is
                // left for disconnect.
                if (contentLength != -1) {
                    entry.setContentLength(contentLength);
                } else {
                    cacheable = false;
                }

                // Set circumstantial timing information.
                long sentMillis = headers.getLong("X-Android-Sent-Millis");
                long receivedMillis = headers.getLong("X-Android-Received-Millis");
                // Long.MAX_VALUE is treated as missing, and both values must be present, so one
                // timestamp is never stored without the other.
                if (sentMillis != Long.MAX_VALUE && receivedMillis != Long.MAX_VALUE) {
                    entry.setSentMillis(sentMillis);
                    entry.setReceivedMillis(receivedMillis);
                }
            } else {
                cacheable = false;
            }

            // A failure to read the code is swallowed, so recording never throws into the caller
            // and the entry keeps whatever code it already held.
            try {
                entry.code = delegate.getResponseCode();
            } catch (IOException ignored) {}

            if (cacheable) {
                cache.dispatch(entry);
            }
        }
    }

    @Override
    public final void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
    }

    @Override
    public final void connect() {
        try {
            // Requests start timing at the first response-reading call, not here, because connect
            // does not call recordRequest.
            delegate.connect();
        } catch (IOException error) {
            // connect has dropped the checked throws clause, yet rethrowUnchecked still passes the
            // original IOException to the caller, unwrapped.
            throw rethrowUnchecked(error);
        }
    }

    @Override
    public final void disconnect() {
        // The delegate is disconnected before any dispatch happens.
        delegate.disconnect();

        // A finished entry that has not been completed yet is dispatched on disconnect.
        if (finished && !entry.complete) {
            // This is where entries held back for a missing Content-Length reach the dispatcher.
            // If no response call ran, finished is false and nothing is sent.
            cache.dispatch(entry);
        }
    }

    @Override
    public final boolean equals(Object o) {
        return delegate.equals(o);
    }

    @Override
    public final boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public final int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public final Object getContent() throws IOException {
        try {
            // This ordering is shared by the response-reading methods: record the request, call
            // the delegate, then record the response. Only IOException is recorded as a failure
            // and then rethrown unchanged.
            recordRequest();
            Object content = delegate.getContent();
            recordResponse();
            return content;
        } catch (IOException error) {
            recordFailure(error);
            throw error;
        }
    }

    @Override
    public final Object getContent(Class[] types) throws IOException {
        try {
            recordRequest();
            Object content = delegate.getContent(types);
            recordResponse();
            return content;
        } catch (IOException error) {
            recordFailure(error);
            throw error;
        }
    }

    @Override
    public final String getContentEncoding() {
        recordRequest();
        // These header accessors declare no IOException, so there is no failure path.
        // recordResponse still runs after the delegate has produced a response.
        String encoding = delegate.getContentEncoding();
        recordResponse();
        return encoding;
    }

    @Override
    public final int getContentLength() {
        // Passes straight through without touching the entry.
        return delegate.getContentLength();
    }

    @Override
    public final String getContentType() {
        recordRequest();
        String type = delegate.getContentType();
        recordResponse();
        return type;
    }

    @Override
    public final long getDate() {
        return delegate.getDate();
    }

    @Override
    public final boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public final boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public final boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public final InputStream getErrorStream() {
        recordRequest();
        InputStream stream = delegate.getErrorStream();
        recordResponse();

        // The error stream gets the same entry and dispatcher as the input stream; a null stream
        // is returned as null.
        return stream != null ? new CachingInputStream(stream, cache, entry) : stream;
    }

    @Override
    public final long getExpiration() {
        return delegate.getExpiration();
    }

    @Override
    public final String getHeaderField(int position) {
        recordRequest();
        String field = delegate.getHeaderField(position);
        recordResponse();
        return field;
    }

    @Override
    public final String getHeaderField(String fieldName) {
        recordRequest();
        String field = delegate.getHeaderField(fieldName);
        recordResponse();
        return field;
    }

    @Override
    public final long getHeaderFieldDate(String field, long defaultValue) {
        recordRequest();
        long fieldDate = delegate.getHeaderFieldDate(field, defaultValue);
        recordResponse();
        return fieldDate;
    }

    @Override
    public final int getHeaderFieldInt(String field, int defaultValue) {
        recordRequest();
        int fieldInt = delegate.getHeaderFieldInt(field, defaultValue);
        recordResponse();
        return fieldInt;
    }

    @Override
    public final String getHeaderFieldKey(int position) {
        recordRequest();
        String field = delegate.getHeaderFieldKey(position);
        recordResponse();
        return field;
    }

    @Override
    public final Map getHeaderFields() {
        recordRequest();
        // The delegate's map itself is returned; recordResponse reads the header fields again for
        // its own parsing.
        Map<String, List<String>> map = delegate.getHeaderFields();
        recordResponse();
        return map;
    }

    @Override
    public final long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        try {
            recordRequest();
            InputStream stream = delegate.getInputStream();
            recordResponse();
            // A null stream is passed through unwrapped, while a real one shares this connection's
            // entry and dispatcher.
            return stream != null ? new CachingInputStream(stream, cache, entry) : stream;
        } catch (IOException error) {
            recordFailure(error);
            throw error;
        }
    }

    @Override
    public final boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public final long getLastModified() {
        return delegate.getLastModified();
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        // Writing the body does not record the request or its start time. The wrapper receives the
        // entry but no dispatcher.
        OutputStream rawOutputStream = delegate.getOutputStream();
        return rawOutputStream != null ? new CachingOutputStream(rawOutputStream, entry) : rawOutputStream;
    }

    @Override
    public final Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public final int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public final String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public final Map getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public final String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public final int getResponseCode() throws IOException {
        try {
            recordRequest();
            // If the delegate throws here, the request was already recorded, so the failure entry
            // carries the start time.
            int code = delegate.getResponseCode();
            recordResponse();
            return code;
        } catch (IOException error) {
            recordFailure(error);
            throw error;
        }
    }

    @Override
    public final String getResponseMessage() throws IOException {
        try {
            recordRequest();
            String message = delegate.getResponseMessage();
            recordResponse();
            return message;
        } catch (IOException error) {
            recordFailure(error);
            throw error;
        }
    }

    @Override
    public final URL getURL() {
        return delegate.getURL();
    }

    @Override
    public final boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public final int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public final void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public final void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public final void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public final void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public final void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public final void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public final void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public final void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public final void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }


    @Override
    public final void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public final void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public final void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }

    @Override
    public final boolean usingProxy() {
        return delegate.usingProxy();
    }

    /**
     * The unchecked cast is safe only because generics are erased.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable error) throws T {
        // At the call site T is inferred as RuntimeException and erasure removes the cast, so the
        // original checked exception propagates unchanged. The declared return type exists only so
        // callers can write throw; the method never returns normally.
        throw (T) error;
    }
}
