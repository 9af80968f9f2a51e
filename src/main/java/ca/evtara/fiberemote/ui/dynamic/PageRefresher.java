/*
 * Contract for a registry of refresh actions keyed by an object, plus one call that runs them all.
 */
package ca.evtara.fiberemote.ui.dynamic;

public interface PageRefresher
{
    void addRefreshAction(Object key, RefreshAction refreshAction);
    
    void refresh();
    
    public interface RefreshAction
    {
        void execute();
    }
}
