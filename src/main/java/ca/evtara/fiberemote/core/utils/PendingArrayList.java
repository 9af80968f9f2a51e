/*
 * An ArrayList that carries a pending flag alongside its elements. The no-argument constructor
 * starts pending and the copying constructor starts not pending. Every add or addAll clears the
 * flag, and removals leave it unchanged. equals and hashCode take the flag into account, so two
 * lists with the same elements differ when only one is pending.
 */
package ca.evtara.fiberemote.core.utils;

import java.util.ArrayList;
import java.util.Collection;

public class PendingArrayList<T> extends ArrayList<T> implements PendingList<T> {

    private boolean isPending;

    public PendingArrayList() {
        isPending = true;
    }

    public PendingArrayList(Collection<? extends T> collection) {
        super(collection);
        isPending = false;
    }

    public PendingArrayList(boolean isPending) {
        this.isPending = isPending;
    }

    @Override
    public boolean isPending() {
        return isPending;
    }

    @Override
    public void setIsPending(boolean isPending) {
        this.isPending = isPending;
    }
    
    @Override
    public boolean add(T t) {
        boolean added = super.add(t);
        isPending = false;
        return added;        
    }

    @Override
    public void add(int index, T element) {
        super.add(index, element);
        isPending = false;
    }

    @Override
    public boolean addAll(Collection<? extends T> c)
    {
        // Cleared before delegating, so an empty collection still clears the flag, and so does an
        // addAll whose index is out of range.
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
     * Starts pending and then clears the flag, so the result is empty and isPending() returns
     * false.
     */
    static public <T> PendingList<T> createEmpty(Class<T> classType)
    {
        PendingArrayList<T> list = new PendingArrayList<T>();
        list.setIsPending(false);
        return list;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = true;

        if (this != o) {
            if (!super.equals(o)) {
                equal = false;
            } else {
                // A List that is not a PendingList counts as not pending, so it equals this list
                // only when this list is not pending.
                boolean thatIsPending = false;
                if (o instanceof PendingList) {
                    PendingList<?> that = (PendingList<?>) o;
                    thatIsPending = (that.isPending());
                }

                if (isPending != thatIsPending) {
                    equal = false;
                }
            }
        }

        return equal;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (isPending ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PendingArrayList{" +
                "isPending=" + isPending +
                "} ";
    }
}
