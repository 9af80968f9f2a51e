/*
 * Exposes the VOD store's availability filter choice. The choice is backed by an account-scoped
 * preference under VOD_STORE_FILTER_AVAILABILITY, but session feature flags override it. getValue
 * reads the stored preference only when AVAILABILITY_FILTERING_USER_EDITABLE is on; otherwise it
 * derives PHONE_ONLY or PHONE_AND_TV from the two on-by-default flags. setValue is dropped when
 * editing is off. After doAttach, preference changes, and session configuration changes when an
 * observable was given, both lead to valueChanged so that observers re-read the value.
 */
package ca.evtara.fiberemote.core.dynamiccontent.filters;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MutableEnumAdapterFromTvAccountApplicationPreferences;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class VodStoreFilterAvailability extends MutableEnumAdapterFromTvAccountApplicationPreferences<AssetAvailabilityOption> {

    private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;
    private SessionConfiguration sessionConfiguration;
    /**
     * Last value reported by the preference callback. It starts null, and getValue never returns
     * null, so the first preference event always notifies.
     */
    private AssetAvailabilityOption oldValue;

    public VodStoreFilterAvailability(SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable,
                                      ApplicationPreferences applicationPreferences,
                                      SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfoSCRATCHObservable) {
        super(applicationPreferences, activeTvAccountInfoSCRATCHObservable,
                FonseApplicationPreferenceKeys.VOD_STORE_FILTER_AVAILABILITY);
        this.sessionConfigurationObservable = sessionConfigurationObservable;
        // Until the observable emits, feature checks run against the shared NoSessionConfiguration
        // instance.
        this.sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    }

    /**
     * Initialize a VodStoreFilterAvailability with a fixed session configuration that
     * doesn't listen for session configuration changes.
     */
    public VodStoreFilterAvailability(SessionConfiguration sessionConfiguration,
                                      ApplicationPreferences applicationPreferences,
                                      SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfo) {
        super(applicationPreferences, activeTvAccountInfo, FonseApplicationPreferenceKeys.VOD_STORE_FILTER_AVAILABILITY);
        this.sessionConfigurationObservable = null;
        this.sessionConfiguration = sessionConfiguration;
    }

    @Override
    public void doAttach(final SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // Subscriptions go into the caller's manager after super.doAttach, so their lifetime is
        // tied to that manager.
        subscriptionManager.add(applicationPreferences.onPreferenceChanged().subscribe(new ApplicationPreferencesChangedCallback()));
        // Null only for the fixed-configuration constructor, which therefore never replaces
        // sessionConfiguration.
        if (sessionConfigurationObservable != null) {
            subscriptionManager.add(sessionConfigurationObservable.subscribe(new SessionConfigurationCallback()));
        }
    }

    @Override
    public AssetAvailabilityOption getValue() {
        AssetAvailabilityOption value;
        // Example: with USER_EDITABLE off and AVAILABILITY_FILTERING_ON_BY_DEFAULT_FOR_PLATFORM
        // on, the result is PHONE_ONLY whatever the stored preference says; with both default
        // flags off it is PHONE_AND_TV.
        if (!sessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_USER_EDITABLE)) {
            if (sessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_ON_BY_DEFAULT) ||
                    sessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_ON_BY_DEFAULT_FOR_PLATFORM)) {
                value = AssetAvailabilityOption.PHONE_ONLY;
            } else {
                value = AssetAvailabilityOption.PHONE_AND_TV;
            }
        } else {
            value = super.getValue();
            // No stored choice yet, so fall back to the same flag-based default as the
            // non-editable branch.
            if (value == null) {
                if (sessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_ON_BY_DEFAULT) ||
                        sessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_ON_BY_DEFAULT_FOR_PLATFORM)) {
                    value = AssetAvailabilityOption.PHONE_ONLY;
                } else {
                    value = AssetAvailabilityOption.PHONE_AND_TV;
                }
            }
        }
        return value;
    }

    @Override
    public void setValue(AssetAvailabilityOption value) {
        // When editing is not enabled the write is silently ignored, which matches getValue, since
        // it would not read the stored value anyway.
        if (sessionConfiguration.isFeatureEnabled(Feature.AVAILABILITY_FILTERING_USER_EDITABLE)) {
            super.setValue(value);
        }
    }

    private class SessionConfigurationCallback implements SCRATCHObservable.Callback<SessionConfiguration> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration) {
            VodStoreFilterAvailability strongThis = VodStoreFilterAvailability.this;
            if (strongThis != null) {
                // Notifies unconditionally, without comparing against oldValue, and leaves
                // oldValue as it was.
                strongThis.sessionConfiguration = sessionConfiguration;
                strongThis.valueChanged();
            }
        }
    }

    private class ApplicationPreferencesChangedCallback implements SCRATCHObservable.Callback<ApplicationPreferences> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ApplicationPreferences applicationPreferences) {
            final VodStoreFilterAvailability strongThis = VodStoreFilterAvailability.this;
            if (strongThis != null) {
                // Recomputes through this class's getValue, so the flag overrides apply; only a
                // change from oldValue is reported, which filters out preference events that leave
                // the derived value the same.
                final AssetAvailabilityOption newValue = VodStoreFilterAvailability.this.getValue();
                if (strongThis.oldValue != newValue) {
                    strongThis.oldValue = newValue;
                    strongThis.valueChanged();
                }
            }
        }
    }
}
