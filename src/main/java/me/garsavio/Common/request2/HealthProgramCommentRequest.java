/*
 * Posts a comment on a health program tip. CommentParams carries the program, tip, text and an
 * optional comment id; the program id goes into the URL path, the rest into form pairs, and the
 * reply is bound to a ProgramComment.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import me.garsavio.Common.healthprogram2.ProgramComment;
import me.garsavio.Common.request.BasePostRequest;
import me.garsavio.Common.Utility.LogUtil;

import org.json.JSONObject;

public final class HealthProgramCommentRequest extends BasePostRequest {

    /**
     * Immutable value object; INVALID_ID marks that there is no comment id.
     */
    public static final class CommentParams {

        public static final int INVALID_ID = -1;
        public final int mProgramId;
        public final int mTipId;
        public final String mContent;
        public final int mCommentId;

        public CommentParams(int programId, int tipId, String content, int commentId) {
            mProgramId = programId;
            mTipId = tipId;
            mContent = content;
            mCommentId = commentId;
        }

        /**
         * Any id of 0 or below counts as absent, INVALID_ID included.
         */
        public final boolean isCommentIdValid() {
            return mCommentId > 0;
        }
    }

    private CommentParams mParams;

    public HealthProgramCommentRequest(CommentParams params, OperationCallback callback) {
        super(callback);
        this.mParams = params;
    }

    @Override
    public String buildUrlQuery() {
        return String.format("/api/v4/health_program/%s/comment/", mParams.mProgramId);
    }

    @Override
    protected String[] getPostData() {
        // comment_id is sent only for a valid id: commentId 15 adds the pair comment_id=15, while
        // -1 sends just tip_id and content.
        if (mParams.isCommentIdValid()) {
            return new String[]{
                    "tip_id",
                    String.valueOf(mParams.mTipId),
                    "content",
                    mParams.mContent,
                    "comment_id",
                    String.valueOf(mParams.mCommentId)
            };
        }
        return new String[]{
                "tip_id",
                String.valueOf(mParams.mTipId),
                "content",
                mParams.mContent
        };
    }

    @Override
    protected OperationResult parseResponseString(Context context, String jsonString) {
        JSONObject jsonObject = null;
        // A parse failure is only logged, and fromJSONObject then receives null. A ProgramComment
        // is still returned.
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (Exception e) {
            LogUtil.debug(e);
        }
        ProgramComment comment = new ProgramComment();
        comment.fromJSONObject(jsonObject);
        return new OperationResult(comment);
    }
}
