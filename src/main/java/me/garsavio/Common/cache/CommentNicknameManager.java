/*
 * Stores the user's comment nickname as plain text in a local data file and fetches it from the
 * server on demand. getRemoteData sends a GET request whose response is parsed into NicknameData,
 * and CommentNicknameListener then saves the nickname and notifies the caller. Unlike
 * AppConfigManager, each call sends a request without checking freshness.
 */
package me.garsavio.Common.cache;

import android.content.Context;

import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;

public final class CommentNicknameManager extends LocalDataManager<String> {

    /**
     * Response model whose nickname field is bound to the "nick_name" key.
     */
    public static class NicknameData extends JSONableObject {
        private static final long serialVersionUID = 4230385705147469875L;
        @PrefField(key = "nick_name")
        public String mNickname;
    }

    private static CommentNicknameManager sManager = null;

    public static CommentNicknameManager getInstance(){
        if (sManager==null){
            sManager = new CommentNicknameManager();
        }
        return sManager;
    }
    
    @Override
    protected String getDataFileName() {
        return "CommentNicknameManager";
    }

    @Override
    public void getRemoteData(Context context, RemoteDataCallback callback) {
        new ObjectRequest("/api/v4/get_nick_name/", NicknameData.class, HttpMethod.GET, 
                new CommentNicknameListener(this, callback)).sendOperation(this.getScheduler(context));
    }

    /**
     * Text passes through unchanged in both directions; when the file read fails, loadLocalData
     * passes null, and null is returned.
     */
    @Override
    protected String localDataFromString(String input) {
        return input;
    }

    @Override
    protected String localDataToString(String data) {
        return data;
    }
}
