/*
 * Builds one on/off switch per accessibility setting each time the controller attaches, seeds it
 * from AccessibilityHelper and publishes the list through accessibilitySettings(). Each switch's
 * on-state is subscribed to a callback that writes changes back through the same helper. Those
 * subscriptions are held by a second manager that is registered with the attach-time subscription
 * manager. On detach the observable's last result is invalidated, so the next attach builds and
 * publishes a fresh list.
 */
package ca.evtara.fiberemote.core.settings;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaSwitch;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaSwitchImpl;
import ca.evtara.fiberemote.core.settings.impl.AccessibilitySetting;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccessibilitySettingsControllerImpl extends BaseControllerImpl implements AccessibilitySettingsController
{
    /**
     * Fixed order of the switches: closed caption first, then descriptive video.
     */
    private static final List<AccessibilitySetting> SETTINGS = Arrays.asList(
            AccessibilitySetting.CLOSED_CAPTION, AccessibilitySetting.DESCRIPTIVE_VIDEO);
    private final SCRATCHObservableImpl<List<MetaSwitch>> accessibilitySettings = new SCRATCHObservableImpl<List<MetaSwitch>>(true);
    private final AccessibilityHelper accessibilityHelper;
    private SCRATCHSubscriptionManager switchesSubscriptionManager = new SCRATCHSubscriptionManager();

    public AccessibilitySettingsControllerImpl(AccessibilityHelper accessibilityHelper)
    {
        this.accessibilityHelper = accessibilityHelper;
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.APP_SETTINGS_ACCESSIBILITY_TITLE.get();
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        // Registering the inner manager here ties every switch subscription made below to this
        // attachment's lifetime.
        subscriptionManager.add(switchesSubscriptionManager);

        // Must run after the registration above, so the subscriptions it adds are already owned by
        // the attach manager.
        buildAccessibilitySettings();
    }

    @Override
    protected void doDetach()
    {
        super.doDetach();

        // Drops the remembered last list, so the list built on the next attach is not compared
        // with switches from the previous attachment.
        accessibilitySettings.invalidateLastResult();
    }

    @Override
    public SCRATCHObservable<List<MetaSwitch>> accessibilitySettings()
    {
        return accessibilitySettings;
    }

    private void buildAccessibilitySettings()
    {
        List<MetaSwitch> switches = new ArrayList<MetaSwitch>(SETTINGS.size());
        for (final AccessibilitySetting settings : SETTINGS)
        {
            // The helper is read only once per attach; later outside changes to a setting are not
            // reflected until the controller reattaches.
            boolean isEnabled = this.accessibilityHelper.isAccessibilitySettingEnabled(settings);
            MetaSwitchImpl metaSwitch = new MetaSwitchImpl();
            metaSwitch.setText(settings.getLabel());
            // The switch is seeded before its on-state is subscribed.
            metaSwitch.setOn(isEnabled);
            // Each switch gets its own callback bound to its own setting, so toggling one switch
            // writes only that setting.
            switchesSubscriptionManager.add(metaSwitch.on().subscribe(new MetaSwitchOnCallback(this.accessibilityHelper, settings)));
            switches.add(metaSwitch);
        }

        // The list is published once, only after all switches are built and subscribed.
        accessibilitySettings.notifyEventIfChanged(switches);
    }

    /**
     * Forwards every on-state event of one switch to the helper as the new enabled value for the
     * bound setting.
     */
    private class MetaSwitchOnCallback implements SCRATCHObservable.Callback<Boolean>
    {
        private final AccessibilityHelper accessibilityHelper;
        private final AccessibilitySetting accessibilitySetting;

        MetaSwitchOnCallback(AccessibilityHelper accessibilityHelper, AccessibilitySetting accessibilitySetting)
        {
            this.accessibilityHelper = accessibilityHelper;
            this.accessibilitySetting = accessibilitySetting;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isOn)
        {
            this.accessibilityHelper.setAccessibilitySettingEnabled(this.accessibilitySetting, isOn);
        }

    }
}
