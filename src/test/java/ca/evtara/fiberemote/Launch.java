package ca.evtara.fiberemote;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.main.SectionLoader;
import ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Starts the app from a command line, with Robolectric in the place of the device:
 * {@code mvn -q test -Dtest='Launch$Run'}. Robolectric creates the manifest's application; the
 * runner starts the activity of the launcher intent, runs the main looper (and the time of its
 * delayed work) while the app's background work goes on, and starts each activity the app starts,
 * as the device would, until a section screen is resumed. It prints that screen and the texts shown
 * on it, and fails when no section screen is resumed in time. A plain {@code mvn test} skips the
 * nested class.
 */
public class Launch
{
    private static final long TIME_LIMIT_MILLIS = Duration.ofMinutes(2).toMillis();
    /**
     * How long the section screen is left to fill itself before its texts are read.
     */
    private static final int SETTLE_STEPS = 30;
    /**
     * The section screen that the last start reached.
     */
    public static Activity sectionScreen;

    @RunWith(RobolectricTestRunner.class)
    public static class Run
    {
        @Test
        public void reachesSectionScreen() throws Exception
        {
            Application application = RuntimeEnvironment.getApplication();
            ShadowApplication shadowApplication = shadowOf(application);
            // The runtime permissions are the device's to grant; granted, the section opens
            // without the permission explanation on top of it.
            AppUnderTest.grantRuntimePermissions();
            // -Dpreferences=key=value,... sets what the admin screen sets, e.g. the web services' addresses.
            AppUnderTest.storePreferences(System.getProperty("preferences", ""));

            Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            assertNotNull("The manifest names no launcher activity", launchIntent);

            List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
            started.add(start(launchIntent));

            Activity reached = null;
            long deadline = System.currentTimeMillis() + TIME_LIMIT_MILLIS;
            while (reached == null && System.currentTimeMillis() < deadline)
            {
                AppUnderTest.runLooper();
                Intent next = shadowApplication.getNextStartedActivity();
                if (next != null)
                {
                    // As on a device: the activity underneath pauses, the new one comes up, then
                    // the one underneath stops, and goes away if it finished.
                    ActivityController<? extends Activity> previous = started.get(started.size() - 1);
                    previous.pause();
                    started.add(start(next));
                    previous.stop();
                    if (previous.get().isFinishing())
                    {
                        previous.destroy();
                    }
                }
                reached = resumedSectionScreen(started);
            }
            if (reached == null)
            {
                fail("No section screen was resumed within " + TIME_LIMIT_MILLIS + " ms; last activity: "
                        + started.get(started.size() - 1).get().getClass().getName());
            }

            AppUnderTest.runLooper(SETTLE_STEPS);
            System.out.println("Reached: " + reached.getClass().getName());
            List<String> texts = new ArrayList<String>();
            collectTexts(reached.getWindow().getDecorView(), texts);
            for (String text : texts)
            {
                System.out.println("  " + text);
            }
            sectionScreen = reached;
        }

        private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException
        {
            Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Starting " + activityClass.getName());
            return Robolectric.buildActivity(activityClass, intent).setup();
        }

        private static Activity resumedSectionScreen(List<ActivityController<? extends Activity>> started)
        {
            Activity activity = started.get(started.size() - 1).get();
            boolean isResumed = ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity) == Stage.RESUMED;
            return isResumed && activity instanceof SectionLoader && !activity.isFinishing() ? activity : null;
        }

        private static void collectTexts(View view, List<String> texts)
        {
            if (!view.isShown())
            {
                return;
            }
            if (view instanceof TextView)
            {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0)
                {
                    texts.add(text.toString().trim().replace('\n', ' '));
                }
            }
            if (view instanceof ViewGroup)
            {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++)
                {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }
    }

    /**
     * Starts the zero-page flavour ({@code mvn -q test -Dtest='Launch$ZeroPage'}) as Run starts the
     * app: its resources (src/zeropage/res over src/main/res) turn the flavour on and name its
     * environment. The main application, whose zero-page service the flavour binds, is not installed
     * beside it: Robolectric runs one application, and there that service would hand the flavour its
     * own session back, again and again.
     */
    @RunWith(ZeroPageFlavourRunner.class)
    public static class ZeroPage extends Run
    {
        @Before
        public void mainApplicationNotInstalled()
        {
            shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(ZeroPageRemoteService.class.getName());
        }

        /**
         * On its first use the zero page shows its welcome page; OK, tapped as a user taps it, shows
         * its content, whose texts are printed.
         */
        @Override
        @Test
        public void reachesSectionScreen() throws Exception
        {
            super.reachesSectionScreen();
            AppUnderTest.tapText(sectionScreen.getWindow().getDecorView(), CoreLocalizedStrings.ZERO_PAGE_WELCOME_OK_BUTTON_LABEL.get());
            AppUnderTest.runLooper(SETTLE_STEPS);
            System.out.println("After OK:");
            List<String> texts = new ArrayList<String>();
            Run.collectTexts(sectionScreen.getWindow().getDecorView(), texts);
            for (String text : texts)
            {
                System.out.println("  " + text);
            }
        }
    }

    /**
     * Runs a test class on the zero-page flavour's resources (target/aapt/zeropage.ap_), as a device
     * runs that flavour's package.
     */
    public static class ZeroPageFlavourRunner extends RobolectricTestRunner
    {
        public ZeroPageFlavourRunner(Class<?> testClass) throws InitializationError
        {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties()
        {
            Properties properties = super.getBuildSystemApiProperties();
            properties.setProperty("android_resource_apk", properties.getProperty("zeropage_resource_apk"));
            return properties;
        }
    }
}
