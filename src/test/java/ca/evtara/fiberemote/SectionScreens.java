package ca.evtara.fiberemote;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.Robolectric;

/**
 * What the tests of the section screens do as the user does: open the app from the launcher, open
 * a screen from the app's own intent, tap what a screen shows, and see which screen a tap opened.
 */
public final class SectionScreens
{
    private SectionScreens()
    {
    }

    /**
     * Starts the app from the launcher and waits until it opened its first section.
     */
    public static void openApp() throws InterruptedException
    {
        AppUnderTest.startFromLauncher();
        assertNotNull("The launcher opened no section", nextOpened());
    }

    /**
     * Brings up the activity of the intent, as the device does, and lets it fill itself.
     */
    public static Activity open(Intent intent) throws Exception
    {
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        AppUnderTest.runLooper(40);
        return activity;
    }

    /**
     * Taps the shown text (the first in layout order, under the view whose id is given, 0 for the
     * whole screen), as the user taps the cell, tab or button that shows it.
     */
    public static void tap(Activity activity, int underId, String text) throws InterruptedException
    {
        View root = underId == 0 ? activity.getWindow().getDecorView() : activity.findViewById(underId);
        AppUnderTest.tapText(root, text);
        showFrames(activity);
    }

    /**
     * Draws the screen frame by frame while its clock runs, as the device does: what a tap set in
     * motion, such as the drawer sliding open, moves only as frames are drawn.
     */
    public static void showFrames(Activity activity) throws InterruptedException
    {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++)
        {
            AppUnderTest.runLooper();
            screen.draw(canvas);
        }
    }

    /**
     * The next screen the app opened, waiting a while for it.
     */
    public static Intent nextOpened() throws InterruptedException
    {
        return AppUnderTest.awaitStartedActivity(200);
    }
}
