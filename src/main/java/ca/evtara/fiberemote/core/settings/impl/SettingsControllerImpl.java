/*
 * Publishes which settings sections to show. On attach it subscribes to the session configuration.
 * Each configuration received rebuilds the section list from feature flags, two application
 * preferences and the mobile platform, then pushes the list through settingTabs. The order of the
 * add calls fixes the order of the sections.
 */
package ca.evtara.fiberemote.core.settings.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MobilePlatform;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.settings.SettingsController;
import ca.evtara.fiberemote.core.settings.SettingsSection;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsControllerImpl extends BaseControllerImpl implements SettingsController
{
    /**
     * sections() hands out this same instance, so subscribers see each rebuilt list.
     */
    private final SCRATCHObservableImpl<List<SettingsSection>> settingTabs = new SCRATCHObservableImpl<List<SettingsSection>>(true);
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    private final ApplicationPreferences applicationPreferences;
    private MobilePlatform mobilePlatform;

    public SettingsControllerImpl(SCRATCHObservable<SessionConfiguration> sessionConfiguration,
            ApplicationPreferences applicationPreferences, MobilePlatform mobilePlatform)
    {
        this.sessionConfiguration = sessionConfiguration;
        this.applicationPreferences = applicationPreferences;
        this.mobilePlatform = mobilePlatform;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // Sections are computed only after attach. Until a configuration arrives, this class has
        // sent nothing to settingTabs.
        monitorSessionConfiguration(subscriptionManager);
    }

    private void monitorSessionConfiguration(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The subscription is registered with the given manager rather than kept in a field.
        subscriptionManager.add(sessionConfiguration.subscribe(new UpdateSettingsTabsOnSessionConfigurationChanges()));
    }

    @Override
    public SCRATCHObservable<List<SettingsSection>> sections()
    {
        return settingTabs;
    }

    private class UpdateSettingsTabsOnSessionConfigurationChanges implements SCRATCHObservable.Callback<SessionConfiguration>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
        {
            List<SettingsSection> newSettingsTabs = new ArrayList<SettingsSection>();
            // SETTINGS gates every section except MOBILE_TV. For example, with SETTINGS off, the
            // mobile TV preference true and SETTINGS_MOBILE_TV on, the list is just [MOBILE_TV].
            // With everything off, an empty list is still sent.
            boolean showSettingsSection = sessionConfiguration.isFeatureEnabled(Feature.SETTINGS);
            if (showSettingsSection && sessionConfiguration.isFeatureEnabled(Feature.CAN_PAIR_WITH_A_RECEIVER))
            {
                newSettingsTabs.add(SettingsSection.PAIRING);
            }
            
            // FAVORITES, PARENTAL_CONTROL and ACCOUNT need only the SETTINGS feature.
            if(showSettingsSection)
            {
                newSettingsTabs.add(SettingsSection.FAVORITES);
                newSettingsTabs.add(SettingsSection.PARENTAL_CONTROL);
                newSettingsTabs.add(SettingsSection.ACCOUNT);
            }
            
            // MOBILE_TV needs both the preference and the feature flag, and ignores SETTINGS.
            if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.SETTINGS_MOBILE_TV_SECTION_VISIBLE) && sessionConfiguration.isFeatureEnabled(Feature.SETTINGS_MOBILE_TV))
            {
                newSettingsTabs.add(SettingsSection.MOBILE_TV);
            }
            
            if (showSettingsSection && sessionConfiguration.isFeatureEnabled(Feature.SETTINGS_DEVICES))
            {
                newSettingsTabs.add(SettingsSection.DEVICES);
            }
            
            // REMINDERS appears only on Android, even when the feature is enabled.
            if (showSettingsSection && sessionConfiguration.isFeatureEnabled(Feature.REMINDERS) && mobilePlatform == MobilePlatform.ANDROID)
            {
                newSettingsTabs.add(SettingsSection.REMINDERS);
            }
            
            if (showSettingsSection && applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.SETTINGS_ACCESSIBILITY_SECTION_VISIBLE))
            {
                newSettingsTabs.add(SettingsSection.ACCESSIBILITY);
            }
            // A fresh list is sent on every configuration, replacing the previous one.
            settingTabs.notifyEvent(newSettingsTabs);
        }
    }
}
