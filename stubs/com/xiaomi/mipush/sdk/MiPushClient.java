// Stand-in for the Xiaomi MiPush SDK client (com.xiaomi.mipush.sdk.MiPushClient): push is not
// rebuilt. setAlias/subscribe only record the alias and topic (per process, in memory); no
// message ever arrives and no callback is called. getAllAlias/getAllTopic read the record back.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class MiPushClient {
    private static final Set<String> ALIASES = new LinkedHashSet<String>();
    private static final Set<String> TOPICS = new LinkedHashSet<String>();

    private MiPushClient() {}

    public static synchronized void setAlias(Context context, String alias, String category) {
        ALIASES.add(alias);
    }

    public static synchronized void subscribe(Context context, String topic, String category) {
        TOPICS.add(topic);
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<String>(ALIASES);
    }

    public static synchronized List<String> getAllTopic(Context context) {
        return new ArrayList<String>(TOPICS);
    }

    /** The app's push handler extends this; the stand-in never calls it. */
    public abstract static class MiPushClientCallback {
        private String category;

        public String getCategory() { return category; }

        public void setCategory(String category) { this.category = category; }

        public abstract void onCommandResult(String command, long resultCode, String reason, List<String> params);

        public abstract void onInitializeResult(long resultCode, String reason, String regId);

        public abstract void onReceiveMessage(String content, String alias, String topic);

        public abstract void onSubscribeResult(long resultCode, String reason, String topic);

        public abstract void onUnsubscribeResult(long resultCode, String reason, String topic);
    }
}
