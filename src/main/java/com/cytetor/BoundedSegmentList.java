/*
 * Linked list capped at maxSize: add appends at the tail, then removes head entries until the size
 * fits, so the oldest items go first; maxSize stays writable within the package.
 */
package com.cytetor;

import java.util.LinkedList;

public final class BoundedSegmentList extends LinkedList {

    private LiveManifestManager manifest;
    int maxSize;

    public BoundedSegmentList(LiveManifestManager manager, int bUFFER_SIZE) {
        super();
        this.manifest = manager;
        this.maxSize = bUFFER_SIZE;
    }

    @Override
    public final boolean add(Object item) {
        super.add(item);
        // drop the oldest entries beyond the limit
        while (size() > this.maxSize) {
            super.remove();
        }
        return true;
    }
}
