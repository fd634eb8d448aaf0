/*
 * Rule for whether a cookie is accepted for a URI. The three constants each hold one instance of
 * this package's policies.
 */
package me.garsavio.G7Annotation.cache.cookie;

import java.net.URI;

public interface CookiePolicy2 {

    public static final CookiePolicy2 ACCEPT_ALL = new AcceptAllPolicy();
    public static final CookiePolicy2 ACCEPT_NONE = new AcceptNonePolicy();
    public static final CookiePolicy2 ACCEPT_ORIGINAL_SERVER = new AcceptOriginalServerPolicy();

    public boolean shouldAccept(URI uri, CompatCookie cookie);
}
