/*
 * Keeps the assistant's message history as a JSON array through LocalDataManager, limited to the
 * newest 60 entries when parsed and when serialised. mergeHistory is where messages are added: it
 * skips any whose hash digest is already stored, sorts by time with HistoryTimeComparator, drops
 * one outdated version-update notice and saves the list with setLocalData.
 */
package me.garsavio.Common.Modules.CYAssist.history;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.garsavio.GarsavioApp.AppVersion;
import me.garsavio.Common.cache.AppVersionManager;
import me.garsavio.Common.cache.LocalDataManager;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AssistHistoryManager extends LocalDataManager<ArrayList<AssistMessage>> {
    private static final int MAX_CAPACITY = 60;

    @Override // me.garsavio.Common.cache.LocalDataManager
    protected final String getDataFileName() {
        return "AssistHistoryManager";
    }

    @Override // me.garsavio.Common.cache.LocalDataManager
    public final void getRemoteData(Context context, LocalDataManager.RemoteDataCallback callback) {
    }

    @Override // me.garsavio.Common.cache.LocalDataManager
    protected final ArrayList<AssistMessage> localDataFromString(String data) {
        ArrayList<AssistMessage> messages = new ArrayList<>();
        try {
            // Malformed text throws here and an empty list is returned; a bad entry later stops
            // the loop but keeps the newer entries already read.
            JSONArray jsonArray = new JSONArray(data);
            // Only the newest 60 entries are read, keeping their order
            for (int i = jsonArray.length() - 1; i >= 0 && i >= jsonArray.length() - 60; i--) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Reading backwards and inserting at index 0 keeps the stored order: for 100
                // entries, indices 99 down to 40 become positions 59 to 0.
                messages.add(0, (AssistMessage) new AssistMessage().fromJSONObject(jsonObject));
            }
        } catch (Exception e) {
        }
        return messages;
    }

    @Override // me.garsavio.Common.cache.LocalDataManager
    protected final String localDataToString(ArrayList<AssistMessage> messages) {
        JSONArray jsonArray = new JSONArray();
        // Only the last 60 entries are written
        int size = messages.size() - 60;
        int i = 0;
        for (AssistMessage assistMessage : messages) {
            if (i >= size) {
                i++;
                jsonArray.put(assistMessage.toJSONObject());
            } else {
                i++;
            }
        }
        return jsonArray.toString();
    }

    public final List<AssistMessage> mergeHistory(List<AssistMessage> list) {
        ArrayList history = (ArrayList) getLocalData();
        // A digest repeated within the incoming list is added once, since its first copy is in
        // history by the time the second is checked.
        for (AssistMessage assistMessage : list) {
            boolean found = false;
            Iterator iterator = history.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    if (((AssistMessage) iterator.next()).getHashDigest().equals(assistMessage.getHashDigest())) {
                        found = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!found) {
                history.add(assistMessage);
            }
        }
        Collections.sort(history, new HistoryTimeComparator(this));
        // Drop the first version-update notice that the installed version already covers
        Iterator versionIterator = history.iterator();
        while (true) {
            if (versionIterator.hasNext()) {
                AssistMessage message = (AssistMessage) versionIterator.next();
                // Versions are compared part by part as numbers, as the app's own update check does.
                // Only version-update messages have their content read.
                if (message.getType().equals("VERSION_UPDATE")
                        && AppVersionManager.compare(AppVersion.getShortAppVersion(), message.getContent().getNewVersion()) >= 0) {
                    // Breaking right after the removal keeps the live iterator from throwing
                    // ConcurrentModificationException; at most one notice is removed per merge.
                    history.remove(message);
                    break;
                }
            } else {
                break;
            }
        }
        setLocalData(history);
        return history;
    }
}
