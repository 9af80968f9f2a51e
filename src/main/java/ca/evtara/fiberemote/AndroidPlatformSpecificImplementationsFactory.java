/*
 * Supplies the Android versions of the services the shared core asks for through
 * PlatformSpecificImplementationsFactory: work queues sized from the processor count, an
 * OkHttp-backed HTTP request factory with a disk cache, timers, crypto, preference and stream
 * stores, device identity and description, and the core dependency scope. Most methods build a new
 * object on each call, but the HTTP request factory, timer factory and crypto factory are kept in
 * fields and reused after the first call. The constructor installs the Android weak-reference
 * factory for the whole process. The state service held here is handed to the timer factory, so
 * one instance backs both. Everything under the cache directory, including the HTTP cache, can be
 * wiped through clearCacheData.
 */
package ca.evtara.fiberemote;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import ca.evtara.fiberemote.analytics.AndroidNewRelicReporter;
import ca.evtara.fiberemote.app.crypto.SimpleCrypto;
import ca.evtara.fiberemote.app.http.go.GoHttpHttpRequestFactory;
import ca.evtara.fiberemote.app.operationQueue.ExecutorQueue;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.app.preferenceStoreLayer.AndroidUpdatableApplicationPreferenceStore;
import ca.evtara.fiberemote.core.CoreScope;
import ca.evtara.fiberemote.core.CrashlyticsAdapter;
import ca.evtara.fiberemote.core.MobilePlatform;
import ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory;
import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.analytics.NewRelicReporter;
import ca.evtara.fiberemote.core.crypto.CryptoFactory;
import ca.evtara.fiberemote.core.downloadandgo.Downloader;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.fonse.ws.connector.NSIIdMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzDevice;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzDeviceImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionMapper;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.indexing.IndexingService;
import ca.evtara.fiberemote.core.indexing.UnavailableIndexingService;
import ca.evtara.fiberemote.core.logging.LoggerService;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageDeviceType;
import ca.evtara.fiberemote.core.pairing.SimplePairingService;
import ca.evtara.fiberemote.core.preferences.UpdatableApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;
import ca.evtara.fiberemote.core.state.MobileApplicationStateServiceImpl;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.core.utils.DeviceNameUtils;
import ca.evtara.fiberemote.download.FakeDownloaderImpl;
import ca.evtara.fiberemote.internal.AndroidCrashlyticsAdapter;
import ca.evtara.fiberemote.internal.AndroidDateFormatter;
import ca.evtara.fiberemote.internal.AndroidLoggerService;
import ca.evtara.fiberemote.timer.JavaFibeTimerFactory;
import ca.evtara.fiberemote.util.AndroidDeviceIDUtil;
import ca.evtara.fiberemote.util.FibeLayoutUtil;
import ca.evtara.fiberemote.util.FonseStringSanitizer;
import ca.evtara.fiberemote.weak.AndroidScratchWeakReference;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;
import com.evtara.cts.iptv.companion.sdk.auth.AuthenticationManager;
import com.crashlytics.android.Crashlytics;
import com.dralanor.gohttp.executor.OkHttpGoRequestExecutor;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.credential.SCRATCHHttpHeaderProvider;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.weak.SCRATCHWeakReference;
import com.scottyab.rootbeer.RootBeer;
import com.squareup.okhttp.Cache;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class AndroidPlatformSpecificImplementationsFactory implements PlatformSpecificImplementationsFactory
{
    /**
     * Created lazily by createHttpRequestFactory and then reused, so all callers share one OkHttp
     * executor and one disk cache.
     */
    private GoHttpHttpRequestFactory goHttpHttpRequestFactory;

    /**
     * Set once from the shared timer factory instance inside the synchronized createTimerFactory.
     */
    private JavaFibeTimerFactory timerFactory;
    /**
     * Built on the first createCryptoFactory call and returned on every later call.
     */
    private CryptoFactory cryptoFactory;

    private final Context context;
    /**
     * When true, getDeviceInfo runs the root check and marks rooted devices; when false the check
     * is skipped entirely.
     */
    private boolean blockRootPlayback;

    public AndroidPlatformSpecificImplementationsFactory(Context context, boolean blockRootPlayback)
    {
        this.context = context;
        this.blockRootPlayback = blockRootPlayback;
        // Assigns a static factory, so every SCRATCHWeakReference created afterwards anywhere in
        // the process uses the Android implementation; the last instance constructed sets it.
        SCRATCHWeakReference.factory = new AndroidScratchWeakReference.Factory();
    }

    @Override
    public SCRATCHNetworkQueue createNetworkQueue()
    {
        // Twice the core count, capped at four: 1 core gives 2 threads, 2 cores give 4, and 8
        // cores still give 4.
        int maximumConcurrentOperations = Math.min(Runtime.getRuntime().availableProcessors() * 2, 4);
        return new ExecutorQueue(maximumConcurrentOperations, "FonseNetworkQueue");
    }

    @Override
    public SCRATCHOperationQueue createOperationQueue()
    {
        // One fewer than the core count but never below one: 1 core gives 1, 8 cores give 7.
        int maximumConcurrentOperations = Math.max(Runtime.getRuntime().availableProcessors() - 1, 1);
        return new ExecutorQueue(maximumConcurrentOperations, "FonseExecutionQueue");
    }

    @Override
    public SCRATCHDispatchQueue createDispatchQueue()
    {
        // Same sizing as the operation queue (8 cores give 7), but each call builds its own
        // executor under the dispatch queue name.
        int maximumConcurrentOperations = Math.max(Runtime.getRuntime().availableProcessors() - 1, 1);
        return new ExecutorQueue(maximumConcurrentOperations, "FonseDispatchQueue");
    }

    @Override
    public SCRATCHDispatchQueue createUiThreadDispatchQueue()
    {
        // Every call returns the same shared instance instead of building a new queue.
        return UiThreadDispatchQueue.getSharedInstance();
    }

    @Override
    public synchronized SCRATCHHttpRequestFactory createHttpRequestFactory()
    {
        // The method is synchronized, so concurrent first calls cannot build two executors over
        // the same cache directory.
        if (goHttpHttpRequestFactory == null)
        {
            final OkHttpGoRequestExecutor executor = new OkHttpGoRequestExecutor(createOkHttpCache());
            // The request factory gets a new preference store layer from
            // createUserPreferencesStoreLayer rather than one shared with other callers.
            goHttpHttpRequestFactory = new GoHttpHttpRequestFactory(executor, "", createUserPreferencesStoreLayer());
        }
        return goHttpHttpRequestFactory;
    }

    private Cache createOkHttpCache()
    {
        // The cache sits in an http subfolder of the app cache directory, which clearCacheData
        // deletes along with everything else there.
        File httpCacheDir = new File(context.getCacheDir(), "http");
        // 500 * 1024 * 1024 = 524,288,000 bytes (500 MiB); the product fits in an int before it is
        // widened to long.
        long httpCacheSize = 500 * 1024 * 1024;
        return new Cache(httpCacheDir, httpCacheSize);
    }

    @Override
    public synchronized SCRATCHTimer.Factory createTimerFactory()
    {
        //there should be only one instance in the application life.
        if (timerFactory == null)
        {
            // Uses the process-wide timer factory; only the first call on this instance
            // initializes it with this factory's state service.
            timerFactory = JavaFibeTimerFactory.getSharedInstance();
            // The state-service field is assigned by its initializer during construction, so it is
            // already non-null here even though it is declared further down.
            timerFactory.initializeWithMobileApplicationStateService(mobileApplicationStateService);
        }
        return timerFactory;
    }

    @Override
    public CryptoFactory createCryptoFactory()
    {
        //there should be only one instance in the application life.
        if (cryptoFactory == null)
        {
            cryptoFactory = new SimpleCrypto();
        }
        return cryptoFactory;
    }

    @Override
    public Comparator<String> createLocaleDependentStringComparator()
    {
        // The collator is taken once for the default locale when the comparator is created; a
        // later locale change does not affect this comparator.
        final Collator collator = Collator.getInstance(Locale.getDefault());
        return new Comparator<String>()
        {
            @Override
            public int compare(final String lhs, final String rhs)
            {
                // Null values go first
                int result;
                // Exactly one side is null: that side sorts first, so compare(null, "a") is -1 and
                // compare("a", null) is 1.
                if ((lhs == null) ^ (rhs == null))
                {
                    result = lhs==null ? -1 : 1;
                }
                else if (lhs == null && rhs == null)
                {
                    // Two nulls compare equal, which keeps the ordering consistent for sorting.
                    result = 0;
                }
                else
                {
                    // Both values are non-null, so the locale's collation rules decide the order
                    // rather than raw char codes.
                    result = collator.compare(lhs, rhs);
                }
                return result;
            }
        };
    }

    @Override
    public UpdatableApplicationPreferenceStoreLayer createUserPreferencesStoreLayer()
    {
        // Each call returns a new store object over the application's preferences.
        return new AndroidUpdatableApplicationPreferenceStore("android application preferences", context);
    }

    @Override
    public DateFormatter provideDateFormatter() {
        return new AndroidDateFormatter();
    }

    @Override
    public StringSanitizer createStringSanitizer()
    {
        return new FonseStringSanitizer();
    }

    @Override
    public String getCurrentLanguageCode()
    {
        String languageCode = Locale.getDefault().getLanguage();

        // Only French is kept and every other language falls back to English: "fr" stays "fr",
        // while "de" and "es" become "en".
        if (!"fr".equals(languageCode))
        {
            languageCode = "en";
        }

        return languageCode;
    }

    @Override
    public boolean shouldUseNsiForSubscriberId()
    {
        return false;
    }

    @Override
    public NewRelicReporter createNewRelicReporter()
    {
        return new AndroidNewRelicReporter();
    }

    @Override
    public String getDeviceTypeName()
    {
        String deviceType;
        // Tablet versus phone is decided by the layout helper, and the label comes from localized
        // string resources.
        if (FibeLayoutUtil.isTablet(context))
        {
            deviceType = context.getResources().getString(R.string.android_tablet);
        }
        else
        {
            deviceType = context.getResources().getString(R.string.android_phone);
        }
        return deviceType;
    }

    @Override
    public String getCapitalizedDeviceTypeName()
    {
        String deviceType;
        if (FibeLayoutUtil.isTablet(context))
        {
            // Same choice as getDeviceTypeName, but it reads the capitalized variants of the
            // resources.
            deviceType = context.getResources().getString(R.string.Android_tablet);
        }
        else
        {
            deviceType = context.getResources().getString(R.string.Android_phone);
        }
        return deviceType;
    }

    @Override
    public String getBuildNumber()
    {
        try
        {
            // Looks up this app's own package with no flags, so only the basic version fields are
            // read.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Version name and code are joined by a dot: name "3.2" and code 45 give "3.2.45".
            return pInfo.versionName + "." + pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The lookup is for the running app's own package, so a failure is rethrown unchecked
            // rather than declared.
            throw new RuntimeException(e);
        }
    }

    @Override
    public StreamStore provideCacheStreamStore()
    {
        // A new store on each call, rooted at the cache directory, whose files can be removed by
        // the system or by clearCacheData.
        return new AndroidStreamStore(getCacheBaseFilePath());
    }

    @Override
    public StreamStore providePersistentStreamStore()
    {
        // A new store on each call, rooted at the app's private files directory, which
        // clearCacheData does not touch.
        return new AndroidStreamStore(getPersistenceBaseFilePath());
    }

    @Override
    public String getDeviceName()
    {
        // Build.DEVICE is the hardware device code name, and it is passed through
        // DeviceNameUtils.sanitize before use.
        String deviceName = DeviceNameUtils.sanitize(Build.DEVICE);
        return deviceName;
    }

    @Override
    public String getDeviceUDID() {
        // Delegates to AndroidDeviceIDUtil; the same identifier is passed to the companion SDK
        // when credentials are extracted.
        return AndroidDeviceIDUtil.getDeviceId(context);
    }

    @Override
    public String extractAndClearV2BupCredentials() {
        // Stays null unless the SDK holds encrypted credentials, so callers must treat null as
        // nothing to transfer.
        String credentials = null;

        // take the credentials from companion SDK and store them in fonse
        CompanionSDK companionSdk = CompanionSDK.get(context, getDeviceUDID());
        // The SDK may return no authentication manager, and that case yields null just like the
        // no-credentials case.
        AuthenticationManager auth = companionSdk.getAuthenticationManager();
        // The credentials are read before the clear call, so the returned value is the one the SDK
        // held just before its copy was cleared.
        if (auth != null && auth.hasBupEncryptedCredentials()) {
            // transfert credentials
            credentials = auth.getBupEncryptedCredentials();
            // delete the credentials from companion sdk preferences
            auth.clearBellCaCredentials();
        }

        return credentials;
    }

    @Override
    public void clearCacheData() {
        // Any failure while deleting is swallowed, so the call never throws and may leave the
        // cache only partly removed.
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory())
            {
                // Removes the whole tree under the cache directory, including the directory itself
                // and the HTTP cache folder.
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first removal: children are deleted before their parent because File.delete fails on a
     * non-empty directory, and the method stops and returns false at the first child that cannot
     * be deleted.
     */
    private static boolean deleteDir(File dir)
    {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
        }
        // Reached for plain files and for directories once they are emptied; the result of this
        // last delete is the method's result.
        return dir.delete();
    }

    /**
     * Initialized at construction and returned on every call; the same object is also given to the
     * timer factory.
     */
    private MobileApplicationStateService mobileApplicationStateService = new MobileApplicationStateServiceImpl();
    @Override
    public MobileApplicationStateService getMobileApplicationStateService() {
        return mobileApplicationStateService;
    }

    @Override
    public SimplePairingService providePairingService() {
        // No pairing service is provided on this platform, so callers get null.
        return null;
    }

    @Override
    public MobilePlatform getPlatform() {
        return MobilePlatform.ANDROID;
    }

    @Override
    public AuthnzDevice getDeviceInfo()
    {
        AuthnzDeviceImpl authnzDevice = new AuthnzDeviceImpl();
        // The model doubles as the device name, and the platform string and OS release version
        // complete the description.
        authnzDevice.setPlatform("android");
        authnzDevice.setModel(android.os.Build.MODEL);
        authnzDevice.setName(android.os.Build.MODEL);
        authnzDevice.setVersion(Build.VERSION.RELEASE);
        // The root scan and its Crashlytics log run only when blocking is enabled; a rooted device
        // is then marked with a single additional-information entry.
        if (blockRootPlayback && isRooted()  ) {
            ArrayList<String> additionalInformations = new ArrayList<>();
            additionalInformations.add("r_a");
            authnzDevice.setAdditionalInformations(additionalInformations);
        }
        return authnzDevice;
    }

    @Override
    public IndexingService createIndexingService() {
        return new UnavailableIndexingService();
    }

    @Override
    public LoggerService createLoggerService() {
        return new AndroidLoggerService();
    }

    @Override
    public Downloader provideDownloader() {
        return new FakeDownloaderImpl(context);
    }

    public String getCacheBaseFilePath() {
        return context.getCacheDir().getAbsolutePath();
    }

    @Override
    public String getPersistenceBaseFilePath() {
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public ItchScope provideFonseCoreScope()
    {
        CoreScope itchScope = CoreScope.get();
        // A registered property resolver serves as the sign that the shared scope was already
        // filled, so the registrations below run once per scope.
        if (itchScope.get(ItchPropertyResolver.class) == null)
        {
            ApplicationServiceFactory applicationServiceFactory = EnvironmentFactory.currentServiceFactory;
            // The environment's service factory must be set before the first call, and
            // Validate.notNull checks that it is.
            Validate.notNull(applicationServiceFactory);

            // The queues, HTTP factory, header provider and error mapping come from the service
            // factory, not from this class's own create methods, and each is registered as a
            // single instance.
            itchScope.addSingleton(ItchPropertyResolver.class, applicationServiceFactory.provideItchPropertyResolver());
            itchScope.addSingleton(SCRATCHNetworkQueue.class, applicationServiceFactory.provideNetworkQueue());
            itchScope.addSingleton(SCRATCHOperationQueue.class, applicationServiceFactory.provideOperationQueue());
            itchScope.addSingleton(SCRATCHDispatchQueue.class, applicationServiceFactory.provideDispatchQueue());
            itchScope.addSingleton(SCRATCHHttpRequestFactory.class, applicationServiceFactory.provideHttpRequestFactory());
            itchScope.addSingleton(SCRATCHHttpHeaderProvider.class, applicationServiceFactory.provideHttpHeaderProvider());
            itchScope.addSingleton(SCRATCHHttpErrorMappingStrategy.class, applicationServiceFactory.provideCoreScopeErrorMappingStrategy());
            // These two are registered as providers rather than as fixed instances.
            itchScope.addProvider(AuthnzSessionMapper.class, applicationServiceFactory.provideAuthnzSessionMapperProvider());
            itchScope.addProvider(NSIIdMapper.class, applicationServiceFactory.provideNSIIdMapperProvider());
        }
        return itchScope;
    }
    private boolean isRooted() {

        RootBeer rootBeer = new RootBeer(context);
        // Four root signals are counted and at least two are required, so a single positive signal
        // is not enough.
        int rooted = 0;
        boolean hasSuperUserFolder = rootBeer.checkForBinary("su");
        if(hasSuperUserFolder){
            rooted++;
        }
        boolean hasBusyBoxFolder = rootBeer.checkForBinary("busybox");
        if(hasBusyBoxFolder){
            rooted++;
        }

        boolean isSuperUserExist = rootBeer.checkSuExists();
        if(isSuperUserExist){
            rooted++;
        }

        // A build tag that lacks the release-keys marker counts as one signal.
        boolean isReleaseKeyMissingInBuildTag = !android.os.Build.TAGS.contains("release-keys");
        if(isReleaseKeyMissingInBuildTag){
            rooted++;
        }

        // For example, an su binary found plus a build tag without release-keys gives 2, which is
        // rooted; busybox alone gives 1, which is not.
        boolean isRooted = rooted >= 2;

        if(isRooted){
            String message = "Rooted device detected: hasSuperUserFolder:" + hasSuperUserFolder + ", hasBusyBoxFolder:" + hasBusyBoxFolder + ", isSuperUserExist:" + isSuperUserExist + ", isReleaseKeyMissingInBuildTag:" + isReleaseKeyMissingInBuildTag;
            // Logs a non-fatal exception that lists each signal, so rooted detections show up in
            // Crashlytics without stopping the app.
            Crashlytics.logException(new RuntimeException(message));
        }

        return isRooted;
    }

    @Override
    public CrashlyticsAdapter provideCrashlyticsAdapter() {
        return new AndroidCrashlyticsAdapter();
    }

    @Override
    public MobileTvPackageDeviceType getDeviceType() {
        // Uses the same tablet test as the device type names, mapped to the package device type
        // enum.
        if (FibeLayoutUtil.isTablet(context)) {
            return MobileTvPackageDeviceType.TABLET;
        }
        return MobileTvPackageDeviceType.PHONE;
    }

    @Override
    public boolean isClosedCaptionEnabledByDevice() {
        return false;
    }
}
