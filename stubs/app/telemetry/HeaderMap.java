// Stand-in for the network-telemetry agent's header reader, which is not in the tree.
package app.telemetry;

import java.util.List;
import java.util.Map;

/**
 * Reads numbers from a connection's header fields (name to values). An absent or unreadable
 * header gives -1 from getInt and Long.MAX_VALUE from getLong, as CachingHttpURLConnection tests.
 */
public class HeaderMap {
    private final Map<String, List<String>> headers;

    @SuppressWarnings("unchecked")
    public HeaderMap(Map headers) {
        this.headers = headers;
    }

    private String first(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)
                    && e.getValue() != null && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    public int getInt(String name) {
        try {
            return Integer.parseInt(first(name).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public long getLong(String name) {
        try {
            return Long.parseLong(first(name).trim());
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }
}
