/*
 * Builds a mutable HashSet from varargs values.
 */
package com.selvotro.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SetUtils {
    @SafeVarargs
    public static <T> Set<T> newSet(T... values) {
        // Duplicates collapse and the set keeps no order.
        final Set<T> set = new HashSet<>();
        Collections.addAll(set, values);
        return set;
    }
}
