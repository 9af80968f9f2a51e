/*
 * Refresher backed by a HashMap. Registering under a key that already exists replaces the earlier
 * action.
 */
package ca.evtara.fiberemote.ui.dynamic;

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
        // Runs each registered action once, in HashMap iteration order, which follows no set
        // sequence.
        for (RefreshAction action : actions.values())
        {
            action.execute();
        }
    }

    @Override
    public void addRefreshAction(Object key, RefreshAction refreshAction)
    {
        actions.put(key, refreshAction);
    }

}
