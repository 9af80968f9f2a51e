package com.cytetor;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the (rate group, count) entries of a roll most frequent first; groups of equal count keep
 * the order of their names, so the same roll always picks the same group.
 */
final class FrequencyComparator implements Comparator {
    /**
     * The roll whose rate groups are counted; the order depends on the counts alone.
     */
    FrequencyComparator(RollResponse roll) {
    }

    @Override
    public final int compare(Object first, Object second) {
        Map.Entry a = (Map.Entry) first;
        Map.Entry b = (Map.Entry) second;
        int byCount = ((Integer) b.getValue()).compareTo((Integer) a.getValue());
        return byCount != 0 ? byCount : ((String) a.getKey()).compareTo((String) b.getKey());
    }
}
