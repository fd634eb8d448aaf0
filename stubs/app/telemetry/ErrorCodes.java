// Stand-in for the network-telemetry agent's error codes, which are not in the tree.
package app.telemetry;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** Sorts a failed request's exception into a code for its record. */
public final class ErrorCodes {
    public static final int UNKNOWN = -1;
    public static final int UNKNOWN_HOST = -2;
    public static final int CONNECT_FAILED = -3;
    public static final int TIMED_OUT = -4;

    private ErrorCodes() {
    }

    public static int classify(Throwable error) {
        if (error instanceof UnknownHostException) return UNKNOWN_HOST;
        if (error instanceof ConnectException) return CONNECT_FAILED;
        if (error instanceof SocketTimeoutException) return TIMED_OUT;
        return UNKNOWN;
    }
}
