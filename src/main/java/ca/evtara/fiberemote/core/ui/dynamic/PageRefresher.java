/*
 * Accepts refresh actions, each added together with a parameter, and exposes a refresh call.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

public interface PageRefresher {

    interface RefreshAction {
        void execute();
    }
    
    void addRefreshAction(RefreshAction action, Object parameter);
    
    void refresh();
}
