/*
 * An ArrayList with a flag that says whether the list is still being filled. Any add or addAll
 * clears the flag, so a pending list stops being pending once content arrives or setIsPending is
 * called. Removals leave the flag as it is.
 */
package ca.evtara.fiberemote.utils;

import java.util.ArrayList;
import java.util.Collection;

public class PendingArrayList<T> extends ArrayList<T> implements PendingList<T>
{
    private boolean isPending = true;

    public PendingArrayList()
    {
        super();
    }

    public PendingArrayList(Collection<? extends T> collection)
    {
        super(collection);
        // A list built from an existing collection counts as already filled, even if that
        // collection is empty.
        isPending = false;
    }

    public PendingArrayList(boolean isPending)
    {
        this.isPending = isPending;
    }

    @Override
    public boolean isPending()
    {
        return isPending;
    }

    @Override
    public void setIsPending(boolean pending)
    {
        isPending = pending;
    }

    @Override
    public boolean add(T t)
    {
        boolean added = super.add(t);
        isPending = false;
        return added;
    }

    @Override
    public void add(int index, T element)
    {
        super.add(index, element);
        isPending = false;
    }

    @Override
    public boolean addAll(Collection<? extends T> c)
    {
        // Cleared before delegating, so adding even an empty collection marks the list as no
        // longer pending.
        isPending = false;
        return super.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c)
    {
        isPending = false;
        return super.addAll(index, c);
    }

    /**
     * Gives an empty list that is not pending, meaning it finished loading with no elements;
     * classType only fixes T and is never read.
     */
    public static <T> PendingList<T> createEmpty(Class<T> classType)
    {
        PendingList<T> list = new PendingArrayList<T>();
        list.setIsPending(false);
        return list;
    }
}
