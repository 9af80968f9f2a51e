package ca.evtara.fiberemote.core.route;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.strategy.RouteStrategy;

import com.dralanor.scratch.core.Validate;

/**
 * Utility class which return an Executing that will navigate to the provided route.
 *
 * @see {@link NavigateToRouteExecutableCallbackFactory.NavigateToRouteExecutable}
 */
public class NavigateToRouteExecutableCallbackFactory<T> implements ExecutableCallbackFactory<T>
{
    private final NavigationService navigationService;
    private final RouteStrategy<T> routeStrategy;

    /**
     * Both dependencies are checked for null here, so a bad factory fails at construction rather
     * than when a callback runs.
     */
    public NavigateToRouteExecutableCallbackFactory(NavigationService navigationService, RouteStrategy<T> routeStrategy)
    {
        this.navigationService = Validate.notNull(navigationService);
        this.routeStrategy = Validate.notNull(routeStrategy);
    }

    @Override
    public Executable.Callback createCallback(T object)
    {
        // The route is computed now, when the callback is created, not each time it executes.
        final Route route = this.routeStrategy.getRoute(object);
        return new NavigateToRouteExecutable(this.navigationService, route);
    }

    /**
     * This is an Callback that will navigate to a provided route when it's onExecute method is called.
     */
    public static class NavigateToRouteExecutable implements Executable.Callback
    {
        private final NavigationService navigationService;
        private final Route route;

        public NavigateToRouteExecutable(NavigationService navigationService, Route route)
        {
            this.navigationService = navigationService;
            this.route = route;
        }

        /**
         * The sender is ignored; every execution navigates to the same route.
         */
        @Override
        public void onExecute(Executable sender)
        {
            this.navigationService.navigateToRoute(this.route);
        }
    }
}
