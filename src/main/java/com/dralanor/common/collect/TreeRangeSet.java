/*
 * Keeps closed ranges in a tree map keyed by lower bound, so the one neighbour that can overlap a
 * point is found with lowerEntry or floorEntry. add widens the new range over the neighbours it
 * touches and swaps the absorbed entries for one merged range; remove trims or splits neighbours,
 * then drops entries starting inside the removed span. Single-range writes go through
 * replaceRangeWithSameLowerBound, which deletes instead of storing a range whose bounds are equal.
 */
package com.dralanor.common.collect;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class TreeRangeSet<C extends Comparable> extends AbstractRangeSet<C> {
    final NavigableMap<C, Range<C>> rangesByLowerBound;

    public static <C extends Comparable> TreeRangeSet<C> create() {
        return new TreeRangeSet<C>(new TreeMap<C, Range<C>>());
    }

    private TreeRangeSet(NavigableMap<C, Range<C>> rangesByLowerCut) {
        this.rangesByLowerBound = rangesByLowerCut;
    }

    @Override
    public void add(Range<C> rangeToAdd) {
        if (rangeToAdd == null) {
            throw new NullPointerException();
        }

        if (!rangeToAdd.isEmpty()) {
            C lbToAdd = rangeToAdd.getLowerBound();
            C ubToAdd = rangeToAdd.getUpperBound();

            // Extends the new range left when the range starting just below it reaches its lower
            // bound; holding [1,5] and adding [3,8] makes lbToAdd 1.
            Map.Entry<C, Range<C>> entryBelowLB = rangesByLowerBound.lowerEntry(lbToAdd);

            if (entryBelowLB != null) {
                Range<C> rangeBelowLB = entryBelowLB.getValue();

                if (rangeBelowLB.getUpperBound().compareTo(lbToAdd) >= 0) {
                    if (rangeBelowLB.getUpperBound().compareTo(ubToAdd) >= 0) {
                        ubToAdd = rangeBelowLB.getUpperBound();
                    }

                    lbToAdd = rangeBelowLB.getLowerBound();
                }
            }

            // If the last range starting at or before the new upper bound runs further, the merged
            // range takes its end; holding [8,10] and adding [3,8] makes ubToAdd 10.
            Map.Entry<C, Range<C>> entryBelowUB = rangesByLowerBound.floorEntry(ubToAdd);

            if (entryBelowUB != null) {
                Range<C> rangeBelowUB = entryBelowUB.getValue();

                if (rangeBelowUB.getUpperBound().compareTo(ubToAdd) >= 0) {
                    ubToAdd = rangeBelowUB.getUpperBound();
                }
            }

            // subMap excludes its upper key, so this clears entries from lbToAdd up to but not
            // including ubToAdd before the merged range is stored under lbToAdd.
            rangesByLowerBound.subMap(lbToAdd, ubToAdd).clear();

            replaceRangeWithSameLowerBound(Range.closed(lbToAdd, ubToAdd));
        }
    }

    @Override
    public void remove(Range<C> rangeToRemove) {
        if (rangeToRemove == null) {
            throw new NullPointerException();
        }

        if (!rangeToRemove.isEmpty()) {
            // Splits a range starting below the removed span: holding [1,10] and removing [3,5]
            // stores [5,10] and then shrinks key 1 to [1,3].
            Map.Entry<C, Range<C>> entryBelowLB = rangesByLowerBound.lowerEntry(rangeToRemove.getLowerBound());

            if (entryBelowLB != null) {
                Range<C> rangeBelowLB = entryBelowLB.getValue();

                if (rangeBelowLB.getUpperBound().compareTo(rangeToRemove.getLowerBound()) >= 0) {
                    if (rangeBelowLB.getUpperBound().compareTo(rangeToRemove.getUpperBound()) >= 0) {
                        replaceRangeWithSameLowerBound(Range.closed(rangeToRemove.getUpperBound(), rangeBelowLB.getUpperBound()));
                    }

                    replaceRangeWithSameLowerBound(Range.closed(rangeBelowLB.getLowerBound(), rangeToRemove.getLowerBound()));
                }
            }

            Map.Entry<C, Range<C>> entryBelowUB = rangesByLowerBound.floorEntry(rangeToRemove.getUpperBound());

            if (entryBelowUB != null) {
                Range<C> rangeBelowUB = entryBelowUB.getValue();

                if (rangeBelowUB.getUpperBound().compareTo(rangeToRemove.getUpperBound()) >= 0) {
                    replaceRangeWithSameLowerBound(Range.closed(rangeToRemove.getUpperBound(), rangeBelowUB.getUpperBound()));
                }
            }

            // Clears keys from the removed lower bound up to but not including its upper bound;
            // the pieces stored above are keyed outside that span.
            rangesByLowerBound.subMap(rangeToRemove.getLowerBound(), rangeToRemove.getUpperBound()).clear();
        }
    }

    @Override
    public boolean encloses(Range<C> rangeToCheck) {
        if (rangeToCheck == null) {
            throw new NullPointerException();
        }

        // Only the single range starting at or before the checked lower bound is tested, so two
        // stored ranges that together cover the check are not combined.
        Map.Entry<C, Range<C>> floorEntry = rangesByLowerBound.floorEntry(rangeToCheck.getLowerBound());
        return floorEntry != null && floorEntry.getValue().encloses(rangeToCheck);
    }

    private void replaceRangeWithSameLowerBound(Range<C> range) {
        if (range.isEmpty()) {
            rangesByLowerBound.remove(range.getLowerBound());
        } else {
            rangesByLowerBound.put(range.getLowerBound(), range);
        }
    }
}
