/*
 * Loads the bootstrap configuration, first from a copy kept in ApplicationPreferences and then
 * from the server. Each configuration becomes a JSON-backed preference store layer, a parental
 * control bundle observable and alert info. initialize records whether a cached configuration
 * existed, then runs the inner scheduled task. The task's first run tries the cache once, and
 * every run fetches from the server. Both paths go through processConfiguration, which updates the
 * outer fields and rewrites the cache on success, and then dispatchResult, which reports the task
 * status and hands the first result to the initialization callback. The cache is dropped when the
 * stored build number differs from the current one.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.FonseErrors;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.operation.mapper.CompanionWsV2ParentalControlBundleJsonMapper;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.BootstrapData;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.FetchBootstrapConfigurationOperationFactory;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.core.killswitch.operation.mapper.CompanionWsV2BootstrapAlertsJsonMapper;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferenceStoreLayerJsonNodeAdapter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fetch the bootstrap configuration and cache it in the application preferences.
 */
public class BootstrapConfigurationService {

    /**
     * Receives only the first result the refresh task produces after initialize, whether it came
     * from the cache or the server; on success its result value is this service.
     */
    public interface BootstrapInitializationCallback extends OperationCallback<SimpleOperationResult<BootstrapConfigurationService>> {
    }

    /**
     * Built in the constructor with this service as its parent; its runs are what fill storeLayer,
     * bootstrapAlertInfo and the parental control bundle.
     */
    private final RefreshConfigScheduledTask refreshConfigScheduledTask;
    private final ApplicationPreferences applicationPreferences;
    /**
     * Null until the first processConfiguration call; later calls swap its JSON node instead of
     * replacing the adapter, so anyone holding the layer from getStoreLayer sees the newer
     * configuration.
     */
    private ApplicationPreferenceStoreLayerJsonNodeAdapter storeLayer;
    /**
     * Replaced on every processed configuration, and set to null when the alert JSON was null or
     * empty.
     */
    private BootstrapAlertInfo bootstrapAlertInfo;
    /**
     * Set by initialize and cleared by dispatchResult after its first call, so it fires at most
     * once per initialize.
     */
    private BootstrapInitializationCallback initializationCallback;
    /**
     * Set by clearCacheData. The next successful cache write records the current emergency data
     * invalidation token as last executed and resets it.
     */
    private boolean flagNextBootstrapRefreshEmergencyDataInvalidationTokenAsExecuted;
    /**
     * Receives only non-null bundles, and only through notifyEventIfChanged.
     */
    private SCRATCHObservableImpl<ParentalControlBundle> parentalControlBundle = new SCRATCHObservableImpl<>(true);

    /**
     * Private, so outside callers obtain a service through createNewAndInitialize, which runs
     * initialize right away.
     */
    private BootstrapConfigurationService(FetchBootstrapConfigurationOperationFactory fetchBootstrapConfigurationOperationFactory,
                                          ApplicationPreferences applicationPreferences) {
        Validate.notNull(fetchBootstrapConfigurationOperationFactory);
        Validate.notNull(applicationPreferences);
        this.applicationPreferences = applicationPreferences;
        this.refreshConfigScheduledTask = new RefreshConfigScheduledTask(this, fetchBootstrapConfigurationOperationFactory);
    }

    /**
     * Returns nothing; the caller reaches the service only through the callback, whose result
     * value is set only when a configuration was processed without error.
     */
    public static void createNewAndInitialize(BootstrapInitializationCallback initializationCallback,
                                              FetchBootstrapConfigurationOperationFactory fetchBootstrapConfigurationOperationFactory,
                                              ApplicationPreferences applicationPreferences) {
        BootstrapConfigurationService bootstrapConfigurationService = new BootstrapConfigurationService(fetchBootstrapConfigurationOperationFactory, applicationPreferences);
        bootstrapConfigurationService.initialize(initializationCallback);
    }

    public RefreshConfigScheduledTask getRefreshConfigScheduledTask() {
        return refreshConfigScheduledTask;
    }

    public BootstrapAlertInfo getBootstrapAlertInfo() {
        return bootstrapAlertInfo;
    }

    /**
     * Validate fails while storeLayer is still null, that is, before any bootstrap JSON has been
     * parsed by processConfiguration.
     */
    public ApplicationPreferenceStoreLayer getStoreLayer() {
        Validate.notNull(storeLayer);
        return storeLayer;
    }

