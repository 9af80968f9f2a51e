package ca.evtara.fiberemote.core.parentalcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.MockSessionConfiguration;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlAdvisoryImpl;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlBundleImpl;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlRatingLevelImpl;
import ca.evtara.fiberemote.core.dynamic.CheckboxGroup;
import ca.evtara.fiberemote.core.dynamic.CheckedState;
import ca.evtara.fiberemote.core.dynamic.impl.CheckboxGroupImpl;
import ca.evtara.fiberemote.core.parentalcontrol.bo.ParentalControlCheckboxes;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlSettingsConfigurationImpl;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlSettingsImpl;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the parental control settings screen: blocking a rating blocks every stricter one
 * and none milder, the adult ratings go with "Lock adult programs", and a device follows its
 * account's settings until one of its own is changed.
 */
public class ParentalControlSettingsControllerImplTest
{
    /**
     * Strictest first, as the bootstrap bundle lists them; levels up to 3 are adult ratings.
     */
    private static final String[] RATINGS = {"AO", "R, V/AO", "18+", "14+ (PG)", "8+ (PG)", "FAM (G)"};

    private final SCRATCHObservableImpl<ParentalControlSettingsConfiguration> settingsChanged = new SCRATCHObservableImpl<ParentalControlSettingsConfiguration>(true);
    private final List<ParentalControlSettings> savedForAccount = new ArrayList<ParentalControlSettings>();
    private final List<ParentalControlSettings> savedForDevice = new ArrayList<ParentalControlSettings>();
    private final ParentalControlSettingsControllerImpl controller = new ParentalControlSettingsControllerImpl(service(),
            new SCRATCHObservableImpl<SessionConfiguration>(true, new MockSessionConfiguration()));
    private ParentalControlCheckboxes checkboxes;

    @Before
    public void showTheScreen()
    {
        controller.attach();
    }

    @Test
    public void blockingARatingBlocksTheStricterOnesOnly()
    {
        publish(new ParentalControlSettingsImpl(new ArrayList<String>(), 0, false, false));

        checkboxes.tvAccountDefaultRatings().itemClicked(2);
        assertEquals("[AO, R, V/AO, 18+]", blocked(checkboxes.tvAccountDefaultRatings()).toString());
        assertEquals(3, last(savedForAccount).getBlockedRatingsLevel());

        checkboxes.tvAccountDefaultRatings().itemClicked(4);
        assertEquals(5, last(savedForAccount).getBlockedRatingsLevel());

        // Unblocking 14+ keeps the stricter ones blocked and unblocks the milder 8+.
        checkboxes.tvAccountDefaultRatings().itemClicked(3);
        assertEquals("[AO, R, V/AO, 18+]", blocked(checkboxes.tvAccountDefaultRatings()).toString());
        assertEquals(3, last(savedForAccount).getBlockedRatingsLevel());
    }

    @Test
    public void adultRatingsGoWithLockingAdultPrograms()
    {
        publish(new ParentalControlSettingsImpl(new ArrayList<String>(), 0, false, false));
        CheckboxGroupImpl<String> blockedContent = (CheckboxGroupImpl<String>) checkboxes.tvAccountDefaultBlockedContent();

        blockedContent.itemClicked(blockedContent.getItemIndexForKey("101"));
        assertEquals("[AO, R, V/AO, 18+]", blocked(checkboxes.tvAccountDefaultRatings()).toString());
        assertTrue(last(savedForAccount).shouldHideAdultContent());
        assertEquals(3, last(savedForAccount).getBlockedRatingsLevel());

        // Allowing an adult rating again no longer locks adult programs.
        checkboxes.tvAccountDefaultRatings().itemClicked(1);
        assertEquals(CheckedState.UNCHECKED, blockedContent.checkedStateForKey("101"));
        assertFalse(last(savedForAccount).shouldHideAdultContent());
        assertEquals(1, last(savedForAccount).getBlockedRatingsLevel());
    }

