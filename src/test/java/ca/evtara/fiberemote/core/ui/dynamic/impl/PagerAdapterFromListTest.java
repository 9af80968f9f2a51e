package ca.evtara.fiberemote.core.ui.dynamic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The pagers behind the panels' cells: each panel fills its own pager, which hands its cells out
 * page by page.
 */
public class PagerAdapterFromListTest
{
    private ApplicationServiceFactory previousServiceFactory;

    /**
     * The pagers run their pages on the environment's operation queue; here, one that runs them at
     * once.
     */
    @Before
    public void setUpOperationQueue()
    {
        previousServiceFactory = EnvironmentFactory.currentServiceFactory;
        EnvironmentFactory.currentServiceFactory = (ApplicationServiceFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ApplicationServiceFactory.class }, new InvocationHandler()
                {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        return method.getName().equals("provideOperationQueue") ? SCRATCHSynchronousQueue.getInstance() : null;
                    }
                });
    }

    @After
    public void restoreServiceFactory()
    {
        EnvironmentFactory.currentServiceFactory = previousServiceFactory;
    }

    @Test
    public void emptyPagersFilledByTwoPanelsKeepTheirOwnCells()
    {
        PagerAdapterFromList<String> firstPanelCells = PagerAdapterFromList.createEmpty();
        PagerAdapterFromList<String> secondPanelCells = PagerAdapterFromList.createEmpty(2);
        firstPanelCells.addAll(Arrays.asList("Gravity", "Looper"));
        secondPanelCells.add("Forever");

        assertEquals(Arrays.asList(Arrays.asList("Gravity", "Looper")), allPages(firstPanelCells));
        assertEquals(Arrays.asList(Arrays.asList("Forever")), allPages(secondPanelCells));
    }

    @Test
    public void cellsComeInPagesOfThePageSize()
    {
        PagerAdapterFromList<String> cells = PagerAdapterFromList.createEmpty(2);
        cells.addAll(Arrays.asList("a", "b", "c", "d", "e"));

        assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c", "d"), Arrays.asList("e")), allPages(cells));
    }

    @Test
    public void aDeliveredPageKeepsItsCellsWhenCellsAreAddedLater()
    {
        PagerAdapterFromList<String> cells = PagerAdapterFromList.createEmpty(2);
        cells.addAll(Arrays.asList("Gravity", "Looper"));
        final List<Pager.PageData<String>> pages = new ArrayList<Pager.PageData<String>>();
        Pager.PageDataIterator<String> iterator = cells.pageDataIterator();
        iterator.onNextPageReceived().subscribe(new SCRATCHObservable.Callback<Pager.PageData<String>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Pager.PageData<String> page)
            {
                pages.add(page);
            }
        });
        iterator.next();

        cells.add("Forever");

        assertEquals(Arrays.asList("Gravity", "Looper"), new ArrayList<String>(pages.get(0).getItems()));
    }

    private static List<List<String>> allPages(Pager<String> pager)
    {
        final List<List<String>> pages = new ArrayList<List<String>>();
        Pager.PageDataIterator<String> iterator = pager.pageDataIterator();
        iterator.onNextPageReceived().subscribe(new SCRATCHObservable.Callback<Pager.PageData<String>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Pager.PageData<String> page)
            {
                pages.add(new ArrayList<String>(page.getItems()));
            }
        });
        while (iterator.hasNext())
        {
            iterator.next();
        }
        assertFalse(iterator.hasNext());
        return pages;
    }
}
