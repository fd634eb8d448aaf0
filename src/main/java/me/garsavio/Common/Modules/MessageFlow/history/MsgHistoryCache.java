/*
 * Stores a list of PushMessage entries as one JSON array string, through the string conversion
 * hooks that LocalDataManager calls. Writing keeps the list order. Reading puts each parsed entry
 * at the front of the list, so the list comes back in the reverse of the array's order. There is
 * no remote source.
 */
package me.garsavio.Common.Modules.MessageFlow.history;

import android.content.Context;

import java.util.ArrayList;

import me.garsavio.Common.cache.LocalDataManager;
import me.garsavio.Common.medical.PushMessage;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MsgHistoryCache extends LocalDataManager<ArrayList<PushMessage>> {
    @Override
    protected final ArrayList<PushMessage> localDataFromString(String data) {
        ArrayList<PushMessage> list = new ArrayList<PushMessage>();
        try {
            JSONArray ary = new JSONArray(data);
            for (int i = 0; i < ary.length(); ++i) {
                JSONObject obj = ary.getJSONObject(i);
                PushMessage msg = (PushMessage) new PushMessage().fromJSONObject(obj);
                // Putting each entry at index 0 reverses the order, so the array [a, b, c] becomes
                // the list [c, b, a].
                list.add(0, msg);
            }
        } catch (Exception e) {
            // malformed history: keep the entries read so far
        }

        return list;
    }

    @Override
    protected final String localDataToString(ArrayList<PushMessage> data) {
        JSONArray ary = new JSONArray();
        for (PushMessage msg : data) {
            // Each message serialises itself, so the array holds one JSON object per list entry,
            // in list order.
            JSONObject obj = msg.toJSONObject();
            ary.put(obj);
        }

        return ary.toString();
    }

    @Override
    protected final String getDataFileName() {
        return "MsgHistoryManager";
    }

    @Override
    public final void getRemoteData(Context ctx, LocalDataManager.RemoteDataCallback cb) {}
}
