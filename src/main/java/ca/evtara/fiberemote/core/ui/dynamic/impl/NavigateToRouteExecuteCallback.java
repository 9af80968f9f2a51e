/*
 * Navigates to a route fixed at construction whenever it is executed; the Cell argument is
 * ignored, so one instance always goes to the same place.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import com.dralanor.scratch.core.Validate;

public class NavigateToRouteExecuteCallback implements Executable.Callback<Cell>
{
    private final String route;
    private final NavigationService navigationService;

    public NavigateToRouteExecuteCallback(String route, NavigationService navigationService)
    {
        Validate.notNull(navigationService);
        this.route = route;
        this.navigationService = navigationService;
    }

    @Override
    public void onExecute(Cell cell)
    {
        // An unsupported route makes the call a silent no-op.
        if (navigationService.supportNavigateToRoute(route))
        {
            navigationService.navigateToRoute(route);
        }
    }
}
