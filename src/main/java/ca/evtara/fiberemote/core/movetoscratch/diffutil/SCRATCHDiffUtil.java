package ca.evtara.fiberemote.core.movetoscratch.diffutil;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the updates that turn an old list into a new one, for a list view to animate.
 * <p>
 * Items are matched by {@link Callback#areItemsTheSame} along a longest common subsequence; the
 * unmatched old items are reported removed, the unmatched new ones inserted, and the matched ones
 * whose contents differ ({@link Callback#areContentsTheSame}) changed. Moves are reported as a
 * removal and an insertion. The comparison table takes old size x new size ints, which suits
 * lists of screen elements.
 */
public class SCRATCHDiffUtil
{
    private SCRATCHDiffUtil()
    {
    }

    /**
     * Compares the two lists the callback describes. The callback is only used during this call.
     */
    public static DiffResult calculateDiff(Callback callback)
    {
        int oldSize = callback.getOldListSize();
        int newSize = callback.getNewListSize();

        // commonLength[i][j]: length of the longest common subsequence of old[i..] and new[j..]
        int[][] commonLength = new int[oldSize + 1][newSize + 1];
        for (int i = oldSize - 1; i >= 0; i--)
        {
            for (int j = newSize - 1; j >= 0; j--)
            {
                int skipOne = Math.max(commonLength[i + 1][j], commonLength[i][j + 1]);
                commonLength[i][j] = callback.areItemsTheSame(i, j) ? Math.max(skipOne, commonLength[i + 1][j + 1] + 1) : skipOne;
            }
        }

        List<int[]> matches = new ArrayList<int[]>();
        int i = 0;
        int j = 0;
        while (i < oldSize && j < newSize)
        {
            if (commonLength[i][j] == commonLength[i + 1][j + 1] + 1 && callback.areItemsTheSame(i, j))
            {
                matches.add(new int[]{i, j, callback.areContentsTheSame(i, j) ? 1 : 0});
                i++;
                j++;
            }
            else if (commonLength[i + 1][j] >= commonLength[i][j + 1])
            {
                i++;
            }
            else
            {
                j++;
            }
        }
        return new DiffResult(oldSize, newSize, matches);
    }

    /**
     * Describes the two lists to compare, by position.
     */
    public abstract static class Callback
    {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        /**
         * Whether the two positions hold the same item (usually: the same id).
         */
        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        /**
         * For two positions that hold the same item, whether it shows the same data.
         */
        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    /**
     * The outcome of {@link #calculateDiff(Callback)}.
     */
    public static class DiffResult
    {
        private final int oldSize;
        private final int newSize;
        /**
         * {old position, new position, 1 when the contents are the same else 0}, in list order.
         */
        private final List<int[]> matches;

        DiffResult(int oldSize, int newSize, List<int[]> matches)
        {
            this.oldSize = oldSize;
            this.newSize = newSize;
            this.matches = matches;
        }

        /**
         * Reports the updates from the end of the list to its start, so that each position is
         * already right once the updates reported before it are applied.
         */
        public void dispatchUpdatesTo(SCRATCHListUpdateCallback updateCallback)
        {
            int oldEnd = oldSize;
            int newEnd = newSize;
            for (int index = matches.size() - 1; index >= -1; index--)
            {
                int[] match = index >= 0 ? matches.get(index) : new int[]{-1, -1, 1};
                int removedCount = oldEnd - match[0] - 1;
                int insertedCount = newEnd - match[1] - 1;
                if (removedCount > 0)
                {
                    updateCallback.onRemoved(match[0] + 1, removedCount);
                }
                if (insertedCount > 0)
                {
                    updateCallback.onInserted(match[0] + 1, insertedCount);
                }
                if (match[2] == 0)
                {
                    updateCallback.onChanged(match[0], 1, null);
                }
                oldEnd = match[0];
                newEnd = match[1];
            }
        }
    }
}
