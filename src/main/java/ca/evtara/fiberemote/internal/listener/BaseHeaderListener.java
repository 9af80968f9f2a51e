/*
 * Receives click callbacks from the header's menu, receivers, search and filter buttons.
 */
package ca.evtara.fiberemote.internal.listener;

public interface BaseHeaderListener {
    void onMenuClick();
    void onReceiversClick();
    void onSearchClick();
    void onFilterClick();
}
