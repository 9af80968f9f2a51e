/*
 * Turns root page updates from a DynamicContentRoot into lists of page view data for one listener.
 * fetchPages stores the listener and subscribes to the root's update event on the UI thread
 * dispatch queue. Each non-pending update is wrapped page by page through the page factory, unless
 * it equals the previous update, in which case the cached list is reused. detach clears the
 * listener and ends the subscription, so fetchPages must be called again afterwards to receive
 * updates.
 */
package ca.evtara.fiberemote.dynamiccontent;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentPageFactory;
import ca.evtara.fiberemote.dynamiccontent.viewdata.page.PageViewData;
import ca.evtara.fiberemote.ui.dynamic.DynamicContentRoot;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class DynamicContentBaseController extends BaseControllerImpl {

    private SCRATCHObservable.Token rootPagesUpdatedEventToken;

    protected DynamicContentRoot dynamicContentRoot;
    /**
     * Created once per controller, so every subscription made by fetchPages uses this same
     * callback object.
     */
    private SCRATCHObservable.Callback<PendingList<Page>> pagesListener = createPageListener();

    /**
     * The last non-pending update and, below, its wrapped list; together they let an equal update
     * skip rewrapping.
     */
    private PendingList<Page> lastRootPages;
    public List<PageViewData> lastPages;

    private PagesUpdatedListener fetchPagesListener;

    public DynamicContentBaseController( DynamicContentRoot dynamicContentRoot )
    {
        this.dynamicContentRoot = dynamicContentRoot;
    }

    public void fetchPages( PagesUpdatedListener fetchPagesListener )
    {
        this.fetchPagesListener = fetchPagesListener;
        // The token is kept so detach can end this subscription; callbacks are dispatched through
        // the shared UI thread queue.
        rootPagesUpdatedEventToken = dynamicContentRoot.getRootPagesUpdatedEvent().subscribe( pagesListener, UiThreadDispatchQueue.getSharedInstance() );
    }

    public void setFetchPagesListener( final PagesUpdatedListener fetchPagesListener )
    {
        this.fetchPagesListener = fetchPagesListener;
    }

    @Override
    public void detach()
    {
        super.detach();
        // The listener is cleared first, so a callback that still runs after detach finds it null
        // and delivers nothing.
        fetchPagesListener = null;
        if ( rootPagesUpdatedEventToken != null )
        {
            rootPagesUpdatedEventToken.unsubscribe();
        }
        rootPagesUpdatedEventToken = null;
    }


    private SCRATCHObservable.Callback<PendingList<Page>> createPageListener()
    {
        return new SCRATCHObservable.Callback<PendingList<Page>>()
        {
            @Override
            public void onEvent( SCRATCHObservable.Token subscriptionToken, final PendingList<Page> rootPages )
            {
                // Pending lists are ignored, so neither the cache nor the listener ever sees them.
                if( !rootPages.isPending() )
                {
                    List<PageViewData> pages;
                    // On the first update lastRootPages is null, and equals returns false for
                    // null, so every page is wrapped.
                    if ( rootPages.equals( lastRootPages ) )
                    {
                        pages = lastPages;
                    }
                    else
                    {
                        // A new list is built for each changed update, so a list already handed to
                        // the listener is not modified later.
                        pages = new ArrayList<>();
                        for (Page rootPage : rootPages)
                        {
                            pages.add( DynamicContentPageFactory.wrapPageViewDataFromBO( rootPage ) );
                        }

                    }

                    lastRootPages = rootPages;
                    lastPages = pages;

                    // The cache is refreshed even when no listener is set, so a later equal update
                    // can still reuse it.
                    if ( fetchPagesListener != null  )
                    {
                        fetchPagesListener.onPagesUpdated(pages);
                    }
                }
            }
        };
    }

    public interface PagesUpdatedListener
    {
        public void onPagesUpdated( List<PageViewData> pages );
    }
}
