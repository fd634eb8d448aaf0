// Part of the stand-in server replacement: the interface every endpoint group implements.
package server;

/**
 * One group of endpoints (e.g. {@link AccountApi}). A group registers its routes in
 * {@link #routes}; add the group to {@code ApiServer.GROUPS} to switch it on.
 */
public interface Api {
    void routes(ApiServer.Routes r);

    /** Answers one request; may throw {@link Reply.Fail} (see {@link Reply#fail}). */
    interface Handler {
        Reply handle(Req req) throws Exception;
    }
}
