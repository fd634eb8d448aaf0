// Stand-in for Umpay Huafubao (com.umpay.huafubao.a_2), payment by China Mobile phone bill:
// payment is not rebuilt. a(Map) = start pay: it opens no pay screen and answers unpaid through
// the error callback. (A paid answer is the app's own onActivityResult(5554, extra "succ"),
// which a test can call itself.)
package com.umpay.huafubao;

import android.content.Context;

import java.util.Map;

public final class a_2 {
    private static final int NOT_PAID = -1;

    private final b_2 callback;

    public a_2(Context context, b_2 callback) { this.callback = callback; }

    public void a(Map<String, String> order) {
        callback.onError(NOT_PAID, "话付宝暂不可用，未支付");
    }
}
