/*
 * Sets up process-wide libraries when the app starts, then runs a two-stage core initialization: a
 * pairing migration operation runs first, and its finish callback starts the environment's core
 * initialization with this object as the callback. didFinish receives that outcome; on success it
 * builds the Dagger object graph, keeps the initialized environment, seeds a preference and
 * publishes a success result on onInitializationEvent, and on cancellation or errors it publishes
 * an error result instead. The initializationInProgress and initializationCompleted flags are read
 * and written only inside synchronized methods, so initializeCore starts the work at most once at
 * a time and replays success to callers that come after completion. onCreate stores this object in
 * a static field for global access.
 */
package ca.evtara.fiberemote;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.main.view.CalligraphyFactoryPluginCoreStrings;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;
import ca.evtara.fiberemote.migration.remote.MigratePairingOperation;
import ca.evtara.fiberemote.util.GVHacksHelper;
import ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteClient;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.timer.AndroidScratchTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.java.SCRATCHConfiguratorJava;
import com.newrelic.agent.android.NewRelic;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class FibeRemoteApplication extends Application implements CoreInitializedEnvironment.OnCoreInitializedCallback
{
    private ObjectGraph graph;
    /**
     * Carries every initialization outcome to subscribers and is built with the shared
     * UiThreadDispatchQueue; both initializeCore, when replaying a finished initialization, and
     * didFinish notify it.
     */
    private SCRATCHObservableImpl<FibeRemoteApplicationInitializationResult> onInitializationEvent = new SCRATCHObservableImpl<FibeRemoteApplicationInitializationResult>(true, UiThreadDispatchQueue.getSharedInstance() );

    /**
     * Assigned partway through onCreate, so getInstance returns null before that point.
     */
    private static FibeRemoteApplication INSTANCE;

    /**
     * Holds the environment picked in onCreate; the migration callback in initializeCore calls
     * initializeCore on it, so it must be set before that method runs.
     */
    private Environment environment;

    private AndroidPlatformSpecificImplementationsFactory androidPlatformSpecificImplementationsFactory;
    /**
     * Set only by initializeApplicationGraph, which runs only on a successful core initialization;
     * once true, initializeCore replays success instead of starting again.
     */
    private boolean initializationCompleted;
    /**
     * Set when initializeCore starts the work and cleared when didFinish ends, whatever the
     * outcome, so a failed run can be started again.
     */
    private boolean initializationInProgress;
    private CoreInitializedEnvironment coreInitializedEnvironment;
    /* Library for leak context detection */
    private RefWatcher refWatcher;
    /**
     * Created in onCreate in zero-page mode, otherwise created lazily by getZeroPageRemoteClient.
     */
    private ZeroPageRemoteClient zeroPageRemoteClient;

    /**
     * Casts the application context, so a context whose application is not this class throws
     * ClassCastException.
     */
    public static RefWatcher getRefWatcher(Context context) {
        FibeRemoteApplication application = (FibeRemoteApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The following line triggers the initialization of Crashlytics
        Fabric.with(this, new Crashlytics());

        // Uses the device locale's language code, for example "fr" for a French locale.
        CoreLocalizedStrings.setCurrentLanguageWithLanguageCode(getResources().getConfiguration().locale.getLanguage());

        // SCRATCH is configured with a Java configurator whose timer factory makes Android-backed
        // timers, before any of the later steps below run.
        SCRATCHConfiguration.configure(new SCRATCHConfiguratorJava()
        {
            @Override
            public SCRATCHTimer.Factory createNewTimerFactory()
            {
                return new AndroidScratchTimer.Factory();
            }
        });

        initializeGoogleTagManager();

        preventActivityManagerLeak();
        FibeRemoteApplication.INSTANCE = this;

        // Library for detecting leaks
        refWatcher = LeakCanary.install(this);

        // The client is made at start only in zero-page mode. Otherwise getZeroPageRemoteClient
        // makes it when a zero page first asks for it.
        if (ZeroPageRemoteClient.isZeroPage()) {
            zeroPageRemoteClient = new ZeroPageRemoteClient(this, getResources().getString(R.string.core_url_zerepage_url_base));
        }

        configureHttpConnectionPool();

        AndroidApplicationPreferencesManager androidApplicationPreferencesManager = new AndroidApplicationPreferencesManager(this);

        CorePlatform.setCurrentPlatform(CorePlatform.MOBILE);

        configureCoreDefaultLanguage();

        // Environment.valueOf throws IllegalArgumentException if the resource string names no
        // constant; this must run before the next statement, which reads DEFAULT_ENVIRONMENT as
        // its fallback.
        Environment.setDefaultEnvironment(Environment.valueOf(getResources().getString(R.string.core_url_target_platform)));

        // The environment key stored in preferences picks the environment, and DEFAULT_ENVIRONMENT
        // is passed as the fallback.
        environment = KeyTypeMapper.fromKey(
                androidApplicationPreferencesManager.getEnvironment(),
                Environment.values(),
                Environment.DEFAULT_ENVIRONMENT);

        androidPlatformSpecificImplementationsFactory = new AndroidPlatformSpecificImplementationsFactory(getApplicationContext(),
                getResources().getBoolean(R.bool.is_beta_build));
        ForegroundDetector.init(this);

        // Runs last among the core steps, because the migration callback reads both environment
        // and the platform factory set just above.
        initializeCore();

        // The New Relic agent starts only when GVHacksHelper.isGalaxyView is false, with crash
        // reporting, interaction tracing and HTTP response body capture turned off.
        if (!GVHacksHelper.isGalaxyView())
        {
            String newRelicApiKey = getResources().getString(R.string.new_relic_key);

            NewRelic.withApplicationToken(modifyNewrelicKeyInDebugProduction(newRelicApiKey))
                    .withCrashReportingEnabled(false)
                    .withInteractionTracing(false)
                    .withHttpResponseBodyCaptureEnabled(false)
                    .start(this);
        }
    }

    private String modifyNewrelicKeyInDebugProduction(String newRelicApiKey)
    {
        if (isProduction() )
        {
        }

        return newRelicApiKey;
    }

    /**
     * True only when the target platform resource equals "MOBILE_PRODUCTION" or "TV_PRODUCTION".
     */
    private boolean isProduction() {
        return getResources().getString(R.string.core_url_target_platform).equals("MOBILE_PRODUCTION") || getResources().getString(R.string.core_url_target_platform).equals("TV_PRODUCTION");
    }

    private void initializeGoogleTagManager() {
        // Initialize Google Tag Manager
        TagManager tagManager = TagManager.getInstance(this);

        // R.raw.gtm is the bundled container, used by Tag Manager when no non-default container is
        // available.
        PendingResult<ContainerHolder> pending =
                tagManager.loadContainerPreferNonDefault("GTM-XXXXXXX",
                        R.raw.gtm);

        // Push the launch event once the container is loaded or the request times out
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                TagManager tagManager = TagManager.getInstance(FibeRemoteApplication.this);
                DataLayer dlayer = tagManager.getDataLayer();
                dlayer.pushEvent("appLaunch", DataLayer.mapOf());
            }
        }, 10, TimeUnit.SECONDS);
    }

    /**
     * Pool-level configuration of the HTTP connection pool.
     */
    private void configureHttpConnectionPool() {
        // Caps the pool at 10 connections and keeps idle connections for 120 seconds, which is
        // 120000 ms as the property value.
        System.setProperty("http.maxConnections", "10");
        System.setProperty("http.keepAliveDuration", String.valueOf(TimeUnit.SECONDS.toMillis(120)));
    }

    private void preventActivityManagerLeak() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    private void configureCoreDefaultLanguage() {
        CoreLocalizedStrings.setCurrentLanguageWithLanguageCode(getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * The graph is built from a single module that receives this application.
     */
    private List<Object> getModules()
    {
        return Arrays.<Object> asList(new ApplicationModule(this));
    }

    public ObjectGraph getApplicationGraph()
    {
        return graph;
    }

    public SCRATCHObservable<FibeRemoteApplicationInitializationResult> onInitializationEvent()
    {
        return onInitializationEvent;
    }

    public static FibeRemoteApplication getInstance()
    {
        return INSTANCE;
    }

    public CoreInitializedEnvironment getCoreInitializedEnvironment()
    {
        return coreInitializedEnvironment;
    }


    /**
     * Stores the environment before building the graph, and injectStatics then fills static
     * injection points. Called from didFinish, which holds the same monitor, so the reentrant lock
     * lets it run.
     */
    public synchronized void initializeApplicationGraph(CoreInitializedEnvironment coreInitializedEnvironment)
    {
        this.coreInitializedEnvironment = coreInitializedEnvironment;

        graph = ObjectGraph.create(getModules().toArray());
        graph.injectStatics();

        initializationCompleted = true;
        initializationInProgress = false;
    }

    /**
     * Handles three cases: after success it republishes the existing graph, during a run it does
     * nothing, and otherwise it starts the migration, which then starts core initialization.
     */
    public synchronized void initializeCore() {

        if (initializationCompleted) {
            onInitializationEvent.notifyEvent(FibeRemoteApplicationInitializationResult.createWithSuccess(graph));
        } else if (!initializationInProgress) {
            // Set before the operation starts, so a second call made while the work is running
            // does nothing.
            initializationInProgress = true;
            final MigratePairingOperation migratePairingOperation = new MigratePairingOperation(
                    getApplicationContext(), getString(R.string.core_url_oem_config));

            // The callback ignores the migration result, so core initialization starts whether the
            // migration succeeded or failed.
            migratePairingOperation.didFinishEvent()
                    .subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<SCRATCHNoContent> scratchNoContentSCRATCHOperationResult) {
                            // Passing this object as the callback routes the outcome to didFinish;
                            // the work runs on SCRATCHSynchronousQueue.
                            environment.initializeCore(
                                    new AndroidStaticApplicationConfiguration(getApplicationContext()),
                                    androidPlatformSpecificImplementationsFactory,
                                    FibeRemoteApplication.this,
                                    SCRATCHSynchronousQueue.getInstance(),
                                    null);
                        }
                    });
            migratePairingOperation.start();
        }
    }

    @Override
    public synchronized void didFinish(SimpleOperationResult<CoreInitializedEnvironment> operationResult)
    {
        if (operationResult.isCancelled())
        {
            // A cancellation becomes a single Error with code -1 and key "CORE_CANCELLED".
            this.onInitializationEvent.notifyEvent(FibeRemoteApplicationInitializationResult.createWithErrors(Collections.singletonList(new Error(-1, "Operation cancelled",
                    "CORE_CANCELLED"))));
        }
        else if (operationResult.hasErrors())
        {
            List<Error> coreInitializationErrorList = operationResult.getErrors();
            this.onInitializationEvent.notifyEvent(FibeRemoteApplicationInitializationResult.createWithErrors(coreInitializationErrorList));
        }
        else
        {
            CoreInitializedEnvironment coreInitializedEnvironment = operationResult.getSuccessValue();

            // Must come first: initializePresetPreferences reads the environment stored here, and
            // the success event carries the graph built here.
            initializeApplicationGraph(coreInitializedEnvironment);

            ForegroundDetector.init(this);

            initializePresetPreferences();

            onInitializationEvent.notifyEvent(FibeRemoteApplicationInitializationResult.createWithSuccess(graph));

            // The Calligraphy default font is set only after success has been published, using the
            // path from resources and the core-strings factory plugin.
            String fontPath = getString(R.string.core_url_font_family);
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                    .setDefaultFontPath(fontPath)
                    .setFontAttrId(R.attr.fontPath)
                    .addFactoryPlugin(new CalligraphyFactoryPluginCoreStrings())
                    .build());
        }

        // Cleared in every branch; on failure initializationCompleted stays false, so a later
        // initializeCore call starts the whole sequence again.
        this.initializationInProgress = false;
    }

    public AndroidPlatformSpecificImplementationsFactory getAndroidPlatformSpecificImplementationsFactory() {
        return androidPlatformSpecificImplementationsFactory;
    }

    /**
     * The result is the logical OR of the stored flag and the resource flag, so once true it stays
     * true. Stored false with resource true gives true, and stored true with resource false also
     * gives true.
     */
    private void initializePresetPreferences() {
        boolean currentDebugConsumptionLogMode = coreInitializedEnvironment.provideApplicationPreferences().getBoolean(FonseApplicationPreferenceKeys.CYTETOR_DEBUG_MODE);
        coreInitializedEnvironment.provideApplicationPreferences()
                .putBoolean(FonseApplicationPreferenceKeys.CYTETOR_DEBUG_MODE,  currentDebugConsumptionLogMode ||  getResources().getBoolean(R.bool.debug_consumption_log_mode_active));
    }

    /**
     * Creates the client on first use when onCreate did not create it, then returns the same
     * instance on later calls.
     */
    public ZeroPageRemoteClient getZeroPageRemoteClient() {
        if (zeroPageRemoteClient == null) {
            zeroPageRemoteClient = new ZeroPageRemoteClient(this, getResources().getString(R.string.core_url_zerepage_url_base));
        }
        return zeroPageRemoteClient;
    }
}
