/*
 * Narrows the problem search to one type by putting the type in the path, and can send an item id
 * and name along with the query; the reply is parsed by the inherited code.
 */
package me.garsavio.Common.request2;

import android.text.TextUtils;

import java.util.Locale;

import me.garsavio.Common.net.HttpOperation.OperationCallback;

public final class TypedProblemSearchRequest extends ProblemSearchRequest
{
	private String mType;
	private String mItemId;
	private String mItemName;

    public TypedProblemSearchRequest(String searchKey, String type, String itemId, String itemName, OperationCallback callback)
    {
        super(searchKey, callback);
        mType = type;
        mItemId = itemId;
        mItemName = itemName;
    }

    public TypedProblemSearchRequest(String searchKey, String type, OperationCallback callback)
    {
        // Gives no item id or name, so only the query is posted.
        this(searchKey, type, null, null, callback);
    }

	public final String buildUrlQuery()
	{
        // For example, type "abc" gives "/api/v4/problem_search/abc/".
        return String.format(Locale.getDefault(), "/api/v4/problem_search/%s/", new Object[] {
            mType
        });
    }

	protected final String[] getPostData()
	{
		// The id and name fields are added only when an id is given; otherwise the post data is
		// the same as the parent's.
		if (!TextUtils.isEmpty(mItemId))
        {
            return (new String[] {
                "query", mSearchKey, "id", mItemId, "name", mItemName
            });
        } else
        {
            return (new String[] {
                "query", mSearchKey
            });
        }
    }
}
