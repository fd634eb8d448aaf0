/*
 * Comment setter that fills in a cookie's comment only when it has none, never overwriting one.
 */
package me.garsavio.G7Annotation.cache.cookie;

final class DefaultCommentSetter implements CompatCookie.CommentSetter {

    @Override
    public final void set(CompatCookie cookie, String val) {
        if(cookie.getComment() == null) {
            cookie.setComment(val);
        }
    }
}
