/*
 * Contract for paged data sources. A pager hands out a cancelable iterator, and each call to
 * next() asks for one page, which arrives later through onNextPageReceived. Each page refers back
 * to the iterator that produced it, reports success or errors, and carries its items.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.operation.Cancelable;
import ca.evtara.fiberemote.core.operation.ScratchEvent;

import java.util.List;

public interface Pager<T>
{
    interface PageData<T>
    {
        PageDataIterator<T> pageDataIterator();

        boolean isSuccess();
        boolean hasErrors();
        List<? extends T> getItems();
    }
    
    interface PageDataIterator<T> extends Cancelable
    {
        boolean hasNext();
        
        void next();
        
        ScratchEvent<PageData<T>> onNextPageReceived();
    }
    
    PageDataIterator<T> pageDataIterator();
}
