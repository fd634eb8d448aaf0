// Stand-in for the old WeChat SDK's obfuscated request base (a_2 = BaseReq internals), as the
// in-tree c_2 names it: a() = type, a(Bundle)/b(Bundle) = to/from bundle, b() = checkArgs.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class a_2 {
    public String transaction;

    public abstract int a();

    public void a(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", a());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }

    public void b(Bundle bundle) {
        transaction = bundle.getString("_wxapi_basereq_transaction");
    }

    abstract boolean b();
}
