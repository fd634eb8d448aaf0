/*
 * Lets subclasses reach their Context through mContext, whose get() returns null once the Context
 * is collected. The one-argument constructor uses the calling thread's looper.
 */
package me.garsavio.Common.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 以弱引用形式保存Context的Handler
 */
public class ContextHandler extends Handler {

    protected WeakReference<Context> mContext;

    public ContextHandler(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    public ContextHandler(Context context, Looper looper) {
        super(looper);
        mContext = new WeakReference<>(context);
    }
}