    /**
     * The callback must be stored before the task runs, because dispatchResult reads it. The
     * previous-config flag is recorded first because refreshFromCache may blank the cached string
     * that the flag is based on.
     */
    public void initialize(BootstrapInitializationCallback initializationCallback) {
        this.initializationCallback = initializationCallback;
        storeIfHasPreviousBootstrapConfig();
        refreshConfigScheduledTask.execute();
    }

    /**
     * A null or empty cached bootstrap string counts as no previous config, and only in that case
     * is the what's-new dialog flag also set to true.
     */
    private void storeIfHasPreviousBootstrapConfig() {
        boolean hasPreviousConfig = SCRATCHStringUtils.isNotEmpty(applicationPreferences.getString(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE));
        if (!hasPreviousConfig) {
            applicationPreferences.putBoolean(FonseApplicationPreferenceKeys.WHATS_NEW_2_4_INFO_DIALOG_SHOWN, true);
        }
        applicationPreferences.putBoolean(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE_HAS_PREVIOUS_BOOSTRAP_CONFIG, hasPreviousConfig);
    }

    public SCRATCHObservable<ParentalControlBundle> parentalControlBundle() {
        return parentalControlBundle;
    }

    /**
     * Compares elapsed milliseconds with the refresh interval; both preferences hold seconds and
     * are converted first. Example: an interval of 3600 and a last cache time of 1000000 become
     * 3600000 ms and 1000000000 ms; at a current time of 1003000000 ms the gap is 3000000 ms, so
     * the cache is still valid.
     */
    private boolean isValidCache() {
        long timeBeforeInvalidateCacheMs = TimeUnit.SECONDS.toMillis(applicationPreferences.getInt(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_REFRESH_INTERVAL_SECONDS));
        long lastTimeCached = TimeUnit.SECONDS.toMillis(applicationPreferences.getInt(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_LAST_TIME_CACHED_MS));

        return  new Date().getTime() - lastTimeCached < timeBeforeInvalidateCacheMs;
    }

    /**
     * Stores whole seconds since the epoch cast to int, which is the unit isValidCache reads back
     * despite the key name.
     */
    private void storeLastTimeCachedBootstrap() {
        applicationPreferences.putInt(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_LAST_TIME_CACHED_MS, (int) TimeUnit.MILLISECONDS.toSeconds(new Date().getTime()));
    }

    /**
     * Blanking the stored build version makes canUseCachedBootstrapVersion return false until
     * storeCurrentBuildVersion runs again after a successful processing.
     */
    private void clearCacheData() {
        flagNextBootstrapRefreshEmergencyDataInvalidationTokenAsExecuted = true;
        applicationPreferences.putString(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE, "");
        applicationPreferences.putString(FonseApplicationPreferenceKeys.BOOTSTRAP_PARENTAL_CONTROL_BUNDLE, "");
        applicationPreferences.putString(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE_APPLICATION_VERSION, "");
        PlatformSpecificImplementations.getInstance().clearCacheData();
    }

    private void storeBootstrapConfigInCache(String configurationStr) {
        applicationPreferences.putString(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE, configurationStr);
    }

    private void storeParentalControlBundleInCache(String configurationStr) {
        applicationPreferences.putString(FonseApplicationPreferenceKeys.BOOTSTRAP_PARENTAL_CONTROL_BUNDLE, configurationStr);
    }

    private void storeBootstrapAlertConfigInCache(String bootstrapAlertConfig) {
        applicationPreferences.putString(FonseApplicationPreferenceKeys.BOOTSTRAP_ALERT_INFO, bootstrapAlertConfig);
    }

    private void storeCurrentBuildVersion() {
        applicationPreferences.putString(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE_APPLICATION_VERSION, PlatformSpecificImplementations.getInstance().getBuildNumber());
    }

    /**
     * A mismatch includes the empty string written by clearCacheData; equals is called on the
     * current build number, so that number must not be null.
     */
    private boolean canUseCachedBootstrapVersion() {
        String currentApplicationBuildNumber = PlatformSpecificImplementations.getInstance().getBuildNumber();
        String applicationVersionWhenBootstrapWasSaved = applicationPreferences.getString(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE_APPLICATION_VERSION);
        return currentApplicationBuildNumber.equals(applicationVersionWhenBootstrapWasSaved);
    }

    /**
     * This scheduled task is responsible for executing the operation Fetch Bootstrap Configuration
     */
    public class RefreshConfigScheduledTask extends BaseScheduledTask {

