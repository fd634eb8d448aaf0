/*
 * Contract for a cookie container organized by URI. Cookies are added, looked up and removed per
 * URI, or listed in full.
 */
package me.garsavio.G7Annotation.cache.cookie;

import java.net.URI;
import java.util.List;

public interface CookieStore2 {

    public void add(URI uri, CompatCookie cookie);

    public List<CompatCookie> get(URI uri);

    public List<CompatCookie> getCookies();

    public List<URI> getURIs();

    public boolean remove(URI uri, CompatCookie cookie);

    public boolean removeAll();
}
