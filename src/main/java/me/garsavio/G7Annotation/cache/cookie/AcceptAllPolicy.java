/*
 * Cookie policy that accepts every cookie, whatever the URI or cookie.
 */
package me.garsavio.G7Annotation.cache.cookie;

import java.net.URI;

final class AcceptAllPolicy implements CookiePolicy2 {

    @Override
    public final boolean shouldAccept(URI uri, CompatCookie cookie) {
        return true;
    }

}
