/*
 * Result of fetching one page from a Pager. It carries the iterator that produced it, plus either
 * items or errors. The constructor is private, so instances come only from the static factories.
 * createSuccess has an empty error list, and the error factories have an empty item list.
 * isSuccess is simply the absence of errors, so a cancellation also counts as a failure.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.FonseErrors;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;
import java.util.List;

public class PageDataImpl<T> implements Pager.PageData<T>
{

    private final Pager.PageDataIterator<T> pageDataIterator;
    private final List<? extends T> items;
    private final List<Error> errors;

    private PageDataImpl(Pager.PageDataIterator<T> pageDataIterator, List<? extends T> items, List<Error> errors)
    {
        this.pageDataIterator = pageDataIterator;
        this.items = items;
        this.errors = errors;
    }

    public static <T> PageDataImpl<T> createSuccess(Pager.PageDataIterator<T> pageDataIterator, List<? extends T> items)
    {
        // An empty error list makes hasErrors false, so this result reports success.
        return new PageDataImpl<T>(pageDataIterator, items, Collections.<Error>emptyList());
    }

    public static <T> PageDataImpl<T> createWithErrors(Pager.PageDataIterator<T> pageDataIterator, List<Error> errors)
    {
        return new PageDataImpl<T>(pageDataIterator, Collections.<T>emptyList(), errors);
    }

    public static <T> PageDataImpl<T> createWithScratchOperationErrors(Pager.PageDataIterator<T> pageDataIterator, List<SCRATCHOperationError> errors)
    {
        // SCRATCH operation errors are converted to the app's Error type before being stored.
        return new PageDataImpl<T>(pageDataIterator, Collections.<T>emptyList(), Error.fromScratchOperationErrors(errors));
    }

    public static <T> PageDataImpl<T> createCancelled(Pager.PageDataIterator<T> pageDataIterator)
    {
        // Cancellation is stored as the CANCELLED_OPERATION error, so listeners see a failed page
        // with no items rather than an empty success.
        return new PageDataImpl<T>(pageDataIterator, Collections.<T>emptyList(), FonseErrors.CANCELLED_OPERATION.asList());
    }

    public static <T> PageDataImpl<T> createCopy(Pager.PageDataIterator<T> pageDataIterator, PageDataImpl<T> pageDataToCopy)
    {
        // Re-attaches an existing result to another iterator. The same items and errors lists are
        // shared, not copied.
        return new PageDataImpl<T>(pageDataIterator, pageDataToCopy.items, pageDataToCopy.errors);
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
        return !hasErrors();
    }
}
