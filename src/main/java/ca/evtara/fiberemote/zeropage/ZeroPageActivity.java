/*
 * Shows a pager of zero-page sections and hands off to the home launcher once the user moves to
 * the second page. onCreate records the device language and installs the pager adapter. onStart
 * starts the remote client, begins watching a file whose attribute changes refresh the pager, and
 * registers this activity with the navigation proxy. onStop undoes the client and watcher and
 * rewinds the pager. Page listening runs only between onResume and onPause, and routes are passed
 * to another app rather than handled here.
 */
package ca.evtara.fiberemote.zeropage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.FileObserver;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.NavigationServiceProxy;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.locale.LocaleService;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.route.Route;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.inject.Inject;

public class ZeroPageActivity extends ZeroPageSectionLoaderActivity implements ViewPager.OnPageChangeListener
{
    @Inject
    LocaleService localeService;
    @InjectView(R.id.view_pager_id)
    ViewPager viewPager;

    @Inject
    ZeroPageCompatibilityVerifier verifier;

    @Inject
    NavigationServiceProxy navigationServiceProxy;

    /**
     * Set once page 1 is selected and not cleared anywhere in this class; it gates the launcher
     * hand-off in onPageScrolled.
     */
    private boolean isPageChanged;

    /**
     * Created in onCreate and refreshed from the file observer's callback, so it must exist before
     * onStart sets up the observer.
     */
    private ZeroPagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Language code of the current configuration's locale, for example "fr"; localeService
        // must already be injected when this runs.
        String languageCode = getResources().getConfiguration().locale.getLanguage();
        localeService.setLanguageCode(languageCode);
        setContentView(R.layout.activity_zero_page);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // viewPager must already be bound by here; the view injector throws if the layout has no
        // pager.
        adapter = new ZeroPagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    public static Intent newIntent(Context context)
    {
        return new Intent(context, ZeroPageActivity.class);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Started here and stopped in onStop, so the client runs only while the activity is
        // visible.
        FibeRemoteApplication.getInstance().getZeroPageRemoteClient().start();
        setupHomeZeroPageObserver();
        navigationServiceProxy.setCurrentSectionLoader(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Added here and removed in onPause, so page callbacks arrive only while the activity is
        // in the foreground.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        FibeRemoteApplication.getInstance().getZeroPageRemoteClient().stop();
        // Rewinds to the first page so the activity reopens there after being hidden.
        viewPager.setCurrentItem(0);
        mZeroPageScreenshotsObserver.stopWatching();
        // Clearing the field makes the next onStart build a fresh observer instead of reusing this
        // stopped one.
        mZeroPageScreenshotsObserver = null;
    }

    @Override
    public boolean navigateToRoute(Route route)
    {
        // Always reports the route as handled; its persistable string is handed on together with
        // the verifier.
        FibeIntent.startBellFibeApp(verifier, this, route.getPersistableString());
        return true;
    }

    @Override
    public NavigationSection getCurrentNavigationSection()
    {
        return NavigationSection.ZERO_PAGE;
    }

    @Override
    public void startDemo()
    {
    }

    private FileObserver mZeroPageScreenshotsObserver;
    /**
     * Creates the cache folder and a marker file if they are missing, then creates the observer if
     * needed and starts watching. Write errors are only printed, so the observer is still set up
     * when the file could not be written.
     */
    public void setupHomeZeroPageObserver()
    {
        File homescreenCacheFolder = new File("/storage/emulated/0/Android/data/.com.sec.android.app.launcher.cache");
        if (!homescreenCacheFolder.exists())
        {
            homescreenCacheFolder.mkdirs();
        }

        File f = new File("/homescreen.png");
        // Only a missing file is written, so an existing file keeps its content.
        if (!f.exists())
        {
            OutputStream out = null;
            try
            {
                out = new FileOutputStream(f);
                out.write("/storage/emulated/0/Android/data/.com.sec.android.app.launcher.cache".getBytes());
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // out stays null when the stream could not be opened, so only an opened stream is
                // flushed and closed.
                if (out != null)
                {
                    try
                    {
                        out.flush();
                        out.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        // An observer left from an earlier call is reused; startWatching runs in both cases.
        if (mZeroPageScreenshotsObserver == null)
        {
            mZeroPageScreenshotsObserver = new FileObserver("/homescreen.png")
            {
                @Override
                public void onEvent(int event, String path)
                {
                    // Masking with ALL_EVENTS removes flag bits outside the event set so ATTRIB
                    // can match. All other events are ignored. Events come on the observer's
                    // thread, so the pager is refreshed on the main thread.
                    switch (event & FileObserver.ALL_EVENTS)
                    {
                        case ATTRIB:
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            break;
                    }
                }
            };
        }
        mZeroPageScreenshotsObserver.startWatching();
    }

    public void startActivityWithTransitionForHomeZeroPage()
    {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        // Explicit launcher home component, sent with a fromZero extra set to true and as a new
        // task.
        intent.setComponent(new ComponentName("com.sec.android.app.launcher", "com.android.launcher2.Launcher"));
        intent.putExtra("fromZero", true);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Replaces the default transition with the enter and exit animations given by these
        // resource IDs.
        overridePendingTransition(2130968600, 2130968601);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // This fires on every scroll frame, so once page 1 has been selected, any frame reporting
        // position 1 starts the launcher.
        if (isPageChanged && position == 1)
        {
            startActivityWithTransitionForHomeZeroPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int position)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Only page 1 has an effect: it arms the hand-off and records that the first run is over.
        switch (position)
        {
            case 1:
                isPageChanged = true;
                ZeroPagePreferences.setFirstTime(this, false);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Default back handling runs only when either setting is null or empty, or the package is
        // the launcher named above; otherwise the press is consumed and nothing happens.
        String packageName = Settings.System.getString(getContentResolver(), "zeropage_package_name");
        String className = Settings.System.getString(getContentResolver(), "zeropage_class_name");
        if (packageName == null || className == null || "".equals(packageName) || "".equals(className) || "com.sec.android.app.launcher".equals(packageName))
        {
            super.onBackPressed();
        }
    }
}
