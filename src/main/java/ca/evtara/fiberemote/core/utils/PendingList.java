/*
 * A List that also carries a pending flag that can be read and set.
 */
package ca.evtara.fiberemote.core.utils;

import java.util.List;

public interface PendingList<T> extends List<T> {

    boolean isPending();

    void setIsPending(boolean isPending);
}
