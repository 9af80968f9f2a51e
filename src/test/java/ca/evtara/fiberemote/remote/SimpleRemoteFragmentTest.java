package ca.evtara.fiberemote.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SettingsJobsDriver;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.core.stb.FixtureStbAndTuningService;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.main.SettingsActivity;
import ca.evtara.fiberemote.remote.fragments.SimpleRemoteKeypadFragment;
import ca.evtara.fiberemote.remote.fragments.SimpleRemoteNavigationFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The simple remote opens on its keypad and offers the navigation keys of the receiver in use; the
 * keys the user taps go through the remote's controller to the app's set-top-box service, and Close
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
@Config(shadows = SimpleRemoteFragmentTest.KeysReachingTheReceiver.class, instrumentedPackages = "ca.evtara.fiberemote.core.stb")
public class SimpleRemoteFragmentTest
{
    @Test
    public void offersTheKeypadAndTheNavigationKeysOfTheReceiver()
    {
        SettingsJobsDriver driver = new SettingsJobsDriver().start();
        SettingsActivity settings = driver.open(SettingsActivity.class, SettingsActivity.newIntent(driver.application(), null));
        settings.loadSimpleRemote(SimpleRemotePurpose.BASIC_NAVIGATION);
        driver.run(10);
        SimpleRemoteFragment remote = (SimpleRemoteFragment) settings.getSupportFragmentManager().findFragmentByTag("TAG_SIMPLE_REMOTE");
        View keypad = SettingsJobsDriver.page(remote, SimpleRemoteKeypadFragment.class);
        List<String> keys = AppUnderTest.texts(keypad);
        assertEquals("[Keypad, Use this keypad to change the channel on your TV., 1, 2, 3, 4, 5, 6, 7, 8, 9, 0]", keys.toString());
        driver.tapText(keypad, "5");
        View navigation = SettingsJobsDriver.page(remote, SimpleRemoteNavigationFragment.class);
        assertTrue(AppUnderTest.texts(navigation).toString(), AppUnderTest.texts(navigation).contains("fakeStb"));
        driver.tap(navigation.findViewById(R.id.select));
        assertEquals(Arrays.asList(StbService.STBCommand.NUMBER_5, StbService.STBCommand.SELECT), KeysReachingTheReceiver.received);

        driver.tapText(SettingsJobsDriver.dialog(settings, "TAG_SIMPLE_REMOTE"), "Close");
        assertNull(SettingsJobsDriver.dialog(settings, "TAG_SIMPLE_REMOTE"));
    }

    /**
     * Keeps each command that reaches the MOCKS receiver, the app's set-top-box service, whose own
     * sendStbCommand does nothing.
     */
    @Implements(FixtureStbAndTuningService.class)
    public static class KeysReachingTheReceiver
    {
        static final List<StbService.STBCommand> received = new ArrayList<StbService.STBCommand>();

        @Implementation
        protected void sendStbCommand(StbService.STBCommand command)
        {
            received.add(command);
        }
    }
}
