/*
 * Copies start up to end into a new array of the same component type. The result has length end
 * minus start, and any slots past the original's end stay null. For example, length 3, start 1 and
 * end 5 give four slots, two copied and two null.
 */
package kr.co.dalraria.global.cache;

import java.lang.reflect.Array;

/**
 * Array utilities.
 */
class ArrayUtils {
    static <T> T[] copyOfRange(T[] original, int start, int end) {
        int originalLength = original.length;
        if (start > end) {
            throw new IllegalArgumentException();
        }
        // start equal to the length is allowed and yields all nulls.
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(original.getClass().getComponentType(), resultLength);
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }
}
