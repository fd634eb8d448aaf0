/*
 * Fetches the coin task list with a GET to /api/gold/info and parses the body into a
 * CoinTaskListResult. When SystemUtils.needHideSoftware reports true for the current context,
 * every INSTALL_APP task is dropped from that result.
 */
package me.garsavio.Common.Modules.CoinModule;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import me.garsavio.Common.Utility.SystemUtils;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.BaseGetRequest;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class CoinInfoRequest extends BaseGetRequest {
    public CoinInfoRequest(HttpOperation.OperationCallback paramOperationCallback) {
        super(paramOperationCallback);
    }

    public final String buildUrlQuery() {
        return "/api/gold/info";
    }

    protected final HttpOperation.OperationResult parseResponseString(Context paramContext, String paramString) {
        HttpOperation.OperationResult re = super.parseResponseString(paramContext, paramString);
        // The base parser has already filled the object from prepareResultObject, so this filter
        // edits its tasks list in place and callers receive the trimmed list. Example: tasks
        // [INSTALL_APP, INVITE_VIP] become [INVITE_VIP].
        if (SystemUtils.needHideSoftware(getContext())) {
            ArrayList l = ((CoinTaskListResult) re.getData()).tasks;
            ArrayList ringe = new ArrayList();
            Iterator t = l.iterator();
            while (t.hasNext()) {
                CoinTask task = (CoinTask) t.next();
                if ((task.attribute.equals("INSTALL_APP")))
                    ringe.add(task);
            }
            // Matches are collected first and removed in a second pass, because removing from an
            // ArrayList while its own iterator walks it throws ConcurrentModificationException.
            Iterator k = ringe.iterator();
            while (k.hasNext()) {
                CoinTask res_tem = (CoinTask) k.next();
                l.remove(res_tem);
            }
        }
        return re;
    }

    protected final JSONableObject prepareResultObject() {
        return new CoinTaskListResult();
    }
}
