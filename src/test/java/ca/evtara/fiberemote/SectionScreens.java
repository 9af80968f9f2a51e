package ca.evtara.fiberemote;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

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
        View view = findShownText(root, text);
        assertNotNull("\"" + text + "\" is not shown: " + AppUnderTest.shownTexts(root), view);
        while (!view.isClickable())
        {
            view = (View) view.getParent();
        }
        view.performClick();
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
        ShadowApplication shadowApplication = shadowOf(AppUnderTest.application());
        Intent opened = shadowApplication.getNextStartedActivity();
        for (int step = 0; opened == null && step < 200; step++)
        {
            AppUnderTest.runLooper();
            opened = shadowApplication.getNextStartedActivity();
        }
        return opened;
    }

    private static View findShownText(View view, String text)
    {
        if (!view.isShown())
        {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = findShownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