        /**
         * Guards internalExecute so that two runs cannot interleave the one-time cache read and
         * the setup of the server fetch.
         */
        private final Object operationLock = new Object();
        private final BootstrapConfigurationService parent;
        private final FetchBootstrapConfigurationOperationFactory fetchBootstrapConfigurationOperationFactory;
        /**
         * Set on the first run, so the cache is read at most once per task no matter how many
         * times the task runs.
         */
        private boolean refreshFromCacheExecuted;

        public RefreshConfigScheduledTask(BootstrapConfigurationService parent, FetchBootstrapConfigurationOperationFactory fetchBootstrapConfigurationOperationFactory) {
            Validate.notNull(fetchBootstrapConfigurationOperationFactory);
            this.parent = parent;
            this.fetchBootstrapConfigurationOperationFactory = fetchBootstrapConfigurationOperationFactory;
        }

        @Override
        public void internalExecute(SCRATCHSubscriptionManager subscriptionManager) {
            // Every run starts a server fetch, and only the first run tries the cache before it,
            // so a valid cache is dispatched before the fetch is even started.
            synchronized (operationLock) {
                if (!refreshFromCacheExecuted) {
                    refreshFromCacheExecuted = true;
                    refreshFromCache();
                }
                refreshFromServer(subscriptionManager);
            }
        }

        /**
         * A build mismatch clears the cache and dispatches nothing, which leaves the result to the
         * server fetch. Otherwise the cache is used only within the refresh interval and when both
         * the bootstrap and parental control strings are non-empty; the alert string may be empty.
         */
        private void refreshFromCache() {
            if (!canUseCachedBootstrapVersion()) {
                clearCacheData();
            } else {
                String bootstrapConfig = applicationPreferences.getString(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE);
                String parentalControlBundle = applicationPreferences.getString(FonseApplicationPreferenceKeys.BOOTSTRAP_PARENTAL_CONTROL_BUNDLE);
                String bootstrapAlertInfo = applicationPreferences.getString(FonseApplicationPreferenceKeys.BOOTSTRAP_ALERT_INFO);
                if (isValidCache() && SCRATCHStringUtils.isNotEmpty(bootstrapConfig) && SCRATCHStringUtils.isNotEmpty(parentalControlBundle)) {
                    SimpleOperationResult<BootstrapConfigurationService> result = processConfiguration(bootstrapConfig, parentalControlBundle, bootstrapAlertInfo);
                    dispatchResult(result);
                }
            }
        }

        /**
         * The finish callback is subscribed before start, so it is in place whenever the operation
         * finishes; the operation is also registered with the subscription manager the scheduler
         * passed in.
         */
        private void refreshFromServer(SCRATCHSubscriptionManager subscriptionManager) {
            SCRATCHOperation<BootstrapData> fetchBootstrapConfigOp = fetchBootstrapConfigurationOperationFactory.createNewBootstrapConfiguration();
            fetchBootstrapConfigOp.didFinishEvent().subscribe(onFetchBootstrapConfigurationOperationCallback());
            subscriptionManager.add(fetchBootstrapConfigOp);
            fetchBootstrapConfigOp.start();
        }

