/*
 * Decorates an IndexItem with a domain id. wrapListForDomain builds a new list holding one wrapper
 * per input item, in the same order, without changing the input list; an empty input gives an
 * empty list.
 */
package ca.evtara.fiberemote.core.indexing;

import java.util.ArrayList;
import java.util.List;

public class WrappedIndexItemForDomain implements IndexItem
{
    private final IndexItem delegate;
    private String domainId;

    public WrappedIndexItemForDomain(IndexItem delegate, String domainId)
    {
        this.delegate = delegate;
        this.domainId = domainId;
    }

    public static List<IndexItem> wrapListForDomain(String domainId, List<IndexItem> indexItems)
    {
        List<IndexItem> wrappedList = new ArrayList<>();
        for (IndexItem indexItem : indexItems)
        {
            wrappedList.add(new WrappedIndexItemForDomain(indexItem, domainId));
        }
        return wrappedList;
    }

}
