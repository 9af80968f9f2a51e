/*
 * Keeps refresh actions keyed by an arbitrary object and runs all of them on refresh.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;

import java.util.HashMap;
import java.util.Map;

public class PageRefresherImpl implements PageRefresher
{
    private final Map<Object, RefreshAction> actions;

    public PageRefresherImpl()
    {
        actions = new HashMap<Object, RefreshAction>();
    }

    @Override
    public void refresh()
    {
        // The actions come from a HashMap, so the order in which they run is unspecified.
        for (RefreshAction action : actions.values())
        {
            action.execute();
        }
    }

    @Override
    public void addRefreshAction(RefreshAction refreshAction, Object key)
    {
        // A second action with the same key replaces the first instead of being added beside it.
        actions.put(key, refreshAction);
    }

}
