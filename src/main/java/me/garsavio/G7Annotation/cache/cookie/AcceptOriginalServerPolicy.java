/*
 * Cookie policy that accepts a cookie only when CompatCookie.domainMatches matches its domain to
 * the URI's host.
 */
package me.garsavio.G7Annotation.cache.cookie;

import java.net.URI;

final class AcceptOriginalServerPolicy implements CookiePolicy2 {

    @Override
    public final boolean shouldAccept(URI uri, CompatCookie cookie) {
        return CompatCookie.domainMatches(cookie.getDomain(), uri.getHost());

    }

}
