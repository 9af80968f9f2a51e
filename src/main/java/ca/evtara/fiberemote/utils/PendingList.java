package ca.evtara.fiberemote.utils;

import java.util.List;

/**
 * A list of elements that has an additional <code>isPending</code> state that, when <code>true</code>,
 * indicates that the list is currently being populated.
 */
public interface PendingList<T> extends List<T> {

    /**
     * Returns <code>true</code> if the list is currently being populated. Note that some
     * elements may still be available even if this returns <code>true</code>.
     */
    boolean isPending();
    
    /**
     * Sets the pending state to the specified value.
     */
    void setIsPending(boolean pending);
    
}
