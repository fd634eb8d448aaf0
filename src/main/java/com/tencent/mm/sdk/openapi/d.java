/*
 * Interface declaring six abstract methods: four overloads of a, plus b and c.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface d
{
    public abstract boolean a();

    public abstract boolean a(Intent intent, e handler);

    public abstract boolean a(a_2 request);

    public abstract boolean a(String s);

    public abstract boolean b();

    public abstract int c();
}
