/*
 * POSTs profile changes to /api/v4/personal_info, sending a nickname, a photo URL or both.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.text.TextUtils;

import java.util.ArrayList;

import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BasePostRequest;

public final class PersonalInfoRequest extends BasePostRequest {
    private String nickname;
    private String photoUrl;

    public PersonalInfoRequest(String nick_name, String photo_url, HttpOperation.OperationCallback callback) {
        super(callback);
        this.nickname = nick_name;
        this.photoUrl = photo_url;
    }

    public final String buildUrlQuery() {
        return "/api/v4/personal_info";
    }

    /**
     * Only non-empty values are sent, as flat key, value pairs. Example: nickname "Ann" with a
     * null photo gives {"nick_name", "Ann"}, and two empty values give an empty array.
     */
    protected final String[] getPostData() {
        ArrayList arrayList = new ArrayList();

        if (!TextUtils.isEmpty(this.nickname)) {
            arrayList.add("nick_name");
            arrayList.add(this.nickname);
        }

        if (!TextUtils.isEmpty(this.photoUrl)) {
            arrayList.add("image");
            arrayList.add(this.photoUrl);
        }

        return (String[]) arrayList.toArray(new String[0]);
    }
}
