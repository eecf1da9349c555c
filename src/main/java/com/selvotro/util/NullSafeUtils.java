/*
 * Runs a consumer only when the value is non-null.
 */
package com.selvotro.util;

import com.selvotro.common.function.Consumer;

public final class NullSafeUtils {
    public static <T> void acceptIfNotNull(T t, Consumer<T> consumer) {
        if (t != null) {
            consumer.accept(t);
        }
    }
}
