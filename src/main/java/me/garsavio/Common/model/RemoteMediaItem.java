/*
 * A ChatMessage whose isMediaRemote always reports true.
 */
package me.garsavio.Common.model;

public final class RemoteMediaItem extends ChatMessage {
    @Override
    public final boolean isMediaRemote() {
        return true;
    }
}
