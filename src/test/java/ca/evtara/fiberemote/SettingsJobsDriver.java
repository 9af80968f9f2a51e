package ca.evtara.fiberemote;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.mypairings.MyPairingsActionsFragment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
    private ActivityController<?> onScreen;

    /**
     * Starts the launcher and waits until the app's core is up and its first section is opened.
     */
    public SettingsJobsDriver start()
    {
        try
        {
            AppUnderTest.openFirstSection();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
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

    public static Object field(Object owner, String name)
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
        try
        {
            AppUnderTest.runLooper();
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

    /**
     * Taps the shown view that shows the text, then lets the app react.
     */
    public void tapText(View root, String text)
    {
        AppUnderTest.tapText(root, text);
        run(10);
    }

    public void tap(View view)
    {
        AppUnderTest.click(view);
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
}
