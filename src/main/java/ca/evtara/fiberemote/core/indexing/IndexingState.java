/*
 * Bookkeeping for indexing: which domain ids are known, the last applied reference hash, and the
 * delay before the next indexing run.
 */
package ca.evtara.fiberemote.core.indexing;

import java.util.Set;

public interface IndexingState {

    Set<String> getKnownIndexDomains();
    void addKnownIndexDomain(String domainId);
    void reset();
    void removeKnownDomain(String domainId);
    int getDelayInMsBeforeNextIndexing(String receiveReferenceHash);
    boolean shouldRemoveAllIndexedDataBeforeIndexing();
    void setReferenceHash(String appliedReferenceHash);
}
