/*
 * Gives each thread its own lazily created "MM/dd" SimpleDateFormat, because one instance must not
 * be shared across threads.
 */
package me.garsavio.Common.Utility;

import java.text.SimpleDateFormat;

final class MmDdThreadLocal
extends ThreadLocal {
    @Override
    protected final Object initialValue() {
        return new SimpleDateFormat("MM/dd");
    }
}
