/*
 * Holder class whose only member is a nested subclass named a_2.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class c_2
{
	/**
	 * The Bundle constructor passes its bundle to b(Bundle), which, like a(Bundle), only calls the
	 * superclass. a() returns 3 and b() returns true.
	 */
	public static final class a_2 extends com.tencent.mm.sdk.openapi.a_2
    {
        public a_2()
        {
        }

        public a_2(Bundle bundle)
        {
            b(bundle);
        }

        @Override
        public final int a()
        {
            return 3;
        }

        @Override
        public final void a(Bundle bundle)
        {
            super.a(bundle);
        }

        @Override
        public final void b(Bundle bundle)
        {
            super.b(bundle);
        }

        @Override
        final boolean b()
        {
            return true;
        }
    }

}
