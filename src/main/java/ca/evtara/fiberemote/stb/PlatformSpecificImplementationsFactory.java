/*
 * Declares what each platform must supply to the shared code: crypto, HTTP, JSON parsing and
 * building, preference storage, work queues, timers, stream stores, date formatting and providers,
 * string sorting and sanitizing, and device and build details. An implementation is registered
 * through PlatformSpecificImplementations and read back from there. The interface itself holds no
 * state.
 */
package ca.evtara.fiberemote.stb;

import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.crypto.CryptoFactory;
import ca.evtara.fiberemote.core.dateprovider.CompanionSdkDateProvider;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.preferences.UpdatableApplicationPreferenceStoreLayer;

import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;

import java.util.Comparator;

/**
 * This factory defines the list of platform specific implementations.
 */
public interface PlatformSpecificImplementationsFactory {

    CryptoFactory createCryptoFactory();

    HttpRequestFactory createHttpRequestFactory();

    SCRATCHJsonParser createJsonParser();

    SCRATCHJsonFactory createJsonFactory();

    UpdatableApplicationPreferenceStoreLayer createUserPreferencesStoreLayer();

    MobileApplicationStateService getMobileApplicationStateService();

    NetworkQueue createNetworkQueue();

    DispatchQueue createDispatchQueue();

    OperationQueue createOperationQueue();

    void clearCacheData();

    String getBuildNumber();

    Comparator<String> createLocaleDependentStringComparator();

    String getDeviceName();

    String getDeviceTypeName();

    String getCapitalizedDeviceTypeName();

    String getCurrentLanguageCode();

    StringSanitizer createStringSanitizer();

    /**
     * The returned factory's createNew builds each FibeTimer, as FakeTuningServiceImpl does for
     * its two timers.
     */
    FibeTimer.Factory createFibeTimerFactory();

    StreamStore providePersistentStreamStore();

    StreamStore provideCacheStreamStore();

    DateFormatter provideDateFormatter();

    CompanionSdkDateProvider getCompanionSdkDateProvider();
}
