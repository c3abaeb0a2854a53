package com.lorvatia.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Splits the list into consecutive batches of at most {@code size} items
     * (callers print a receipt bitmap per batch).
     */
    public static <T> List<List<T>> averageAssign(List<T> source, int size) {
        List<List<T>> result = new ArrayList<>();
        if (isEmpty(source)) {
            return result;
        }
        if (size <= 0) {
            result.add(new ArrayList<>(source));
            return result;
        }
        for (int i = 0; i < source.size(); i += size) {
            result.add(new ArrayList<>(source.subList(i, Math.min(i + size, source.size()))));
        }
        return result;
    }
}
