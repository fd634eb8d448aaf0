/*
 * Keeps a user's favorites as a list of string ids in local storage through LocalDataManager,
 * saved as one newline-separated string, and mirrors changes to a server while the user is logged
 * in. toggleFavor first changes the item locally. It then either sends an add or delete request,
 * whose FavorOperationCallback reports the outcome, or reports success at once when the user is
 * logged out. fetchRemoteList builds a list request, and its RemoteListCallback passes the results
 * to the subclass's processRemoteList. Subclasses supply the URLs, parameters, item class and
 * cache settings.
 */
package me.garsavio.Common.favor;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.cache.LocalDataManager;
import me.garsavio.Common.cache.LocalDataManager.RemoteDataCallback;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.Common.request2.ObjectListRequest;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.G7Annotation.network.HttpMethod;

public abstract class FavorList extends LocalDataManager<ArrayList<String>> {

    public static interface FavorListener {
        public void onOperationFavorReturn(String favorItem, boolean success);
    }

    /**
     * The context is not kept; every method that needs one takes it as a parameter.
     */
    public FavorList(Context context) {
    }
    
    /**
     * Sync the favor list, either add or remove the favor to/from the server. 
     */
    private void syncFavor(String item, boolean isAdding, FavorListener listener, Context context) {
        HttpOperation operation = syncFavorOperation(item, isAdding, listener);
        getScheduler(context).sendOperation(operation);
    }

    /**
     * Skips ids that are already favored, so merging a server list does not add duplicates; the
     * list is saved after each new id.
     */
    public void addFavord(List<String> result) {
        for(String item : result) {
            if(!isFavored(item)) {
                ArrayList<String> list = getLocalData();
                list.add(item);
                setLocalData(list);
            }
        }
    }
    
    protected OperationCallback defaultOperationCallback(String item, FavorListener listener) {
        return new FavorOperationCallback(this, listener, item);
    }
    
    /**
     * Fetch the (remote) favor list from the Internet.
     */
    public HttpOperation fetchRemoteList(int start, int count, OperationCallback callback, Context context) {
        
        // Login state sets three things: the sync flag in the URL, the parameters, and the method,
        // which is GET when logged in and POST when logged out.
        boolean isLoggedIn = UserAccount.getUser(context).isLoggedIn();
        return new ObjectListRequest(this.getFetchListUrl(start, count, 
                this.needSyncToServer(context)), 
                this.getItemClass(), 
                this.getFetchListParams(isLoggedIn), 
                this.getFetchListMethod(UserAccount.getUser(context).isLoggedIn()), 
                this.needForceLoad(), this.getCacheDuration(), 
                new RemoteListCallback(this, callback));
    }
    
    protected abstract int getCacheDuration();

    protected HttpMethod getFetchListMethod(boolean loggedInAccount) {
        return (!loggedInAccount) ? HttpMethod.POST : HttpMethod.GET;
    }
    
    protected abstract String[] getFetchListParams(boolean loggedInAccount);
    
    protected abstract String getFetchListUrl(int start, int count, boolean sync);
    
    protected abstract Class<?> getItemClass();
    
    protected HttpMethod getModRequestMethod(boolean isAdd) {
        return isAdd ? HttpMethod.POST : HttpMethod.DELETE;
    }
    
    protected abstract String[] getModRequestParams();
    
    protected abstract String getModRequestUrl(String item, boolean isAdd);

    @Override
    public void getRemoteData(Context context, RemoteDataCallback callback){
        // Do nothing.
    }
    
    /**
     * A linear scan with equals over the stored ids, so its cost grows with the size of the list.
     */
    public boolean isFavored(String empId) {
        for (String favorEmp : getLocalData()) {
            if (favorEmp.equals(empId))
                return true;
        }
        return false;
    }
    
    @Override
    protected ArrayList<String> localDataFromString(String data) {
        ArrayList<String> favorEntries = new ArrayList<String>();
        if (!TextUtils.isEmpty(data)) {
            // Splits on newlines and drops empty entries, so "a\n\nb" gives [a, b], and a null or
            // empty string gives an empty list.
            String[] entries = data.split("\n");
            for (String entryConent : entries) {
                if (!TextUtils.isEmpty(entryConent)) {
                    favorEntries.add(entryConent);
                }   
            }
        }
        return favorEntries;
    }

    @Override
    protected String localDataToString(ArrayList<String> data) {
        // A null or empty list is stored as an empty string; ids must not contain a newline, or
        // they would split into separate entries on reload.
        return (data == null || data.size() == 0) ? "" : StringUtils.join("\n", data);
    }
    
    protected abstract boolean needForceLoad();
    
    public boolean needSyncToServer(Context context) {
        return UserAccount.getUser(context).isLoggedIn();        
    }

    protected abstract void processRemoteList(List result);
    
    protected HttpOperation syncFavorOperation(String item, boolean isAdding, FavorListener listener) {
        String url = getModRequestUrl(item, isAdding);
        return new ObjectRequest(url,  null, getModRequestParams(), getModRequestMethod(isAdding), defaultOperationCallback(item, listener));
    }
    
    public void toggleFavor(String item, FavorListener listener, Context context) {
        // The direction comes from local state: an id not yet stored is added, and one already
        // stored is removed.
        boolean isAdding = !isFavored(item);
        // The local change happens before any request; FavorOperationCallback only notifies the
        // listener, so a failed request leaves the local change in place.
        this.toggleFavorLocally(item, isAdding);
        if (needSyncToServer(context)) {
            this.syncFavor(item, isAdding, listener, context);
        } else {
            if (listener != null) 
                listener.onOperationFavorReturn(item, true);
        }
    }
    
    protected void toggleFavorLocally(String empId, boolean isAdding) {
        // Null or empty ids are ignored; remove drops only the first matching entry.
        if (!TextUtils.isEmpty(empId)) {
            ArrayList<String> favorEntities = getLocalData();
            if (!isAdding) {
                favorEntities.remove(empId);
            } else {
                favorEntities.add(empId);
            }
            setLocalData(favorEntities);
        }
    }
}
