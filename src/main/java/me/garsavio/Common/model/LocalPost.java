/*
 * Chat message composed on the device before it reaches the server. Three factories build text,
 * image and audio posts that differ only in content type and media path. Each factory sets the
 * same user type and starts the post unsynchronized. A post can be removed until it is marked
 * synchronized, and its media is always reported as local.
 */
package me.garsavio.Common.model;

public final class LocalPost extends ChatMessage
{
    private int postId;
    private String remoteURI;
    private boolean isSynchronized;

    /**
     * postId is the caller's local identifier; the post starts unsynchronized and therefore
     * removable.
     */
    public static LocalPost LocaltProblemTextPost(String content, int postId)
    {
        LocalPost post = new LocalPost();
        // The content types 49, 67 and 119 and the user type 49 pass through to ChatMessage
        // unchanged. Each factory differs only in content type and media path.
        post.setContentType(49);
        post.setContent(content);
        post.setUserType(49);
        post.setPostId(postId);
        post.setSynchronized(false);

        return post;
    }

    public static LocalPost LocalProblemImagePost(String content, String imageLocalPath, int postId)
    {
        LocalPost post = new LocalPost();
        post.setContentType(67);
        post.setContent(content);
        // The media URI holds a local file path, which is why isMediaRemote is fixed to false.
        post.setMediaURI(imageLocalPath);
        post.setUserType(49);
        post.setPostId(postId);
        post.setSynchronized(false);

        return post;
    }

    public static LocalPost LocalProblemAudioPost(String content, String audioLocalPath, int postId)
    {
        LocalPost post = new LocalPost();
        // Audio uses content type 119 and reuses the media URI slot for the recording's path.
        post.setContentType(119);
        post.setContent(content);
        post.setMediaURI(audioLocalPath);
        post.setUserType(49);
        post.setPostId(postId);
        post.setSynchronized(false);

        return post;
    }

    public final int getPostId()
    {
        return this.postId;
    }

    public final String getRemoteURI()
    {
        return this.remoteURI;
    }

    /**
     * Always false, even once remoteURI is set.
     */
    @Override
    public final boolean isMediaRemote()
    {
        return false;
    }

    public final boolean isSynchronized()
    {
        return this.isSynchronized;
    }

    /**
     * True until setSynchronized(true) is called, after which the post can no longer be removed.
     */
    @Override
    public final boolean removable()
    {
        return !this.isSynchronized;
    }

    public final void setPostId(int postId)
    {
        this.postId = postId;
    }

    /**
     * Kept separate from the media URI, which continues to hold the local path.
     */
    public final void setRemoteURI(String uri)
    {
        this.remoteURI = uri;
    }

    public final void setSynchronized(boolean isSynchronized)
    {
        this.isSynchronized = isSynchronized;
    }
}
