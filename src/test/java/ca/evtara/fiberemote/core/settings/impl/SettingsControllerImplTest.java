package ca.evtara.fiberemote.core.settings.impl;

import static org.junit.Assert.assertEquals;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MobilePlatform;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.UpdatableInMemoryApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.settings.SettingsSection;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The settings screen's tabs: which sections the session's features and the app's preferences
 * offer, in their order.
 */
public class SettingsControllerImplTest
{
    private final FonseApplicationPreferences preferences = new FonseApplicationPreferences(new SerializableStandIn<ApplicationPreferences>()
    {
        @Override
        protected ApplicationPreferences doReadResolve()
        {
            return null;
        }
    }, new UpdatableInMemoryApplicationPreferenceStoreLayer("user"));

    @Test
    public void aFullSessionOnAndroidOffersEverySectionInOrder()
    {
        assertEquals(Arrays.asList(SettingsSection.PAIRING, SettingsSection.FAVORITES, SettingsSection.PARENTAL_CONTROL, SettingsSection.ACCOUNT,
                SettingsSection.MOBILE_TV, SettingsSection.DEVICES, SettingsSection.REMINDERS, SettingsSection.ACCESSIBILITY),
                sections(EnumSet.allOf(Feature.class), MobilePlatform.ANDROID));
    }

    @Test
    public void eachSectionFollowsItsOwnFeatureOrPreference()
    {
        Set<Feature> noPairingNoDevices = EnumSet.allOf(Feature.class);
        noPairingNoDevices.remove(Feature.CAN_PAIR_WITH_A_RECEIVER);
        noPairingNoDevices.remove(Feature.SETTINGS_DEVICES);
        preferences.putBoolean(FonseApplicationPreferenceKeys.SETTINGS_ACCESSIBILITY_SECTION_VISIBLE, false);
        preferences.putBoolean(FonseApplicationPreferenceKeys.SETTINGS_MOBILE_TV_SECTION_VISIBLE, false);

        assertEquals(Arrays.asList(SettingsSection.FAVORITES, SettingsSection.PARENTAL_CONTROL, SettingsSection.ACCOUNT, SettingsSection.REMINDERS),
                sections(noPairingNoDevices, MobilePlatform.ANDROID));
        assertEquals("reminders are an Android section", Arrays.asList(SettingsSection.FAVORITES, SettingsSection.PARENTAL_CONTROL, SettingsSection.ACCOUNT),
                sections(noPairingNoDevices, MobilePlatform.IOS));
    }

    @Test
    public void withoutTheSettingsFeatureOnlyMobileTvRemains()
    {
        Set<Feature> features = EnumSet.allOf(Feature.class);
        features.remove(Feature.SETTINGS);

        assertEquals(Arrays.asList(SettingsSection.MOBILE_TV), sections(features, MobilePlatform.ANDROID));

        features.remove(Feature.SETTINGS_MOBILE_TV);
        assertEquals(Arrays.<SettingsSection>asList(), sections(features, MobilePlatform.ANDROID));
    }

    private List<SettingsSection> sections(final Set<Feature> enabledFeatures, MobilePlatform platform)
    {
        SessionConfiguration session = (SessionConfiguration) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SessionConfiguration.class},
                new InvocationHandler()
                {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        if (method.getName().equals("isFeatureEnabled"))
                        {
                            return enabledFeatures.contains(args[0]);
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        SettingsControllerImpl controller = new SettingsControllerImpl(new SCRATCHObservableImpl<SessionConfiguration>(true, session), preferences, platform);
        controller.attach();
        return SCRATCHObservableUtil.captureInnerValueOrNull(controller.sections());
    }
}
