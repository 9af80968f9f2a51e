package ca.evtara.fiberemote;

import static org.junit.Assert.assertEquals;

import ca.evtara.fiberemote.admin.FileSystemDebugActivity;
import ca.evtara.fiberemote.boot.BootstrapActivity;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The core learns that the application came to the foreground when one of its screens starts, that
 * it went to the background when its last started screen stops, and that it is back when another
 * starts.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class ForegroundDetectorAppTest
{
    @Test
    public void followsTheStartAndStopOfTheScreens() throws Exception
    {
        ActivityController<BootstrapActivity> launcher = AppUnderTest.startFromLauncher();
        MobileApplicationStateService stateService = AppUnderTest.awaitInitialization().get(MobileApplicationStateService.class);
        SCRATCHObservableImpl<MobileApplicationStateService.State> states =
                (SCRATCHObservableImpl<MobileApplicationStateService.State>) stateService.onApplicationStateChanged();
        assertEquals(MobileApplicationStateService.State.FOREGROUND, states.getLastResult());

        launcher.pause().stop();
        assertEquals(MobileApplicationStateService.State.BACKGROUND, states.getLastResult());

        Robolectric.buildActivity(FileSystemDebugActivity.class).setup();
        assertEquals(MobileApplicationStateService.State.FOREGROUND, states.getLastResult());
    }
}