        private SCRATCHObservable.Callback<SCRATCHOperationResult<BootstrapData>> onFetchBootstrapConfigurationOperationCallback() {
            return new SCRATCHObservable.Callback<SCRATCHOperationResult<BootstrapData>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<BootstrapData> operationResult) {
                    // Errors take precedence over cancellation. Both of these paths dispatch an
                    // error status without touching the cache or the outer fields. The error list
                    // is recast to the core Error type without a check.
                    if (operationResult.hasErrors()) {
                        SimpleOperationResult<BootstrapConfigurationService> result = new SimpleOperationResult<BootstrapConfigurationService>();
                        result.initializeWithErrors((List<ca.evtara.fiberemote.core.Error>) (List<?>) operationResult.getErrors());
                        dispatchResult(result);
                    } else if (operationResult.isCancelled()) {
                        SimpleOperationResult<BootstrapConfigurationService> result = new SimpleOperationResult<BootstrapConfigurationService>();
                        result.initializeAsCancelled();
                        dispatchResult(result);
                    } else {
                        // The cache timestamp is written after processing, whatever result
                        // processing returned, and the result is then dispatched.
                        BootstrapData configurationFromServer = operationResult.getSuccessValue();
                        SimpleOperationResult<BootstrapConfigurationService> result = processConfiguration(configurationFromServer.bootstrapConfigurationJson(), configurationFromServer.parentalControlBundleJson(), configurationFromServer.bootstrapAlertInfoConfigurationJson());
                        storeLastTimeCachedBootstrap();
                        dispatchResult(result);
                    }
                }
            };
        }

        /**
         * Alert info and the store layer are updated before the success check, so a result
         * carrying BOOTSTRAP_EMPTY_CONFIG still leaves them replaced.
         */
        private SimpleOperationResult<BootstrapConfigurationService> processConfiguration(String bootstrapJson, String parentalControlBundleJson, String bootstrapAlertJson) {
            Validate.notNull(bootstrapJson);

            BootstrapAlertInfo bootstrapAlertInfo;
            // Null or empty alert JSON clears any earlier alert info instead of keeping it.
            if (SCRATCHStringUtils.isNullOrEmpty(bootstrapAlertJson)) {
                bootstrapAlertInfo =  null;
            } else {
                SCRATCHJsonNode boostrapAlertInfoNode = SCRATCHConfiguration.createNewJsonParser().parse(bootstrapAlertJson).getObject();
                bootstrapAlertInfo = new CompanionWsV2BootstrapAlertsJsonMapper().mapObject(boostrapAlertInfoNode);
            }
            parent.bootstrapAlertInfo = bootstrapAlertInfo;

            SCRATCHJsonNode bootstrapJsonNode = SCRATCHConfiguration.createNewJsonParser().parse(bootstrapJson).getObject();
            if (parent.storeLayer == null) {
                parent.storeLayer = new ApplicationPreferenceStoreLayerJsonNodeAdapter("boostrap", bootstrapJsonNode);
            } else {
                parent.storeLayer.setJsonNode(bootstrapJsonNode);
            }

            // The bundle is published before the cache is written; when the mapper returns null,
            // observers keep the previous bundle.
            SCRATCHJsonNode parentalControlBundleNode = SCRATCHConfiguration.createNewJsonParser().parse(parentalControlBundleJson).getObject();
            ParentalControlBundle parentalControlBundle = new CompanionWsV2ParentalControlBundleJsonMapper().mapObject(parentalControlBundleNode);
            if (parentalControlBundle != null) {
                parent.parentalControlBundle.notifyEventIfChanged(parentalControlBundle);
            }

            SimpleOperationResult<BootstrapConfigurationService> result;
            // Success needs a non-blank bootstrap string and a mapped bundle. Only then are the
            // three cached strings and the build version rewritten, so a failed result never
            // overwrites the cached strings.
            if (StringUtils.isNotBlank(bootstrapJson) && parentalControlBundle != null) {
                storeBootstrapConfigInCache(bootstrapJson);
                storeParentalControlBundleInCache(parentalControlBundleJson);
                storeBootstrapAlertConfigInCache(bootstrapAlertJson);
                storeCurrentBuildVersion();
                // Only true after clearCacheData, until the next successful store.
                if (flagNextBootstrapRefreshEmergencyDataInvalidationTokenAsExecuted) {
                    String curentInvalidationToken = applicationPreferences.getString(FonseApplicationPreferenceKeys.EMERGENCY_DATA_INVALIDATION_TOKEN);
                    applicationPreferences.putString(FonseApplicationPreferenceKeys.EMERGENCY_DATA_INVALIDATION_TOKEN_LAST_EXECUTED, curentInvalidationToken);
                    flagNextBootstrapRefreshEmergencyDataInvalidationTokenAsExecuted = false;
                }

                result = new SimpleOperationResult<BootstrapConfigurationService>();
                result.initializeWithResultValue(parent);
            } else {
                result = new SimpleOperationResult<BootstrapConfigurationService>();
                result.initializeWithSingleError(FonseErrors.BOOTSTRAP_EMPTY_CONFIG);
            }
            return result;
        }

        /**
         * Synchronized on the task instance, so the status dispatch and the read-and-clear of the
         * initialization callback are not interleaved between concurrent results. A cancelled
         * result counts as an ERROR status.
         */
        private synchronized void dispatchResult(SimpleOperationResult<BootstrapConfigurationService> operationResult) {
            if (operationResult.hasErrors() || operationResult.isCancelled()) {
                dispatchResult(ScheduledTaskResult.Status.ERROR);
            } else {
                dispatchResult(ScheduledTaskResult.Status.SUCCESS);
            }

            // Whichever result comes first, success or failure, cache or server, is the only one
            // handed to the callback.
            if (initializationCallback != null) {
                initializationCallback.didFinish(operationResult);
                initializationCallback = null;
            }
        }
    }
}
