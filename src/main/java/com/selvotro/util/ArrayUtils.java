/*
 * Array helper that joins arrays into a new one of the first array's type.
 */
package com.selvotro.util;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public final class ArrayUtils {
    @SafeVarargs
    @SuppressWarnings("SuspiciousSystemArraycopy")
    public static <T> T[] concat(T[] first, T[]... rest) {
        int totalLength = first.length;

        for (T[] objects : rest) {
            totalLength += objects.length;
        }

        // copyOf keeps the first array's runtime component type and fills its elements. With first
        // [a,b] and rest [c],[d,e], the total is 5, and the copies start at offsets 2 and then 3.
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;

        for (T[] objects : rest) {
            System.arraycopy(objects, 0, result, offset, objects.length);
            offset += objects.length;
        }

        return result;
    }
}
