package ca.evtara.fiberemote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ca.evtara.fiberemote.boot.BootstrapActivity;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import dagger.ObjectGraph;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the tests that start the app share: the application Robolectric created from the manifest,
 * the wait for its core, the main looper run while the core's background threads work, and the
 * texts a screen shows.
 */
public final class AppUnderTest
{
    private AppUnderTest()
    {
    }

    public static Application application()
    {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The runtime permissions are the device's to grant; granted, no section puts the permission
     * explanation on top of itself.
     */
    public static void grantRuntimePermissions()
    {
        shadowOf(application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The requests the web services stand-in answered, as it logs them: "GET /path -> 200".
     */
    public static final List<String> WEB_SERVICES_REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Starts the web services stand-in (stubs/webservices) in its own JVM on a free port, and
     * points the app's settings at it, as the README's start command does. Returns its address.
     */
    public static String startWebServices() throws IOException
    {
        String address = startWebServicesProcess();
        storePreferences("ws.baseurl.cdn=" + address + ",helpMarkdownUrl.en=" + address + "/help/en.md,licenceMarkdownUrl.en=" + address
                + "/legal/en.md,cytetor.accUrl=" + address + "/acc");
        return address;
    }

    /**
     * Starts the web services stand-in in its own JVM on a free port; returns its address.
     */
    public static String startWebServicesProcess() throws IOException
    {
        Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/webservices/WebServicesStandIn.java", "0", "stubs/webservices/data").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        final BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String listening = output.readLine();
        assertNotNull("The web services stand-in did not start", listening);
        Thread log = new Thread(() -> output.lines().forEach(line ->
        {
            System.out.println("stand-in: " + line);
            WEB_SERVICES_REQUESTS.add(line);
        }));
        log.setDaemon(true);
        log.start();
        return listening.substring(listening.indexOf("http://"));
    }

    /**
     * Runs the app until it starts an activity of the class, for up to the given wall-clock
     * seconds (the core's timers are threads), and returns its intent, or null.
     */
    public static Intent awaitActivity(Class<? extends Activity> activityClass, int seconds) throws InterruptedException
    {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < deadline)
        {
            runLooper();
            Intent started = shadowOf(application()).getNextStartedActivity();
            if (started != null && started.getComponent() != null && activityClass.getName().equals(started.getComponent().getClassName()))
            {
                return started;
            }
        }
        return null;
    }

    /**
     * Stores "key=value,key=value" in the preferences that the admin screen edits, as a tester
     * does there before the app starts.
     */
    public static void storePreferences(String preferences)
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(application()).edit();
        for (String preference : preferences.split(","))
        {
            if (preference.contains("="))
            {
                editor.putString(preference.substring(0, preference.indexOf('=')).trim(), preference.substring(preference.indexOf('=') + 1).trim());
            }
        }
        editor.commit();
    }

    /**
     * Starts the application as the user does, from the launcher, and waits for its initialization:
     * the core's timers only run while a screen of the application is started. Returns the
     * launcher screen, still started.
     */
    public static ActivityController<BootstrapActivity> startFromLauncher() throws InterruptedException
    {
        ActivityController<BootstrapActivity> launcher = launch();
        awaitInitialization();
        return launcher;
    }

    /**
     * Starts the launcher and waits until the app's core is up and its first section is opened.
     */
    public static Intent openFirstSection() throws InterruptedException
    {
        launch();
        Intent opened = waitForStartedActivity(600);
        assertNotNull("The launcher opened no section", opened);
        return opened;
    }

    private static ActivityController<BootstrapActivity> launch()
    {
        grantRuntimePermissions();
        Intent launchIntent = application().getPackageManager().getLaunchIntentForPackage(application().getPackageName());
        return Robolectric.buildActivity(BootstrapActivity.class, launchIntent).setup();
    }

    /**
     * Runs the main looper until the application reports its initialization, and returns its graph.
     */
    public static ObjectGraph awaitInitialization() throws InterruptedException
    {
        SCRATCHObservableImpl<FibeRemoteApplicationInitializationResult> event =
                (SCRATCHObservableImpl<FibeRemoteApplicationInitializationResult>) FibeRemoteApplication.getInstance().onInitializationEvent();
        for (int step = 0; event.getLastResult() == null && step < 600; step++)
        {
            runLooper();
        }
        FibeRemoteApplicationInitializationResult result = event.getLastResult();
        assertNotNull("The application never finished its initialization", result);
        assertFalse(String.valueOf(result.getErrors()), result.hasErrors());
        return result.getGraph();
    }

    /**
     * Runs the main looper until the application starts an activity, and returns its intent, or
     * null when it starts none in time.
     */
    public static Intent awaitStartedActivity() throws InterruptedException
    {
        return awaitStartedActivity(600);
    }

    public static Intent awaitStartedActivity(int steps) throws InterruptedException
    {
        Intent started = shadowOf(application()).getNextStartedActivity();
        return started != null ? started : waitForStartedActivity(steps);
    }

    /**
     * The next activity the app started, after running the looper up to the given steps.
     */
    public static Intent waitForStartedActivity(int steps) throws InterruptedException
    {
        Intent started = null;
        for (int step = 0; started == null && step < steps; step++)
        {
            runLooper();
            started = shadowOf(application()).getNextStartedActivity();
        }
        return started;
    }

    /**
     * The main looper runs a short span of its clock, then the background threads get a moment.
     */
    public static void runLooper() throws InterruptedException
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
    }

