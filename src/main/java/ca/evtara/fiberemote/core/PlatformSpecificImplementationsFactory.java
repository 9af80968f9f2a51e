/*
 * Declares what each platform must supply so the core library can get preference storage, device
 * identity, formatting, timers, logging, crypto, HTTP, queues, stream stores and application state
 * without depending on the platform. An implementation is registered through
 * PlatformSpecificImplementations.setInstance and read back through getInstance.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.analytics.NewRelicReporter;
import ca.evtara.fiberemote.core.crypto.CryptoFactory;
import ca.evtara.fiberemote.core.downloadandgo.Downloader;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzDevice;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.indexing.IndexingService;
import ca.evtara.fiberemote.core.logging.LoggerService;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageDeviceType;
import ca.evtara.fiberemote.core.pairing.SimplePairingService;
import ca.evtara.fiberemote.core.preferences.UpdatableApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;
import ca.evtara.fiberemote.core.util.StringSanitizer;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.Comparator;

/**
 * Factory for all platform-specific objects required by the core library.
 */
public interface PlatformSpecificImplementationsFactory {
	/**
	 * Returns an updatable preference store layer, which lets the core write values back as well
	 * as read them.
	 */
	UpdatableApplicationPreferenceStoreLayer createUserPreferencesStoreLayer();

    String getDeviceUDID();
    String getDeviceName();
    String getBuildNumber();
	MobilePlatform getPlatform();
	String getCapitalizedDeviceTypeName();
    MobileTvPackageDeviceType getDeviceType();
	String getDeviceTypeName();
    String getCurrentLanguageCode();
    Downloader provideDownloader();

    IndexingService createIndexingService();
	
	StringSanitizer createStringSanitizer();

	Comparator<String> createLocaleDependentStringComparator();
	SCRATCHTimer.Factory createTimerFactory();

	LoggerService createLoggerService();
    NewRelicReporter createNewRelicReporter();
    CrashlyticsAdapter provideCrashlyticsAdapter();

	/**
	 * CryptoFactory is the type PinSettings uses to compute the MD5 hash of stored PINs.
	 */
	CryptoFactory createCryptoFactory();

	void clearCacheData();

    /**
     * HTTP and queue primitives from the SCRATCH library; the UI-thread dispatch queue comes from
     * a separate method from the general dispatch queue.
     */
    SCRATCHHttpRequestFactory createHttpRequestFactory();
    SCRATCHNetworkQueue createNetworkQueue();
    SCRATCHDispatchQueue createDispatchQueue();
    SCRATCHDispatchQueue createUiThreadDispatchQueue();
    SCRATCHOperationQueue createOperationQueue();

    boolean isClosedCaptionEnabledByDevice();
    DateFormatter provideDateFormatter();
    /**
     * Two StreamStore instances, one persistent and one cache, both following the StreamStore
     * contract for creating, opening, deleting and trimming streams by extension.
     */
    StreamStore providePersistentStreamStore();
    StreamStore provideCacheStreamStore();

    /**
     * Returned as a plain String path, not a file object.
     */
    String getPersistenceBaseFilePath();

    String extractAndClearV2BupCredentials();
    AuthnzDevice getDeviceInfo();

    SimplePairingService providePairingService();
	boolean shouldUseNsiForSubscriberId();

    MobileApplicationStateService getMobileApplicationStateService();
	ItchScope provideFonseCoreScope();
}
