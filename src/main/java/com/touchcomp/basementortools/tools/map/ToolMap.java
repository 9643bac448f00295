package com.touchcomp.basementortools.tools.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Operations on lists of rows (maps of column to value), as queries return them.
 */
public class ToolMap {

    private ToolMap() {
    }

    /**
     * Joins the rows of both lists, merging rows whose key columns hold the same values: the
     * merged row keeps the first row's columns and gets the sum of the sum columns (Long when
     * both values are whole numbers, else Double; a missing value counts as zero). The input
     * rows are not changed.
     */
    public static List<Map> concatAndSumMaps(List<Map> first, List<Map> second, String[] keys, String[] sumFields) {
        // The key is the list of the key columns' values, in order, compared with equals: Integer
        // 1 and Long 1 are different keys. Rows missing a key column match on null. LinkedHashMap
        // keeps the order of first appearance.
        Map<List<Object>, Map> rows = new LinkedHashMap<>();
        List<Map> all = new ArrayList<>();
        if (first != null) {
            all.addAll(first);
        }
        if (second != null) {
            all.addAll(second);
        }
        for (Map row : all) {
            List<Object> key = new ArrayList<>();
            for (String k : keys) {
                key.add(row.get(k));
            }
            Map merged = rows.get(key);
            if (merged == null) {
                // The row is copied so the sums go into the copy only. The values themselves are
                // shared with the input row.
                rows.put(key, new HashMap(row));
            } else {
                for (String f : sumFields) {
                    // A non-numeric value in a sum column throws ClassCastException. Integer 2
                    // plus Long 3 gives Long 5; 2 plus 1.5 gives Double 3.5.
                    merged.put(f, sum((Number) merged.get(f), (Number) row.get(f)));
                }
            }
        }
        return new ArrayList<>(rows.values());
    }

    private static Number sum(Number a, Number b) {
        if (a == null) {
            // One null returns the other value with its own class; both null gives null.
            return b;
        }
        if (b == null) {
            return a;
        }
        // Any other class (BigDecimal, Double, ...) is summed as double. A whole sum beyond
        // Long.MAX_VALUE wraps around.
        List<Class> whole = Arrays.asList(Long.class, Integer.class, Short.class, Byte.class);
        if (whole.contains(a.getClass()) && whole.contains(b.getClass())) {
            return a.longValue() + b.longValue();
        }
        return a.doubleValue() + b.doubleValue();
    }
}