    public static void runLooper(int steps) throws InterruptedException
    {
        for (int step = 0; step < steps; step++)
        {
            runLooper();
        }
    }

    /**
     * Touches the row of the list that shows the item (equal to it, or the item itself).
     */
    public static void clickListItem(ListView list, Object item)
    {
        for (int position = 0; position < list.getAdapter().getCount(); position++)
        {
            if (item.equals(list.getAdapter().getItem(position)))
            {
                list.performItemClick(null, position, position);
                return;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    /**
     * Binds the application's service that the manifest declares for the action, as Android does
     * for another application: creates the service and returns the binder its onBind gives.
     */
    public static IBinder bindService(String action) throws ClassNotFoundException
    {
        Intent bindIntent = new Intent(action).setPackage(application().getPackageName());
        ResolveInfo resolved = application().getPackageManager().resolveService(bindIntent, 0);
        assertNotNull("No service of the application answers " + action, resolved);
        bindIntent.setClassName(application(), resolved.serviceInfo.name);
        Class<? extends Service> serviceClass = Class.forName(resolved.serviceInfo.name).asSubclass(Service.class);
        return Robolectric.buildService(serviceClass, bindIntent).create().get().onBind(bindIntent);
    }

    /**
     * The binder as another process holds it: no local interface, so every call goes through
     * parcels to the service's binder.
     */
    public static IBinder fromAnotherProcess(final IBinder binder)
    {
        return new Binder()
        {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
            {
                data.setDataPosition(0);
                return binder.transact(code, data, reply, flags);
            }
        };
    }

    /**
     * The texts shown under the view, in layout order.
     */
    public static List<String> shownTexts(View view)
    {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts, true);
        return texts;
    }

    /**
     * The texts shown under the view, in layout order, without the empty ones.
     */
    public static List<String> texts(View root)
    {
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts, false);
        return texts;
    }

    static void collectTexts(View view, List<String> texts, boolean withEmpty)
    {
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null && (withEmpty || ((TextView) view).getText().length() > 0))
        {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collectTexts(((ViewGroup) view).getChildAt(i), texts, withEmpty);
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
     * Taps the shown text as a user would: the click goes to the clickable view that holds it.
     */
    public static void tapText(View root, String text)
    {
        View view = findShownText(root, text);
        assertNotNull("No \"" + text + "\" shown among " + texts(root), view);
        click(view);
    }

    public static void click(View view)
    {
        while (!view.isClickable() && view.getParent() instanceof View)
        {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
