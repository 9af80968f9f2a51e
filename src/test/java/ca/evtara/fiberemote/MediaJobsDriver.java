package ca.evtara.fiberemote;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as a user would, for the tests of the guide, card, playback, download and
 * watch-on-TV screens: the start runs through the launcher until it opens its first section, then
 * a test starts the screen it drives from the app's own intent, taps views, and reads what is shown.
 */
public final class MediaJobsDriver
{
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Starts the launcher and waits until the app's core is up and its first section is opened.
     */
    public MediaJobsDriver start() throws InterruptedException
    {
        AppUnderTest.openFirstSection();
        return this;
    }

    public Application application()
    {
        return application;
    }

    public <T extends Activity> ActivityController<T> open(Class<T> activityClass, Intent intent)
    {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        run(10);
        return controller;
    }

    public void run(int steps)
    {
        for (int i = 0; i < steps; i++)
        {
            try
            {
                AppUnderTest.runLooper();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Runs the looper until the condition holds, for at most the given time of the wall clock (the
     * fakes' delays run on it); true when it holds.
     */
    public boolean runUntil(BooleanSupplier condition, long seconds)
    {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > deadline)
            {
                return false;
            }
            run(1);
        }
        return true;
    }

    public static List<String> texts(Activity activity)
    {
        return AppUnderTest.texts(activity.getWindow().getDecorView());
    }

    /**
     * What the user sees: the activity's window and the windows of its shown dialogs, topmost
     * last.
     */
    public static List<View> windows(FragmentActivity activity)
    {
        List<View> windows = new ArrayList<View>();
        windows.add(activity.getWindow().getDecorView());
        addDialogWindows(activity.getSupportFragmentManager(), windows);
        return windows;
    }

    private static void addDialogWindows(FragmentManager fragmentManager, List<View> windows)
    {
        if (fragmentManager.getFragments() == null)
        {
            return;
        }
        for (Fragment fragment : fragmentManager.getFragments())
        {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing())
            {
                windows.add(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
            }
            if (fragment != null && fragment.isAdded())
            {
                addDialogWindows(fragment.getChildFragmentManager(), windows);
            }
        }
    }

    /**
     * Taps the text shown in the topmost window that shows it.
     */
    public static void tapText(FragmentActivity activity, String text)
    {
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--)
        {
            if (AppUnderTest.findShownText(windows.get(i), text) != null)
            {
                AppUnderTest.tapText(windows.get(i), text);
                return;
            }
        }
        AppUnderTest.tapText(windows.get(0), text);
    }

    /**
     * The texts of all the windows the user sees.
     */
    public static List<String> allTexts(FragmentActivity activity)
    {
        List<String> texts = new ArrayList<String>();
        for (View window : windows(activity))
        {
            AppUnderTest.collectTexts(window, texts, false);
        }
        return texts;
    }

    /**
     * Touches the parent, a view that handles the touches of its children itself (the guide's
     * grid), in the middle of the child.
     */
    public static void tapInside(View parent, View child)
    {
        int[] at = new int[2];
        child.getLocationInWindow(at);
        int[] origin = new int[2];
        parent.getLocationInWindow(origin);
        float x = at[0] - origin[0] + child.getWidth() / 2f;
        float y = at[1] - origin[1] + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
