// Stand-in for Umpay Huafubao (com.umpay.huafubao.a_2), payment by China Mobile phone bill:
// payment is not rebuilt. a(Map) = start pay: no pay screen opens; on the main thread the activity
// that paid gets what the closing of the SDK's pay screen gives it, onActivityResult(5554, ...)
// with the extra "succ" false (unpaid).
package com.umpay.huafubao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Map;

public final class a_2 {
    private static final int REQUEST_CODE = 5554;

    private final Context context;

    public a_2(Context context, b_2 callback) { this.context = context; }

    public void a(Map<String, String> order) {
        final Activity activity = (Activity) context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, REQUEST_CODE, Activity.RESULT_CANCELED, new Intent().putExtra("succ", false));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