    @Test
    public void aDeviceFollowsItsAccountUntilOneOfItsOwnSettingsChanges()
    {
        ParentalControlSettingsImpl inherited = new ParentalControlSettingsImpl(new ArrayList<String>(), 0, false, false);
        inherited.setInherited(true);
        publish(inherited);

        checkboxes.tvAccountDefaultRatings().itemClicked(1);
        assertEquals("the device shows what it inherits", Arrays.asList(CheckedState.INDETERMINATE, CheckedState.INDETERMINATE, CheckedState.UNCHECKED),
                states(checkboxes.currentDeviceRatings()).subList(0, 3));
        assertTrue("nothing is saved for the device while it inherits", savedForDevice.isEmpty());

        // Changing one of the device's own ends the inheritance: what it inherited becomes its own.
        checkboxes.currentDeviceRatings().itemClicked(4);
        assertEquals(Arrays.asList(CheckedState.CHECKED, CheckedState.CHECKED, CheckedState.CHECKED, CheckedState.CHECKED, CheckedState.CHECKED, CheckedState.UNCHECKED),
                states(checkboxes.currentDeviceRatings()));

        // From then on each change is saved as the device's own: allowing 18+ again leaves AO and R.
        checkboxes.currentDeviceRatings().itemClicked(2);
        assertFalse(last(savedForDevice).isInherited());
        assertEquals(2, last(savedForDevice).getBlockedRatingsLevel());
    }

    private void publish(ParentalControlSettings deviceSettings)
    {
        List<ParentalControlRatingLevel> levels = new ArrayList<ParentalControlRatingLevel>();
        for (int i = 0; i < RATINGS.length; i++)
        {
            levels.add(new ParentalControlRatingLevelImpl(i + 1, Collections.singletonList(RATINGS[i]), RATINGS[i], RATINGS[i]));
        }
        List<ParentalControlAdvisory> advisories = Arrays.<ParentalControlAdvisory>asList(new ParentalControlAdvisoryImpl("VIOLENCE", "Violence", "Violence"));
        ParentalControlSettingsConfigurationImpl configuration = new ParentalControlSettingsConfigurationImpl(new ParentalControlBundleImpl(levels, advisories),
                deviceSettings, new ParentalControlSettingsImpl(new ArrayList<String>(), 0, false, false), true, null, null, false);
        configuration.setReason(ParentalControlService.UpdateReason.REFRESH);
        settingsChanged.notifyEvent(configuration);
        checkboxes = SCRATCHObservableUtil.captureInnerValueOrNull(controller.settingsCheckboxes()).getData();
    }

    private static List<String> blocked(CheckboxGroup<String> ratings)
    {
        List<String> blocked = new ArrayList<String>();
        for (int i = 0; i < ratings.itemCount(); i++)
        {
            if (ratings.checkedStateAtIndex(i) != CheckedState.UNCHECKED)
            {
                blocked.add(RATINGS[Integer.parseInt((String) ratings.getItemKey(i)) - 1]);
            }
        }
        return blocked;
    }

    private static List<CheckedState> states(CheckboxGroup<String> group)
    {
        List<CheckedState> states = new ArrayList<CheckedState>();
        for (int i = 0; i < group.itemCount(); i++)
        {
            states.add(group.checkedStateAtIndex(i));
        }
        return states;
    }

    private static ParentalControlSettings last(List<ParentalControlSettings> saved)
    {
        assertFalse("nothing was saved", saved.isEmpty());
        return saved.get(saved.size() - 1);
    }

    /**
     * The parental control service as the screen's controller uses it: its settings, where the
     * changes are saved, and the highest level that counts as adult.
     */
    private ParentalControlService service()
    {
        return (ParentalControlService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ParentalControlService.class}, new InvocationHandler()
        {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args)
            {
                switch (method.getName())
                {
                    case "onParentalControlSettingsChanged":
                        return settingsChanged;
                    case "getHighestLockableLevel":
                        return 3;
                    case "updateTvAccountSettingsFunction":
                        return saveInto(savedForAccount);
                    case "updateDeviceSettingsFunction":
                        return saveInto(savedForDevice);
                    default:
                        throw new UnsupportedOperationException(method.getName());
                }
            }
        });
    }

    private static ParentalControlService.UpdateSettingsFunction saveInto(final List<ParentalControlSettings> saved)
    {
        return new ParentalControlService.UpdateSettingsFunction()
        {
            @Override
            public void updateSettings(ParentalControlSettings parentalControlSettings)
            {
                saved.add(parentalControlSettings);
            }
        };
    }
}
