/*
 * The only state is the navigation service, and the route is read from the executed cell on each
 * call, so one instance can serve many cells.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import com.dralanor.scratch.core.Validate;

/**
 * Implementation that will only navigate to route if supported.
 */
public class NavigateToRouteCellExecuteCallback implements Executable.Callback<Cell>
{
    private final NavigationService navigationService;

    public NavigateToRouteCellExecuteCallback(NavigationService navigationService)
    {
        Validate.notNull(navigationService);

        this.navigationService = navigationService;
    }

    @Override
    public void onExecute(Cell cell)
    {
        // An unsupported route is dropped without error or fallback.
        if (navigationService.supportNavigateToRoute(cell.getTargetRoute()))
        {
            navigationService.navigateToRoute(cell.getTargetRoute());
        }
    }
}
