package ca.evtara.fiberemote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import ca.evtara.fiberemote.core.state.MobileApplicationStateService;
import ca.evtara.fiberemote.core.state.MobileApplicationStateServiceImpl;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The application is in the foreground while at least one of its activities is started. The plain
 * Application keeps the app's own start out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundDetectorTest
{
    private final MobileApplicationStateServiceImpl stateService = new MobileApplicationStateServiceImpl();
    private final ForegroundDetector detector = new ForegroundDetector();
    private Activity first;
    private Activity second;

    @Before
    public void setUp()
    {
        detector.mobileApplicationStateService = stateService;
        first = Robolectric.buildActivity(Activity.class).get();
        second = Robolectric.buildActivity(Activity.class).get();
    }

    @Test
    public void staysInTheForegroundUntilTheLastStartedActivityStops()
    {
        detector.onActivityStarted(first);
        detector.onActivityStarted(second);
        detector.onActivityStopped(first);
        assertEquals(MobileApplicationStateService.State.FOREGROUND, lastState());

        detector.onActivityStopped(second);
        assertEquals(MobileApplicationStateService.State.BACKGROUND, lastState());
    }

    @Test
    public void ignoresTheStopOfAnActivityStartedBeforeIt()
    {
        detector.onActivityStarted(second);
        detector.onActivityStopped(first);
        assertEquals(MobileApplicationStateService.State.FOREGROUND, lastState());
    }

    private MobileApplicationStateService.State lastState()
    {
        return ((SCRATCHObservableImpl<MobileApplicationStateService.State>) stateService.onApplicationStateChanged()).getLastResult();
    }
}
