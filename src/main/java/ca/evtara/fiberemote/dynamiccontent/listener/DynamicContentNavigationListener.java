/*
 * Callback contract asking a listener to navigate to a route string.
 */
package ca.evtara.fiberemote.dynamiccontent.listener;

public interface DynamicContentNavigationListener
{
    void onNavigateToRoute(final String route);
}
