/*
 * Base activity that wires shared behaviour into the lifecycle. onCreate injects fields from the
 * application object graph, fixes phones to portrait and dispatches any deep-link URI as a Route.
 * onResume attaches the registered Attachables, refreshes the environment notification and
 * registers the route handlers on the Otto bus; onPause reverses each of these. Every
 * setContentView variant binds ButterKnife views after the layout is set.
 */
package ca.evtara.fiberemote.internal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.admin.EnvironmentNotificationService;
import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.main.route.RouteHandler;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

import com.dralanor.scratch.core.http.SCRATCHUri;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseAppCompatActivity extends AppCompatActivity implements BaseActivity
{
    /**
     * The application's own graph, not a separate per-activity graph.
     */
    protected ObjectGraph activityGraph;
    /**
     * Emptied in onDestroy; routeHandlers is kept.
     */
    private List<Attachable> controllers = new ArrayList<Attachable>();
    private List<RouteHandler> routeHandlers = new ArrayList<RouteHandler>();

    @Inject
    EnvironmentNotificationService environmentNotificationService;

    @Inject
    Bus bus;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context so Calligraphy can apply its fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        activityGraph = FibeRemoteApplication.getInstance().getApplicationGraph();
        // Runs before super.onCreate, so bus and environmentNotificationService are set before any
        // later lifecycle code uses them.
        activityGraph.inject(this);

        lockOrientation();
        super.onCreate(savedInstanceState);

        // Handling route from deep link
        Uri data = getIntent().getData();
        // Only a launch intent that carries a URI is routed. If no handler accepts it,
        // handleRoute's false result is ignored and the link is dropped.
        if(data != null)
        {
            handleRoute(new Route(SCRATCHUri.createFromString(data.toString())));
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        for (Attachable baseController : controllers)
        {
            // Every registered Attachable is attached on each resume and detached on each pause,
            // in registration order.
            baseController.attach();
        }

        environmentNotificationService.updateNotification();

        // Handlers are on the bus only between onResume and onPause, so they receive events only
        // while the activity is in the foreground.
        for(RouteHandler handler : routeHandlers)
        {
            getEventBus().register(handler);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        for (Attachable baseController : controllers)
        {
            baseController.detach();
        }

        environmentNotificationService.removeNotification();

        for(RouteHandler handler : routeHandlers)
        {
            getEventBus().unregister(handler);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Bound after super sets the layout, so the views ButterKnife looks up exist.
        ButterKnife.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.inject(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.inject(this);
    }

    @Override
    public void inject(Object instance) {
        // Lets fragments and views be injected from the same application graph.
        activityGraph.inject(instance);
    }

    protected void lockOrientation()
    {
        // Tablets keep free rotation; other devices are held in portrait.
        if (!FibeLayoutUtil.isTablet(this))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The first matching handler wins. A route no handler accepts is ignored, and false is
     * returned.
     */
    protected boolean handleRoute(Route route)
    {
        for(RouteHandler handler : routeHandlers)
        {
            if(handler.canHandleRoute(route))
            {
                handler.navigateToRoute(route);
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as handleRoute, but only tests and does not navigate.
     */
    protected boolean canHandleRoute(Route route)
    {
        for (RouteHandler handler : routeHandlers)
        {
            if (handler.canHandleRoute(route))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Handlers registered before onCreate also receive the route of a deep link.
     */
    protected void registerRouteHandler(RouteHandler routeHandler)
    {
        routeHandlers.add(routeHandler);
    }

    /**
     * The attachable is attached while this activity is resumed.
     */
    protected void registerAttachable(Attachable attachable)
    {
        controllers.add(attachable);
    }

    @Override
    public Bus getEventBus() {
        return bus;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only the attachables are released here; route handlers stay registered in the list.
        controllers.clear();
    }
}
