/*
 * Subscribes to or unsubscribes from one health program by POSTing form fields to a path that
 * carries the program id, then parses the reply into a HealthProgram. SubscribeParams chooses the
 * action: its one-argument constructor builds an unsubscribe, and the four-argument one builds a
 * subscribe with profile data.
 */
package me.garsavio.Common.request2;

import android.content.Context;

import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.net.HttpOperation.OperationResult;
import me.garsavio.Common.request.BasePostRequest;

public final class HealthProgramSubscribeRequest extends BasePostRequest
{
    /**
     * These are the values sent in the "subscribe" field; SubscribeParams writes the same literals
     * directly.
     */
    public static final String SUB   = "1";
    public static final String UNSUB = "0";

    private SubscribeParams mParams;

    public HealthProgramSubscribeRequest(HealthProgramSubscribeRequest.SubscribeParams params, OperationCallback callback)
    {
        super(callback);
        mParams = params;
    }

    public final String buildUrlQuery()
    {
        // For example, program id 42 gives "/api/v4/health_program/42/subscribe/".
        return String.format("/api/v4/health_program/%s/subscribe/", new Object[] {
            Integer.valueOf(mParams.mProgramId)
        });
    }

    protected final String[] getPostData()
    {
        // Flat name/value pairs: even indexes hold field names and odd indexes hold their values.
        return (new String[] {
            "birthday", mParams.mBirthday, "sex", mParams.mSex, "nickname", mParams.mNickname, "subscribe", mParams.mSubscribe
        });
    }

    protected final OperationResult parseResponseString(Context context, String response)
    {
        return new OperationResult((new HealthProgram()).fromJSONString(response));
    }

    public static final class SubscribeParams
    {
        public final String mBirthday;
        public final String mNickname;
        public final int mProgramId;
        public final String mSex;
        public final String mSubscribe;

        /**
         * Unsubscribe: the profile fields are sent as empty strings.
         */
        public SubscribeParams(int programId)
        {
            mProgramId = programId;
            mSubscribe = "0";
            mBirthday = "";
            mSex = "";
            mNickname = "";
        }

        /**
         * Subscribe: the caller's profile values are sent as given.
         */
        public SubscribeParams(int programId, String birthday, String sex, String nickname)
        {
            mProgramId = programId;
            mSubscribe = "1";
            mBirthday = birthday;
            mSex = sex;
            mNickname = nickname;
        }
    }
}
