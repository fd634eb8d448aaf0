// Stand-in for the network-telemetry agent's response source, which is not in the tree.
package app.telemetry;

/** Names where a response comes from; a record stores it when its request starts. */
public interface ResponseSource {
    String getSource();
}
