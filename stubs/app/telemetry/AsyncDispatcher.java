// Stand-in for the network-telemetry agent's dispatcher, which is not in the tree.
package app.telemetry;

/**
 * Takes finished request records from CachingHttpURLConnection and its streams. Nothing is sent:
 * a record is only marked complete, so it is taken once.
 */
public class AsyncDispatcher {
    public void dispatch(CacheEntry entry) {
        entry.complete = true;
    }
}
