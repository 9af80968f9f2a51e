package ca.evtara.fiberemote.core.movetoscratch.diffutil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SCRATCHDiffUtilTest
{
    /**
     * Items are "id:content"; the same id is the same item.
     */
    private static SCRATCHDiffUtil.DiffResult diff(final List<String> oldList, final List<String> newList)
    {
        return SCRATCHDiffUtil.calculateDiff(new SCRATCHDiffUtil.Callback()
        {
            @Override
            public int getOldListSize()
            {
                return oldList.size();
            }

            @Override
            public int getNewListSize()
            {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
            {
                return oldList.get(oldItemPosition).split(":")[0].equals(newList.get(newItemPosition).split(":")[0]);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
            {
                return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
            }
        });
    }

    /**
     * Replays the updates on a copy of the old list, as a list view does: inserted positions hold
     * "?" and changed items "*".
     */
    private static List<String> apply(List<String> oldList, SCRATCHDiffUtil.DiffResult result)
    {
        final List<String> list = new ArrayList<String>(oldList);
        result.dispatchUpdatesTo(new SCRATCHListUpdateCallback()
        {
            @Override
            public void onInserted(int position, int count)
            {
                for (int i = 0; i < count; i++)
                {
                    list.add(position, "?");
                }
            }

            @Override
            public void onRemoved(int position, int count)
            {
                for (int i = 0; i < count; i++)
                {
                    list.remove(position);
                }
            }

            @Override
            public void onMoved(int fromPosition, int toPosition)
            {
                list.add(toPosition, list.remove(fromPosition));
            }

            @Override
            public void onChanged(int position, int count, Object payload)
            {
                for (int i = 0; i < count; i++)
                {
                    list.set(position + i, "*");
                }
            }
        });
        return list;
    }

    @Test
    public void updatesTurnTheOldListIntoTheNewOne()
    {
        List<String> oldList = Arrays.asList("a:1", "b:1", "c:1", "d:1", "e:1");
        List<String> newList = Arrays.asList("x:1", "a:1", "c:1", "e:1", "d:1", "y:1");

        List<String> result = apply(oldList, diff(oldList, newList));

        // Every kept item lands where the new list has it, the rest are insertions, and as many
        // items as possible are kept (a, c and one of d or e).
        assertEquals(newList.size(), result.size());
        int keptCount = 0;
        for (int i = 0; i < newList.size(); i++)
        {
            if (!"?".equals(result.get(i)))
            {
                assertEquals("position " + i, newList.get(i), result.get(i));
                keptCount++;
            }
        }
        assertEquals(3, keptCount);
    }

    @Test
    public void sameItemWithOtherContentIsReportedChangedInPlace()
    {
        List<String> oldList = Arrays.asList("a:1", "b:1", "c:1");
        List<String> newList = Arrays.asList("a:1", "b:2", "c:1");

        assertEquals(Arrays.asList("a:1", "*", "c:1"), apply(oldList, diff(oldList, newList)));
    }
}
