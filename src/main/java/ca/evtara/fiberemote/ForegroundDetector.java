package ca.evtara.fiberemote;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ca.evtara.fiberemote.core.state.MobileApplicationStateService;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the core when the application comes to the foreground (its first activity starts) and
 * when it goes to the background (its last started activity stops).
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks
{
    private static ForegroundDetector instance;

    MobileApplicationStateService mobileApplicationStateService;

    /**
     * Activities started and not stopped yet.
     */
    private final Set<Activity> startedActivities = new HashSet<Activity>();

    /**
     * Runs before the core is initialized: the core's timers wait while the application is in the
     * background, and its initialization uses them. Later calls return the same detector.
     */
    public static synchronized ForegroundDetector init(FibeRemoteApplication application)
    {
        if (instance == null)
        {
            instance = new ForegroundDetector();
            // The service the application graph provides, which the core's timer factory follows.
            instance.mobileApplicationStateService = application.getAndroidPlatformSpecificImplementationsFactory().getMobileApplicationStateService();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundDetector get(FibeRemoteApplication application)
    {
        return init(application);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        if (startedActivities.add(activity) && startedActivities.size() == 1)
        {
            mobileApplicationStateService.setCurrentState(MobileApplicationStateService.State.FOREGROUND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        if (startedActivities.remove(activity) && startedActivities.isEmpty())
        {
            mobileApplicationStateService.setCurrentState(MobileApplicationStateService.State.BACKGROUND);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }
}
