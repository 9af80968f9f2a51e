package ca.evtara.fiberemote;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.boot.BootstrapActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Drives the app as a user would, for the tests of the guide, card, playback, download and
 * watch-on-TV screens: the start runs through the launcher until it opens its first section, then
 * a test starts the screen it drives from the app's own intent, taps views, and reads what is shown.
 */
public final class MediaJobsDriver
{
    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApplication = shadowOf(application);

    /**
     * Starts the launcher and waits until the app's core is up and its first section is opened.
     */
    public MediaJobsDriver start() throws InterruptedException
    {
        shadowApplication.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Robolectric.buildActivity(BootstrapActivity.class, launchIntent).setup();
        assertNotNull("The launcher opened no section", waitForStartedActivity(600));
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

    /**
     * The next activity the app started, after running the looper up to the given steps.
     */
    public Intent waitForStartedActivity(int steps) throws InterruptedException
    {
        Intent started = null;
        for (int step = 0; started == null && step < steps; step++)
        {
            step();
            started = shadowApplication.getNextStartedActivity();
        }
        return started;
    }

    public void run(int steps)
    {
        for (int i = 0; i < steps; i++)
        {
            try
            {
                step();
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

    /**
     * The core works on background threads: the main looper runs a short span of its clock, then
     * they get a moment.
     */
    private static void step() throws InterruptedException
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
    }

    public static List<String> texts(Activity activity)
    {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root)
    {
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts)
    {
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().length() > 0)
        {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The shown view showing the text, or null.
     */
    public static View findShownText(View view, String text)
    {
        if (!view.isShown())
        {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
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
            if (findShownText(windows.get(i), text) != null)
            {
                tapText(windows.get(i), text);
                return;
            }
        }
        tapText(windows.get(0), text);
    }

    /**
     * The texts of all the windows the user sees.
     */
    public static List<String> allTexts(FragmentActivity activity)
    {
        List<String> texts = new ArrayList<String>();
        for (View window : windows(activity))
        {
            collectTexts(window, texts);
        }
        return texts;
    }

    /**
     * Taps the shown text as a user would: the click goes to the clickable view that holds it.
     */
    public static void tapText(View root, String text)
    {
        View view = findShownText(root, text);
        assertNotNull("No \"" + text + "\" shown among " + texts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View)
        {
            view = (View) view.getParent();
        }
        view.performClick();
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
