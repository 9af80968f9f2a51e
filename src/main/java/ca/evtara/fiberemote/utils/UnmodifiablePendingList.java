/*
 * Wraps a PendingList in a read-only view. Queries, element reads and the pending flag are passed
 * to the wrapped list on every call, so the view reflects later changes made through that list.
 * Every mutator, including setIsPending, throws UnsupportedOperationException. Iterators come back
 * inside a private ListIterator wrapper that forwards cursor movement and rejects remove, set and
 * add, and subList returns a Collections.unmodifiableList view.
 */
package ca.evtara.fiberemote.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class UnmodifiablePendingList<E> implements PendingList<E>
{
    @SuppressWarnings("unchecked")
    private static final PendingList EMPTY_PENDING_LIST = new UnmodifiablePendingList<Object>(new PendingArrayList<>(true));
    @SuppressWarnings("unchecked")
    private static final PendingList EMPTY_NOT_PENDING_LIST = new UnmodifiablePendingList<Object>(new PendingArrayList<>(false));

    /**
     * Held by reference and never copied, so the view shows the list's current elements and
     * pending state. A null list is not checked here and fails on the first delegated call.
     */
    final PendingList<E> wrappedList;
    
    public UnmodifiablePendingList(PendingList<E> wrappedList)
    {
        this.wrappedList = wrappedList;
    }

    @Override
    public boolean isPending()
    {
        // Read live, so code that still holds the wrapped list can finish loading and clear the
        // flag, and this view reports the change.
        return wrappedList.isPending();
    }
    
    @Override
    public void setIsPending(boolean pending)
    {
        // Refused like every other mutation; the flag can change only through the wrapped list.
        throw new UnsupportedOperationException("Attempts to modify an unmodifiable PendingList.");
    }

    @Override
    public int size()
    {
        return wrappedList.size();
    }

    @Override
    public boolean isEmpty()
    {
        return wrappedList.isEmpty();
    }

    @Override
    public boolean contains(Object o)
    {
        return wrappedList.contains(o);
    }

    @Override
    public Iterator<E> iterator()
    {
        // Goes through listIterator so that plain for-each iteration also gets the wrapper whose
        // remove throws.
        return listIterator();
    }

    @Override
    public Object[] toArray()
    {
        return wrappedList.toArray();
    }

    @Override
    public <T> T[] toArray(T[] ts)
    {
        // The caller's array is handed to the wrapped list, which may fill it; the list's contents
        // stay unchanged.
        return wrappedList.toArray(ts);
    }

    @Override
    public boolean add(E e)
    {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public boolean remove(Object o)
    {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public boolean containsAll(Collection<?> objects)
    {
        return wrappedList.containsAll(objects);
    }

    @Override
    public boolean addAll(Collection<? extends E> ts)
    {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> ts)
    {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public boolean removeAll(Collection<?> objects)
    {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public boolean retainAll(Collection<?> objects)
    {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public void clear()
    {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public E get(int index)
    {
        return wrappedList.get(index);
    }

    @Override
    public E set(int index, E e)
    {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public void add(int index, E e)
    {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public E remove(int index)
    {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public int indexOf(Object o)
    {
        return wrappedList.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o)
    {
        return wrappedList.lastIndexOf(o);
    }

    @Override
    public ListIterator<E> listIterator()
    {
        // Each call wraps a new iterator of the wrapped list, and its cursor starts before the
        // first element.
        return new UmodifiableListIterator<E>(wrappedList.listIterator());
    }

    @Override
    public ListIterator<E> listIterator(int index)
    {
        // index is not checked here; the wrapped list's listIterator applies the usual bounds of 0
        // to size inclusive.
        return new UmodifiableListIterator<E>(wrappedList.listIterator(index));
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex)
    {
        // The result is a plain unmodifiable List, so it has no pending flag and no setIsPending.
        return Collections.unmodifiableList(wrappedList.subList(fromIndex, toIndex));
    }

    /**
     * All cursor state lives in the wrapped iterator, so nextIndex and previousIndex always match
     * what next and previous have returned.
     */
    private static class UmodifiableListIterator<E> implements ListIterator<E>
    {
        final ListIterator<E> wrappedIterator;

        public UmodifiableListIterator(ListIterator<E> wrappedIterator)
        {
            this.wrappedIterator = wrappedIterator;
        }

        @Override
        public boolean hasNext()
        {
            return wrappedIterator.hasNext();
        }

        @Override
        public E next()
        {
            return wrappedIterator.next();
        }

        @Override
        public boolean hasPrevious()
        {
            return wrappedIterator.hasPrevious();
        }

        @Override
        public E previous()
        {
            return wrappedIterator.previous();
        }

        @Override
        public int nextIndex()
        {
            return wrappedIterator.nextIndex();
        }

        @Override
        public int previousIndex()
        {
            return wrappedIterator.previousIndex();
        }

        @Override
        public void remove()
        {
            // iterator() also returns this wrapper, so this throw is what keeps removal during
            // iteration from reaching the wrapped list.
            throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
        }

        @Override
        public void set(E e)
        {
            throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
        }

        @Override
        public void add(E e)
        {
            throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
        }
    }
}
