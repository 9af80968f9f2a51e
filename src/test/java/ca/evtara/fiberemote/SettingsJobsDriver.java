package ca.evtara.fiberemote;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.boot.BootstrapActivity;
import ca.evtara.fiberemote.mypairings.MyPairingsActionsFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Drives the app as a user would, for the tests of the settings, help, login, pairing and remote
 * screens: the start runs through the launcher until the core is up and the first section opens,
 * then a test opens its screen from the app's own intent, taps views, types in fields and reads
 * what the screen and its dialogs show.
 */
public final class SettingsJobsDriver
{
    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApplication = shadowOf(application);
    private ActivityController<?> onScreen;

    /**
     * Starts the launcher and waits until the app's core is up and its first section is opened.
     */
    public SettingsJobsDriver start()
    {
        shadowApplication.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Robolectric.buildActivity(BootstrapActivity.class, launchIntent).setup();
        Intent opened = null;
        for (int step = 0; opened == null && step < 600; step++)
        {
            step();
            opened = shadowApplication.getNextStartedActivity();
        }
        assertNotNull("The launcher opened no section", opened);
        return this;
    }

    public Application application()
    {
        return application;
    }

    /**
     * The phone joins a Wi-Fi network: the system tells the app that its connectivity changed.
     */
    public void connectToWifi()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivityManager).setActiveNetworkInfo(wifi);
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run(5);
    }

    /**
     * The app's pairing service, reached as the My Receivers screen reaches it: through the
     * controller the application graph gives that screen.
     */
    public static PairingService pairingService()
    {
        MyPairingsActionsFragment screen = new MyPairingsActionsFragment();
        FibeRemoteApplication.getInstance().getApplicationGraph().inject(screen);
        return (PairingService) field(field(screen, "myPairingsController"), "pairingService");
    }

    private static Object field(Object owner, String name)
    {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
        {
            try
            {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            }
            catch (NoSuchFieldException e)
            {
                // declared higher up
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(owner.getClass().getName() + " has no field " + name);
    }

    /**
     * Opens the activity as the device does: the one on screen pauses, the new one comes up, then
     * the one underneath stops.
     */
    public <T extends Activity> T open(Class<T> activityClass, Intent intent)
    {
        ActivityController<?> underneath = onScreen;
        if (underneath != null)
        {
            underneath.pause();
        }
        ActivityController<T> opened = Robolectric.buildActivity(activityClass, intent).setup();
        onScreen = opened;
        if (underneath != null)
        {
            underneath.stop();
        }
        run(20);
        return opened.get();
    }

    public void run(int steps)
    {
        for (int i = 0; i < steps; i++)
        {
            step();
        }
    }

    /**
     * Runs the app until the condition holds. The fakes answer after real delays (their timers
     * are threads), so the limit is wall-clock time.
     */
    public void runUntil(String awaited, BooleanSupplier condition)
    {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            assertTrue("Still waiting for: " + awaited, System.currentTimeMillis() < deadline);
            step();
        }
    }

    /**
     * The core works on background threads and timers: the main looper runs a short span of its
     * clock, then the threads get a moment.
     */
    private static void step()
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try
        {
            Thread.sleep(10);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The views of the dialog the activity shows under the tag, or null when none is shown.
     */
    public static View dialog(FragmentActivity activity, String tag)
    {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog == null || dialog.isRemoving())
        {
            return null;
        }
        return dialog.getDialog() != null ? dialog.getDialog().getWindow().getDecorView() : dialog.getView();
    }

    /**
     * The view of the child fragment of the given class: a page of a pager, a step of a workflow.
     */
    public static View page(Fragment parent, Class<? extends Fragment> pageClass)
    {
        for (Fragment child : parent.getChildFragmentManager().getFragments())
        {
            if (pageClass.isInstance(child))
            {
                return child.getView();
            }
        }
        throw new AssertionError("No " + pageClass.getSimpleName() + " in " + parent.getChildFragmentManager().getFragments());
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
     * Taps the shown view that shows the text, then lets the app react.
     */
    public void tapText(View root, String text)
    {
        View view = findShownText(root, text);
        assertNotNull("Nothing shows \"" + text + "\" among " + texts(root), view);
        tap(view);
    }

    public void tap(View view)
    {
        while (!view.isClickable() && view.getParent() instanceof View)
        {
            view = (View) view.getParent();
        }
        view.performClick();
        run(10);
    }

    /**
     * Clears the field with the id and types the text, as the keyboard does: character by
     * character.
     */
    public void type(View root, int fieldId, String text)
    {
        EditText field = (EditText) root.findViewById(fieldId);
        assertNotNull("No field " + root.getResources().getResourceEntryName(fieldId), field);
        field.requestFocus();
        field.getText().clear();
        for (char c : text.toCharArray())
        {
            field.getText().append(c);
        }
        run(5);
    }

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
}
