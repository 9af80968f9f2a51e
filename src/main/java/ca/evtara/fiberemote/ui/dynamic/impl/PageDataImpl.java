/*
 * Holds the outcome of fetching one page, together with the iterator that produced it. Each
 * factory fills either the items or the errors, or copies both from another result. Success is
 * defined only as hasErrors being false.
 */
package ca.evtara.fiberemote.ui.dynamic.impl;

import ca.evtara.fiberemote.core.epg.entity.Error;
import ca.evtara.fiberemote.core.epg.entity.FonseErrors;
import ca.evtara.fiberemote.ui.dynamic.Pager;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.Collections;
import java.util.List;

public class PageDataImpl<T> implements Pager.PageData<T>
{
    private final Pager.PageDataIterator<T> pageDataIterator;
    private List<? extends T> items;
    private List<Error> errors;

    /**
     * Private, so instances come only from the factory methods, each of which sets at most the
     * fields it needs.
     */
    private PageDataImpl(Pager.PageDataIterator<T> pageDataIterator)
    {
        this.pageDataIterator = pageDataIterator;
    }

    /**
     * The errors field is left unset, so hasErrors depends only on how isNotEmpty treats an unset
     * list.
     */
    public static <T> PageDataImpl<T> createSuccess(Pager.PageDataIterator<T> pageDataIterator, List<? extends T> items)
    {
        PageDataImpl<T> pageData = new PageDataImpl<T>(pageDataIterator);
        pageData.items = items;
        return pageData;
    }
    
    /**
     * Items are left unset, so getItems returns null for a result built here.
     */
    public static <T> PageDataImpl<T> createWithErrors(Pager.PageDataIterator<T> pageDataIterator, List<Error> errors)
    {
        PageDataImpl<T> pageData = new PageDataImpl<T>(pageDataIterator);
        pageData.errors = errors;
        return pageData;
    }

    public static <T> PageDataImpl<T> createCancelled(Pager.PageDataIterator<T> pageDataIterator)
    {
        PageDataImpl<T> pageData = new PageDataImpl<T>(pageDataIterator);
        // Cancellation is reported as an error, so a cancelled result has errors and isSuccess is
        // false.
        pageData.errors = Collections.<Error> singletonList(FonseErrors.CANCELLED_OPERATION);
        return pageData;
    }
    
    /**
     * Shares both lists with the source rather than copying them, and binds the result to a
     * different iterator.
     */
    public static <T> PageDataImpl<T> createCopy(Pager.PageDataIterator<T> pageDataIterator, PageDataImpl<T> pageDataToCopy)
    {
        PageDataImpl<T> pageData = new PageDataImpl<T>(pageDataIterator);
        pageData.items = pageDataToCopy.items;
        pageData.errors = pageDataToCopy.errors;
        return pageData;
    }

    @Override
    public Pager.PageDataIterator<T> pageDataIterator()
    {
        return pageDataIterator;
    }

    @Override
    public List<? extends T> getItems()
    {
        return items;
    }

    @Override
    public boolean hasErrors()
    {
        return SCRATCHCollectionUtils.isNotEmpty(errors);
    }

    @Override
    public boolean isSuccess()
    {
        // A result with no items and no errors still counts as a success.
        return !hasErrors();
    }

}
