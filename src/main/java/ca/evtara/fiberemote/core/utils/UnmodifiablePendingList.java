/*
 * Read-only view over a PendingList that keeps the PendingList type. Every query, including
 * isPending, passes through to the wrapped list, so changes made through that list show through
 * the view. Every mutator, setIsPending included, throws UnsupportedOperationException. Iterators
 * are wrapped so that navigation is forwarded but remove, set and add throw. subList returns a
 * standard unmodifiable list.
 */
package ca.evtara.fiberemote.core.utils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * {@link java.util.Collections#unmodifiableList(List)} method uses an internal package protected class
 * that only delegates calls to the {@link List} interface.
 * We cannot use that method here since we would lose the {@link PendingList} interface.
 */
public class UnmodifiablePendingList<E> implements PendingList<E>, Serializable {
    /**
     * Shared empty views over new PendingArrayLists, one pending and one not. Raw types let a
     * single instance serve every element type.
     */
    private static final PendingList EMPTY_PENDING_LIST = new UnmodifiablePendingList(new PendingArrayList(true));
    private static final PendingList EMPTY_NOT_PENDING_LIST = new UnmodifiablePendingList(new PendingArrayList(false));
    /**
     * Stored as given rather than copied, which is why the view reflects later changes to this
     * list.
     */
    final PendingList<E> wrappedList;

    /**
     * The unchecked cast works for any T because the shared instance holds no elements and every
     * mutator throws.
     */
    @SuppressWarnings("unchecked")
    public static <T> PendingList<T> emptyPendingList() {
        return (PendingList<T>) EMPTY_PENDING_LIST;
    }

    /**
     * A null list is stored as is. equals and hashCode handle null, but the other methods
     * dereference it.
     */
    public UnmodifiablePendingList(PendingList<E> wrappedList) {
        this.wrappedList = wrappedList;
    }

    @Override
    public boolean isPending() {
        return wrappedList.isPending();
    }

    /**
     * The flag can be read through the view but never changed through it.
     */
    @Override
    public void setIsPending(boolean isPending) {
        throw new UnsupportedOperationException("Attempts to modify an unmodifiable PendingList.");
    }

    @Override
    public int size() {
        return wrappedList.size();
    }

    @Override
    public boolean isEmpty() {
        return wrappedList.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return wrappedList.contains(o);
    }

    /**
     * Goes through listIterator so that remove on the returned iterator also throws.
     */
    @Override
    public Iterator<E> iterator() {
        return listIterator();
    }

    @Override
    public Object[] toArray() {
        return wrappedList.toArray();
    }

    @Override
    public <T> T[] toArray(T[] ts) {
        return wrappedList.toArray(ts);
    }

    @Override
    public boolean add(E e) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public boolean containsAll(Collection<?> objects) {
        return wrappedList.containsAll(objects);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public boolean addAll(int i, Collection<? extends E> collection) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public boolean removeAll(Collection<?> objects) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public boolean retainAll(Collection<?> objects) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public E get(int index) {
        return wrappedList.get(index);
    }

    @Override
    public E set(int i, E e) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public void add(int index, E e) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public E remove(int index) {
        throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
    }

    @Override
    public int indexOf(Object o) {
        return wrappedList.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return wrappedList.lastIndexOf(o);
    }

    /**
     * Both overloads wrap the wrapped list's iterator so that mutation through it is blocked.
     */
    @Override
    public ListIterator<E> listIterator() {
        return new UmodifiableListIterator<E>(wrappedList.listIterator());
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return new UmodifiableListIterator<E>(wrappedList.listIterator(index));
    }

    /**
     * A sub-range is a plain List with no pending flag, so the standard unmodifiable wrapper is
     * enough.
     */
    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        return Collections.unmodifiableList(wrappedList.subList(fromIndex, toIndex));
    }

    /**
     * Any non-List returns false at once, and the same instance is equal to itself.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this != o) {
            if (!(o instanceof List)) {
                return false;
            }
            List that;
            // Another wrapper is unwrapped, so two views compare by their wrapped lists. Any other
            // List is compared against the wrapped list.
            if (o.getClass() != getClass()) {
                that = (List) o;
            } else {
                that = ((UnmodifiablePendingList) o).wrappedList;
            }

            // Equal when both lists are null or when the wrapped list's equals accepts that. A
            // null wrapped list never equals a non-null one. With a PendingArrayList inside, the
            // flag is compared too: a pending wrapped [a] does not equal a plain ArrayList holding
            // [a].
            if ((wrappedList != null || that != null) && (wrappedList == null || !wrappedList.equals(that))) {
                equal = false;
            }
        }

        return equal;
    }

    /**
     * Hashes the wrapped list, or 0 for null, which matches how equals compares the wrapped list.
     */
    @Override
    public int hashCode() {
        return (wrappedList != null ? wrappedList.hashCode() : 0);
    }

    private static class UmodifiableListIterator<E> implements ListIterator<E> {

        final ListIterator<E> wrappedIterator;

        public UmodifiableListIterator(ListIterator<E> wrappedIterator) {
            this.wrappedIterator = wrappedIterator;
        }

        @Override
        public boolean hasNext() {
            return wrappedIterator.hasNext();
        }

        @Override
        public E next() {
            return wrappedIterator.next();
        }

        @Override
        public boolean hasPrevious() {
            return wrappedIterator.hasPrevious();
        }

        @Override
        public E previous() {
            return wrappedIterator.previous();
        }

        @Override
        public int nextIndex() {
            return wrappedIterator.nextIndex();
        }

        @Override
        public int previousIndex() {
            return wrappedIterator.previousIndex();
        }

        /**
         * remove, set and add throw; every other call is forwarded to the wrapped iterator.
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
        }

        @Override
        public void set(E e) {
            throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
        }

        @Override
        public void add(E e) {
            throw new UnsupportedOperationException("Attempted to modify an unmodifiable PendingList.");
        }

    }
}
