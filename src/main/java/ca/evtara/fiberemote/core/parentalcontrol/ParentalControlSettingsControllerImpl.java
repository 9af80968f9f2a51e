/*
 * Turns the parental-control settings published by ParentalControlService into observable checkbox
 * groups, and writes user edits on those groups back through the service. While attached, every
 * loaded settings event builds a fresh set of six groups: blocked content, ratings and advisories,
 * once for the TV account default and once for the current device. Each set is published through
 * settingsCheckboxes, and its callbacks live in a per-set subscription manager that is cancelled
 * when a newer set replaces it. Device groups exist only when the session enables
 * CURRENT_DEVICE_PARENTAL_CONTROL. While the device inherits from the TV account, its groups
 * mirror the account groups as INDETERMINATE, and the first click on a device group switches them
 * to explicit values.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.dynamic.CheckboxGroup;
import ca.evtara.fiberemote.core.dynamic.CheckedState;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.dynamic.impl.CheckboxGroupImpl;
import ca.evtara.fiberemote.core.dynamic.impl.OptionGroupImpl;
import ca.evtara.fiberemote.core.parentalcontrol.bo.AdvisoryParentalControlBO;
import ca.evtara.fiberemote.core.parentalcontrol.bo.ParentalControlBO;
import ca.evtara.fiberemote.core.parentalcontrol.bo.ParentalControlCheckboxes;
import ca.evtara.fiberemote.core.parentalcontrol.bo.ParentalControlCheckboxesImpl;
import ca.evtara.fiberemote.core.parentalcontrol.bo.RatingParentalControlBO;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlSettingsImpl;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared mutable state is written by service callbacks, session callbacks and checkbox callbacks.
 * No locking appears here, so every event is expected to arrive on one thread.
 */
public class ParentalControlSettingsControllerImpl extends BaseControllerImpl implements ParentalControlSettingsController
{
    private final ParentalControlService                            parentalControlService;
    private final SCRATCHObservable<SessionConfiguration>           sessionConfigurationObservable;
    /**
     * Published state for the view: pending while loading or detached, otherwise the latest
     * checkbox set or an error-only set.
     */
    private final SCRATCHObservableStateImpl<ParentalControlCheckboxes>     settingsCheckboxes = new SCRATCHObservableStateImpl<ParentalControlCheckboxes>();
    /**
     * Stays the no-session placeholder until the session observable emits. It decides whether
     * device groups are built and what hasCurrentDeviceParentalControl reports.
     */
    private       SessionConfiguration                              currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    /**
     * Holds the callbacks of the checkbox set that is currently published. It is replaced and
     * cancelled so callbacks on discarded groups can no longer save settings.
     */
    private       SCRATCHSubscriptionManager                        currentCheckboxSettingsSubscriptionManager = new SCRATCHSubscriptionManager();
    /**
     * Last event from the service, kept so a session change can rebuild the checkboxes without
     * waiting for a new settings event.
     */
    private       ParentalControlSettingsConfiguration              currentParentalControlSettingsConfiguration;
    /**
     * True while device settings follow the TV account. buildCheckboxes sets it from the loaded
     * device settings, resetThisDeviceDefaults sets it, and the first device click clears it.
     * While it is true, device edits are not saved.
     */
    private       boolean                                           deviceInheritsSettingsFromTvAccount;
    /**
     * Bundle behind the published checkboxes. doAttach compares it with the incoming bundle to
     * decide whether the existing groups can be updated in place.
     */
    private       ParentalControlBundle                             loadedParentalControlBundle;

    public ParentalControlSettingsControllerImpl(ParentalControlService parentalControlService, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable)
    {
        this.parentalControlService = parentalControlService;
        this.sessionConfigurationObservable = sessionConfigurationObservable;
        // Starts pending so early subscribers see a loading state until the first settings event
        // arrives.
        settingsCheckboxes.notifyPending();
    }

    /**
     * Copies checked states from a freshly built set into the published set, so the view keeps the
     * same group objects. It returns true only if every attempted group copy succeeds. The chain
     * short-circuits, so groups after the first failure are skipped. Device groups are copied only
     * when both sets have device control; otherwise only the three account groups count.
     */
    private static boolean copyCheckboxStates(ParentalControlCheckboxesImpl source, ParentalControlCheckboxes dest)
    {
        boolean result = copyCheckboxGroupStates(source.tvAccountDefaultBlockedContent(), dest.tvAccountDefaultBlockedContent());
        result = result && copyCheckboxGroupStates(source.tvAccountDefaultRatings(), dest.tvAccountDefaultRatings());
        result = result && copyCheckboxGroupStates(source.tvAccountDefaultAdvisories(), dest.tvAccountDefaultAdvisories());

        if (source.hasCurrentDeviceParentalControl() && dest.hasCurrentDeviceParentalControl())
        {
            result = result && copyCheckboxGroupStates(source.currentDeviceBlockedContent(), dest.currentDeviceBlockedContent());
            result = result && copyCheckboxGroupStates(source.currentDeviceRatings(), dest.currentDeviceRatings());
            result = result && copyCheckboxGroupStates(source.currentDeviceAdvisories(), dest.currentDeviceAdvisories());
        }
        return result;
    }

    /**
     * Succeeds only when both groups exist and have the same item count. It then copies state
     * index by index and assumes items at equal indexes match. Setting only the states that differ
     * avoids change events for items that did not change. For example, groups of 5 and 6 items
     * return false and nothing is copied.
     */
    private static boolean copyCheckboxGroupStates(CheckboxGroup source, CheckboxGroup dest)
    {
        boolean copied = false;
        if (source != null && dest != null && source.itemCount() == dest.itemCount())
        {
            for (int idx = 0; idx < source.itemCount(); idx++)
            {
                if (dest.checkedStateAtIndex(idx) != source.checkedStateAtIndex(idx))
                {
                    dest.setCheckedState(idx, source.checkedStateAtIndex(idx));
                }
            }
            copied = true;
        }
        return copied;
    }

    /**
     * Returns the largest integer key among items that are not UNCHECKED, so INDETERMINATE counts
     * as blocked. With keys "1", "2" and "3" checked and the rest unchecked the result is 3. With
     * nothing checked it is 0. Each key must parse as an integer, or parseInt throws.
     */
    private static int getBlockedRatingLevel(CheckboxGroupImpl<String> ratingGroup)
    {
        int result = 0;
        for (int idx = 0; idx < ratingGroup.itemCount(); idx++)
        {
            if (ratingGroup.checkedStateAtIndex(idx) != CheckedState.UNCHECKED)
            {
                result = Math.max(result, getCheckboxIntegerKey(ratingGroup, idx));
            }
        }
        return result;
    }

    /**
     * Collects the keys (advisory names) of every item that is CHECKED or INDETERMINATE, in group
     * order. An empty group gives an empty list.
     */
    private static List<String> getBlockedAdvisoriesStringListFromCheckboxGroup(CheckboxGroupImpl<String> advisories)
    {
        List<String> result = new ArrayList<String>();

        for (int idx = 0; idx < advisories.itemCount(); idx++)
        {
            if (advisories.checkedStateAtIndex(idx) != CheckedState.UNCHECKED)
                result.add(advisories.getItemKey(idx));
        }

        return result;
    }

    private static int getCheckboxIntegerKey(OptionGroup.ItemSelectedStateChangedEventData itemSelectedStateChangedEventData)
    {
        return getCheckboxIntegerKey(itemSelectedStateChangedEventData.sender, itemSelectedStateChangedEventData.itemIndex);
    }

    /**
     * Item keys are stored as strings. This assumes the key at idx is a decimal integer, and a
     * non-numeric key throws NumberFormatException.
     */
    private static int getCheckboxIntegerKey(OptionGroup optionGroup, int idx)
    {
        return Integer.parseInt((String) optionGroup.getItemKey(idx));
    }

    /**
     * Used to mirror an account selection onto an inherited device item: selected becomes
     * INDETERMINATE and unselected becomes UNCHECKED, never CHECKED.
     */
    private static CheckedState checkedStateForInheritedSelectedValue(boolean newSelectedState)
    {
        return newSelectedState ? CheckedState.INDETERMINATE : CheckedState.UNCHECKED;
    }

    /**
     * Turns every INDETERMINATE item into CHECKED and leaves the others alone, so values the
     * device inherited become its own explicit values.
     */
    private static void switchInheritedDeviceConfigToOverriddenValue(CheckboxGroup checkboxGroup)
    {
        for (int idx = 0; idx < checkboxGroup.itemCount(); idx++)
        {
            if (checkboxGroup.checkedStateAtIndex(idx) == CheckedState.INDETERMINATE)
            {
                checkboxGroup.setCheckedState(idx, CheckedState.CHECKED);
            }
        }
    }

    /**
     * Picks the French alias when the current language is French and the English alias for any
     * other language. The advisory name is kept as the item's code.
     */
    private static AdvisoryParentalControlBO createAdvisoryViewDataFromBundle(ParentalControlAdvisory parentalControlAdvisory,
                                                                              boolean deviceBlocked,
                                                                              boolean tvAccountBlocked,
                                                                              boolean isDeviceSettingInherited)
    {
        String alias;
        switch (CoreLocalizedStrings.getCurrentLanguage())
        {
            case FRENCH:
                alias = parentalControlAdvisory.getAliasFr();
                break;
            default:
                alias = parentalControlAdvisory.getAliasEn();
        }
        return new AdvisoryParentalControlBO(alias, parentalControlAdvisory.getName(), deviceBlocked, tvAccountBlocked, isDeviceSettingInherited);
    }

    /**
     * A rating is blocked when its level is at or below the blocked level. The notBlocked ternary
     * gives the same value as the plain comparison, so both flags are computed alike. For example,
     * level 3 with device level 2 and account level 4 gives device false and account true.
     */
    private static RatingParentalControlBO createRatingViewDataFromBundle(ParentalControlRatingLevel ratingLevel,
                                                                          int deviceBlockedRatingLevel,
                                                                          int tvAccountBlockedRatingLevel,
                                                                          boolean isDeviceSettingInherited)
    {
        boolean notBlocked = true;

        String alias;
        switch (CoreLocalizedStrings.getCurrentLanguage())
        {
            case FRENCH:
                alias = ratingLevel.getAliasFr();
                break;
            default:
                alias = ratingLevel.getAliasEn();
        }
        return new RatingParentalControlBO(alias,
                ratingLevel.getLevel(),
                ratingLevel.getLevel() <= deviceBlockedRatingLevel,
                ratingLevel.getLevel() <= tvAccountBlockedRatingLevel ? notBlocked : !notBlocked,
                isDeviceSettingInherited);
    }

    @Override
    public String getTitle()
    {
        return CoreLocalizedStrings.APP_SETTINGS_PARENTAL_CONTROL_TITLE.get();
    }

    @Override
    public void doAttach(final SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        subscriptionManager.add(parentalControlService.onParentalControlSettingsChanged().subscribe(new SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration parentalControlSettingsConfiguration)
            {
                // Kept before branching so a later session change can rebuild from it; loading and
                // error states are also stored, and the session callback skips those.
                currentParentalControlSettingsConfiguration = parentalControlSettingsConfiguration;

                if (parentalControlSettingsConfiguration.isLoading())
                {
                    // Dropping the last result makes the next loaded event go through the full
                    // rebuild path, because isAlreadyUpdated needs a last result.
                    settingsCheckboxes.invalidateLastResult();
                    settingsCheckboxes.notifyPending();
                }
                else if (parentalControlSettingsConfiguration.hasError())
                {
                    // An error is published as a success state that carries the error, so
                    // subscribers leave the pending state and can show the failure.
                    ParentalControlCheckboxesImpl parentalControlCheckboxes = ParentalControlCheckboxesImpl.createWithError(parentalControlSettingsConfiguration.getError());
                    settingsCheckboxes.notifySuccess(parentalControlCheckboxes);
                }
                else
                {
                    // The new set gets its own manager. It becomes the current one only if the set
                    // is published, through updateSettingsCheckbox.
                    SCRATCHSubscriptionManager newSubscriptionManager = new SCRATCHSubscriptionManager();
                    ParentalControlCheckboxesImpl newParentalControlCheckboxes = buildViewDataFromParentalControlSettings(newSubscriptionManager,
                            parentalControlSettingsConfiguration.getParentalControlBundle(),
                            parentalControlSettingsConfiguration.getDeviceParentalControlSettings(),
                            parentalControlSettingsConfiguration.getTvAccountParentalControlSettings());
                    ParentalControlBundle newParentalControlBundle = parentalControlSettingsConfiguration.getParentalControlBundle();

                    SCRATCHObservableStateData<ParentalControlCheckboxes> lastResult = settingsCheckboxes.getLastResult();
                    boolean isSameBundle = SCRATCHObjectUtils.nullSafeObjectEquals(loadedParentalControlBundle, newParentalControlBundle);
                    // A change the user made on the shown checkboxes, with the same bundle, only
                    // needs its states copied into the groups already on screen. This keeps the
                    // view from rebuilding under the user. For example, an account rating click
                    // triggers a save; when the resulting USER_CHANGES event arrives, the new
                    // states are copied into the existing groups.
                    boolean isAlreadyUpdated = parentalControlSettingsConfiguration.getReason() == ParentalControlService.UpdateReason.USER_CHANGES && lastResult != null && isSameBundle;
                    // Falls back to publishing the new set when the change is not a user edit, the
                    // bundle changed, or any group could not be copied because of a null group or
                    // different sizes.
                    if (!isAlreadyUpdated || !copyCheckboxStates(newParentalControlCheckboxes, lastResult.getData()))
                    {
                        updateSettingsCheckbox(newSubscriptionManager, newParentalControlCheckboxes, subscriptionManager);
                    }
                    // Recorded on both paths so the next event compares against the bundle that
                    // now backs the view.
                    loadedParentalControlBundle = newParentalControlBundle;
                }
            }
        }));
        // Registered after the settings subscription. Each session change rebuilds the checkboxes
        // from the stored configuration.
        subscriptionManager.add(sessionConfigurationObservable.subscribe(new SessionConfigurationCallback(subscriptionManager)));
    }

    @Override
    protected void doDetach()
    {
        super.doDetach();
        // Back to pending, so a reattached view does not show stale checkboxes before the next
        // settings event.
        settingsCheckboxes.invalidateLastResult();
        settingsCheckboxes.notifyPending();
        // Cleared so the first loaded event after reattaching is not treated as the same bundle
        // and always publishes a fresh set.
        loadedParentalControlBundle = null;
    }

    @Override
    public void resetDefaults()
    {
        parentalControlService.resetTvAccountSettingsToDefaults();
    }

    @Override
    public void resetThisDeviceDefaults()
    {
        // Set before the service call, so saves triggered while the reset is in progress skip the
        // device settings, which are meant to follow the account again.
        deviceInheritsSettingsFromTvAccount = true;
        parentalControlService.resetThisDeviceToTvAccountSettingsDefaults();
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<ParentalControlCheckboxes>> settingsCheckboxes()
    {
        return settingsCheckboxes;
    }

    @Override
    public boolean hasPIN()
    {
        return parentalControlService.hasPIN();
    }

    @Override
    public void setPIN(String PIN)
    {
        parentalControlService.setPIN(PIN);
    }

    @Override
    public void removePIN()
    {
        parentalControlService.removePIN();
    }

    @Override
    public boolean hasCurrentDeviceParentalControl()
    {
        return currentSessionConfiguration.isFeatureEnabled(Feature.CURRENT_DEVICE_PARENTAL_CONTROL);
    }

    /**
     * An item counts as adult when its integer key is at or below the service's highest lockable
     * level. With a highest lockable level of 4, key "3" is adult and key "5" is not.
     */
    private boolean isAdultContentCheckbox(CheckboxGroup checkboxGroup, int itemIndex)
    {
        int ratingCode  = Integer.parseInt((String)checkboxGroup.getItemKey(itemIndex));
        return ratingCode <= parentalControlService.getHighestLockableLevel();
    }

    /**
     * Converts the bundle and both settings objects into view items with device and account flags,
     * then hands them to buildCheckboxes. The rating and advisory lists follow the bundle's order,
     * and that order becomes the item index order in every group.
     */
    private ParentalControlCheckboxesImpl buildViewDataFromParentalControlSettings(SCRATCHSubscriptionManager currentSettingsSubscriptionManager,
                                                                                   ParentalControlBundle parentalControlBundle,
                                                                                   ParentalControlSettings deviceParentalControlSettings,
                                                                                   ParentalControlSettings tvAccountParentalControlSettings)
    {
        List<RatingParentalControlBO> ratingParentalControlBOList = new ArrayList<RatingParentalControlBO>();
        List<AdvisoryParentalControlBO> advisoryParentalControlBOList = new ArrayList<AdvisoryParentalControlBO>();

        // Key 100 marks the unrated-programs item and key 101 the adult-content item. The save and
        // adult-linking code looks these two items up by the same numbers.
        RatingParentalControlBO blockUnratedProgramsBO = new RatingParentalControlBO(CoreLocalizedStrings.APP_PARENT_CONTROL_ITEM_UNRATED_PROGRAMS_CODE.get(), 100,
                deviceParentalControlSettings.shouldHideUnratedContent(), tvAccountParentalControlSettings.shouldHideUnratedContent(), deviceParentalControlSettings.isInherited());

        RatingParentalControlBO blockAdultContentBO = new RatingParentalControlBO(CoreLocalizedStrings.APP_PARENT_CONTROL_ITEM_ADULT_CONTENT_CODE.get(), 101,
                deviceParentalControlSettings.shouldHideAdultContent(), tvAccountParentalControlSettings.shouldHideAdultContent(), deviceParentalControlSettings.isInherited());
        // Every rating is compared with a single blocked level per side, so each side blocks every
        // level at or below its own level.
        for (ParentalControlRatingLevel parentalControlRatingLevel : parentalControlBundle.getParentalControlRatingLevels())
        {
            ratingParentalControlBOList.add(createRatingViewDataFromBundle(parentalControlRatingLevel, deviceParentalControlSettings.getBlockedRatingsLevel(), tvAccountParentalControlSettings.getBlockedRatingsLevel(), deviceParentalControlSettings.isInherited()));
        }

        for (ParentalControlAdvisory parentalControlAdvisory : parentalControlBundle.getParentalControlAdvisories())
        {
            List<String> deviceAdvisories = deviceParentalControlSettings.getBlockedAdvisories();
            List<String> tvAccountAdvisories = tvAccountParentalControlSettings.getBlockedAdvisories();
            // An advisory is blocked on a side when its name appears in that side's blocked list.
            // This relies on the lists holding advisory names, the same keys used on save.
            boolean     deviceBlocked = deviceAdvisories.contains(parentalControlAdvisory.getName());
            boolean     tvAccountBlocked = tvAccountAdvisories.contains(parentalControlAdvisory.getName());

            advisoryParentalControlBOList.add(createAdvisoryViewDataFromBundle(parentalControlAdvisory, deviceBlocked, tvAccountBlocked, deviceParentalControlSettings.isInherited()));
        }

        return buildCheckboxes(currentSettingsSubscriptionManager,
                blockUnratedProgramsBO,
                blockAdultContentBO,
                ratingParentalControlBOList,
                advisoryParentalControlBOList, deviceParentalControlSettings.isInherited());
    }

    /**
     * Builds the six groups and wires their callbacks into one manager, so cancelling that manager
     * detaches the whole set at once. It also resets deviceInheritsSettingsFromTvAccount from the
     * loaded settings, so a rebuild ends any local override that was never saved.
     */
    private ParentalControlCheckboxesImpl buildCheckboxes(SCRATCHSubscriptionManager currentSettingsSubscriptionManager,
                                                           RatingParentalControlBO blockedUnratedProgramsBO, RatingParentalControlBO blockedAdultContentBO, List<RatingParentalControlBO> ratingParentalControlBOList,
                                                           List<AdvisoryParentalControlBO> advisoryParentalControlBOList,
                                                           boolean inheritsDeviceSettingsFromTvAccount)
    {
        deviceInheritsSettingsFromTvAccount = inheritsDeviceSettingsFromTvAccount;

        Validate.notNull(currentSettingsSubscriptionManager);

        // The blocked-content group always holds two items, unrated at index 0 and adult at index
        // 1, built in that order.
        final List<? extends ParentalControlBO> parentalControlBOList = Arrays.asList(blockedUnratedProgramsBO, blockedAdultContentBO);
        // Each device group is created before its account group, because the account group's
        // callback keeps a reference to the device group so it can mirror it. These references are
        // null when device control is disabled.
        final CheckboxGroupImpl<String> currentDevice_BlockedContentGroup = createCurrentDeviceCheckboxGroup(currentSettingsSubscriptionManager, parentalControlBOList, inheritsDeviceSettingsFromTvAccount);
        final CheckboxGroupImpl<String> tvAccountDefault_BlockedContentGroup = createAllDeviceCheckboxGroup(currentSettingsSubscriptionManager, parentalControlBOList, currentDevice_BlockedContentGroup);
        final CheckboxGroupImpl<String> currentDevice_RatingGroup = createCurrentDeviceCheckboxGroup(currentSettingsSubscriptionManager, ratingParentalControlBOList, inheritsDeviceSettingsFromTvAccount);;
        final CheckboxGroupImpl<String> tvAccountDefault_RatingGroup = createAllDeviceCheckboxGroup(currentSettingsSubscriptionManager, ratingParentalControlBOList, currentDevice_RatingGroup);
        final CheckboxGroupImpl<String> currentDevice_Advisories = createCurrentDeviceCheckboxGroup(currentSettingsSubscriptionManager, advisoryParentalControlBOList, inheritsDeviceSettingsFromTvAccount);
        final CheckboxGroupImpl<String> tvAccountDefault_Advisories = createAllDeviceCheckboxGroup(currentSettingsSubscriptionManager, advisoryParentalControlBOList, currentDevice_Advisories);

        // The same wiring is done once for the account side and once for the device side. The
        // boolean marks the device side, so its saves depend on the inheritance flag.
        setupRatingCheckboxItemsHierarchy(tvAccountDefault_RatingGroup, tvAccountDefault_BlockedContentGroup, currentSettingsSubscriptionManager, tvAccountDefault_Advisories, parentalControlService.updateTvAccountSettingsFunction(), false);
        setupRatingCheckboxItemsHierarchy(currentDevice_RatingGroup, currentDevice_BlockedContentGroup, currentSettingsSubscriptionManager, currentDevice_Advisories, parentalControlService.updateDeviceSettingsFunction(), true);

        linkBlockAdultContentWithAdultRatings(currentSettingsSubscriptionManager, tvAccountDefault_BlockedContentGroup, tvAccountDefault_RatingGroup, tvAccountDefault_Advisories, parentalControlService.updateTvAccountSettingsFunction(), false);
        linkBlockAdultContentWithAdultRatings(currentSettingsSubscriptionManager, currentDevice_BlockedContentGroup, currentDevice_RatingGroup, currentDevice_Advisories, parentalControlService.updateDeviceSettingsFunction(), true);

        saveSettingsOnCheckboxValueChanged(currentSettingsSubscriptionManager, tvAccountDefault_BlockedContentGroup, tvAccountDefault_RatingGroup, tvAccountDefault_Advisories, parentalControlService.updateTvAccountSettingsFunction(), false);
        saveSettingsOnCheckboxValueChanged(currentSettingsSubscriptionManager, currentDevice_BlockedContentGroup, currentDevice_RatingGroup, currentDevice_Advisories, parentalControlService.updateDeviceSettingsFunction(), true);

        return new ParentalControlCheckboxesImpl(
                        tvAccountDefault_BlockedContentGroup,
                        tvAccountDefault_RatingGroup,
                        tvAccountDefault_Advisories,
                        currentDevice_BlockedContentGroup,
                        currentDevice_RatingGroup,
                        currentDevice_Advisories
                );
    }

    /**
     * Saves on any checked-state change in the blocked-content or advisory group. Rating changes
     * are not watched here, because the rating click callbacks and the adult-content link save
     * them. Does nothing for a side that has no device groups.
     */
    private void saveSettingsOnCheckboxValueChanged(SCRATCHSubscriptionManager subscriptionManager, final CheckboxGroupImpl<String> blockedContentGroup, final CheckboxGroupImpl<String> ratingGroup,final CheckboxGroupImpl<String> advisories , final ParentalControlService.UpdateSettingsFunction saveSettingsFunction, final boolean isDeviceSettings)
    {
        if (blockedContentGroup != null && ratingGroup != null && advisories != null)
        {
            for (final CheckboxGroupImpl<String> checkboxGroup : Arrays.asList(blockedContentGroup, advisories))
            {
                SCRATCHObservable.Callback<CheckboxGroup.ItemCheckedStateChangedEventData> callback = new SCRATCHObservable.Callback<CheckboxGroup.ItemCheckedStateChangedEventData>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, CheckboxGroup.ItemCheckedStateChangedEventData itemCheckedStateChangedEventData)
                    {
                        updateParentalControlSettings(ratingGroup, advisories, isDeviceSettings, blockedContentGroup, saveSettingsFunction);
                    }
                };
                subscriptionManager.add(checkboxGroup.onItemCheckedStateChanged().subscribe(callback));
            }
        }
    }

    /**
     * Selecting the adult-content item (key 101) selects every rating at or below the highest
     * lockable level, then saves once. With a highest lockable level of 4 and rating keys 1 to 6,
     * ratings 1 to 4 become selected. Unselecting it changes no rating.
     */
    private void linkBlockAdultContentWithAdultRatings(SCRATCHSubscriptionManager currentSettingsSubscriptionManager,
                                                       final CheckboxGroupImpl<String> blockedContentGroup,
                                                       final CheckboxGroupImpl<String> ratingGroup,
                                                       final CheckboxGroupImpl<String> advisories,
                                                       final ParentalControlService.UpdateSettingsFunction saveSettingsFunction, final boolean isDeviceSettings)
    {
        if (blockedContentGroup != null && ratingGroup != null)
        {
            currentSettingsSubscriptionManager.add(blockedContentGroup.onItemClicked().subscribe(new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData itemSelectedStateChangedEventData)
                {
                    if (getCheckboxIntegerKey(itemSelectedStateChangedEventData) == 101
                            && itemSelectedStateChangedEventData.newSelectedState)
                    {
                        int highestAdultContentLockableLevel = parentalControlService.getHighestLockableLevel();
                        for (int idx = 0; idx < ratingGroup.itemCount(); idx++)
                        {
                            String itemKey = ratingGroup.getItemKey(idx);
                            int itemRatingLevel = Integer.parseInt(itemKey);
                            if (itemRatingLevel <= highestAdultContentLockableLevel)
                            {
                                ratingGroup.setSelected(idx, true);
                            }
                        }
                        updateParentalControlSettings(ratingGroup, advisories, isDeviceSettings, blockedContentGroup, saveSettingsFunction);
                    }
                }
            }));
        }
    }

    /**
     * Skipped for the device side when device groups are absent. Otherwise each click on a rating
     * item reshapes the whole rating group and saves.
     */
    private void setupRatingCheckboxItemsHierarchy(CheckboxGroupImpl<String> ratingGroup, CheckboxGroupImpl<String> blockedContentGroup, SCRATCHSubscriptionManager currentSettingsSubscriptionManager, CheckboxGroupImpl<String> advisories, ParentalControlService.UpdateSettingsFunction saveSettingsFunction, boolean isDeviceSettings)
    {
        if (ratingGroup != null && blockedContentGroup != null)
        {
            SetupRatingCheckboxItemsHierarchyCallback callback = new SetupRatingCheckboxItemsHierarchyCallback(ratingGroup, blockedContentGroup, advisories, saveSettingsFunction, isDeviceSettings);
            currentSettingsSubscriptionManager.add(ratingGroup.onItemClicked().subscribe(callback));
        }
    }

    private class SetupRatingCheckboxItemsHierarchyCallback implements SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>  {
        private final CheckboxGroupImpl<String> ratingGroup;
        private final CheckboxGroupImpl<String> blockedContentGroup;
        private final CheckboxGroupImpl<String> advisories;
        private final ParentalControlService.UpdateSettingsFunction saveSettingsFunction;
        private final boolean isDeviceSettings;

        public SetupRatingCheckboxItemsHierarchyCallback(CheckboxGroupImpl<String> ratingGroup, CheckboxGroupImpl<String> blockedContentGroup, CheckboxGroupImpl<String> advisories, ParentalControlService.UpdateSettingsFunction saveSettingsFunction, boolean isDeviceSettings)
        {
            this.ratingGroup = ratingGroup;
            this.blockedContentGroup = blockedContentGroup;
            this.advisories = advisories;
            this.saveSettingsFunction = saveSettingsFunction;
            this.isDeviceSettings = isDeviceSettings;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData itemClickedEventData)
        {
            int idx;
            CheckboxGroup checkboxGroup;
            checkboxGroup = (CheckboxGroup)itemClickedEventData.sender;
            for (idx = 0; idx < itemClickedEventData.itemIndex; idx++)
            {
                checkboxGroup.setSelected(idx, true);
            }
            for (idx = itemClickedEventData.itemIndex + 1; idx < checkboxGroup.itemCount(); idx++)
            {
                checkboxGroup.setSelected(idx, false);
            }
            if ( !itemClickedEventData.newSelectedState)
            {
                // Special case when a rating checkbox is unchecked: if it is an adult rating,
                //      ...the "Block adult content" checkbox of the same blocked content group is unchecked too
                if (isAdultContentCheckbox(checkboxGroup, itemClickedEventData.itemIndex))
                {
                    // Assumes the group contains key 101, which buildCheckboxes always adds as the
                    // second blocked-content item.
                    idx = blockedContentGroup.getItemIndexForKey(String.valueOf(101));
                    blockedContentGroup.setSelected(idx, false);
                }
            }
            // Runs after the group has been reshaped, so the saved level reflects the final
            // checked states.
            updateParentalControlSettings(ratingGroup, advisories, isDeviceSettings, blockedContentGroup, saveSettingsFunction);
        }
    }

    /**
     * Rebuilds a full settings object from the three groups' current states rather than from the
     * clicked item, so each save carries the whole side. INDETERMINATE counts as blocked in every
     * field. The inherited flag is written only for the device side.
     */
    private void updateParentalControlSettings(CheckboxGroupImpl<String> ratingGroup, CheckboxGroupImpl<String> advisories, boolean isDeviceSettings, CheckboxGroupImpl<String> blockedContentGroup, ParentalControlService.UpdateSettingsFunction saveSettingsFunction)
    {
        boolean checkedByDefault = true;
        ParentalControlSettingsImpl parentalControlSettings = new ParentalControlSettingsImpl();
        parentalControlSettings.setBlockedRatingsLevel(getBlockedRatingLevel(ratingGroup));
        parentalControlSettings.setBlockedAdvisories(getBlockedAdvisoriesStringListFromCheckboxGroup(advisories));
        if (isDeviceSettings)
        {
            parentalControlSettings.setInherited(deviceInheritsSettingsFromTvAccount);
        }
        parentalControlSettings.setShouldHideAdultContent(blockedContentGroup.checkedStateForKey(String.valueOf(101)) != CheckedState.UNCHECKED);
        // The unrated item counts as hidden unless it is explicitly UNCHECKED; checkedByDefault
        // only names the true branch.
        parentalControlSettings.setShouldHideUnratedContent(blockedContentGroup.checkedStateForKey(String.valueOf(100)) == CheckedState.UNCHECKED ? !checkedByDefault : checkedByDefault);
        // The account side always saves. The device side saves only once it no longer inherits, so
        // mirrored INDETERMINATE values are not written back as device settings.
        if (!isDeviceSettings || !deviceInheritsSettingsFromTvAccount)
        {
            saveSettingsFunction.updateSettings(parentalControlSettings);
        }
    }

    /**
     * Account-default group with plain CHECKED or UNCHECKED states. While the device inherits,
     * each selection change is copied to the device item at the same index. This works because
     * both groups come from the same list, in the same order.
     */
    private CheckboxGroupImpl<String> createAllDeviceCheckboxGroup(SCRATCHSubscriptionManager subscriptionManager,
                                                                   final List<? extends ParentalControlBO> parentalControlBOList, final CheckboxGroupImpl<String> currentDeviceGroup)
    {
        final CheckboxGroupImpl<String> allDevicesGroup = new CheckboxGroupImpl<String>(null);

        for (int idx = 0; idx < parentalControlBOList.size(); idx++)
        {
            ParentalControlBO parentalControlBO = parentalControlBOList.get(idx);
            allDevicesGroup.addItem(new OptionGroupImpl.ItemImpl<String>(parentalControlBO.getCode(), parentalControlBO.getName()));
            allDevicesGroup.setCheckedState(idx, parentalControlBO.isTvAccountChecked() ? CheckedState.CHECKED : CheckedState.UNCHECKED);
        }

        subscriptionManager.add(allDevicesGroup.onItemSelectedStateChanged().subscribe(new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData itemSelectedStateChangedEventData)
            {
                // Reads the shared flag at event time, so the mirroring stops once the first
                // device click has cleared it.
                if (deviceInheritsSettingsFromTvAccount && currentDeviceGroup != null)
                {
                    currentDeviceGroup.setCheckedState(itemSelectedStateChangedEventData.itemIndex, checkedStateForInheritedSelectedValue(itemSelectedStateChangedEventData.newSelectedState));
                }
            }
        }));

        return allDevicesGroup;
    }

    /**
     * Returns null when device parental control is disabled for the session. Callers and the
     * wiring methods use that null to skip the device side. Items the device blocks show
     * INDETERMINATE when they are inherited and CHECKED when the device overrides them.
     */
    private CheckboxGroupImpl<String> createCurrentDeviceCheckboxGroup(SCRATCHSubscriptionManager subscriptionManager, final List<? extends ParentalControlBO> parentalControlBOList, boolean deviceSettingIsInherited)
    {
        CheckboxGroupImpl<String> currentDeviceGroup;

        currentDeviceGroup = new CheckboxGroupImpl<String>(null);

        if (currentSessionConfiguration.isFeatureEnabled(Feature.CURRENT_DEVICE_PARENTAL_CONTROL))
        {
            for (int idx = 0; idx < parentalControlBOList.size(); idx++)
            {
                ParentalControlBO parentalControlBO = parentalControlBOList.get(idx);
                currentDeviceGroup.addItem(new OptionGroupImpl.ItemImpl<String>(parentalControlBO.getCode(), parentalControlBO.getName()));
                currentDeviceGroup.setCheckedState(idx, parentalControlBO.isDeviceChecked() ? (deviceSettingIsInherited ? CheckedState.INDETERMINATE : CheckedState.CHECKED) : CheckedState.UNCHECKED);
            }
            // Subscribed before the hierarchy and save callbacks, and on every device group, so a
            // click in any of them can end inheritance.
            subscriptionManager.add(currentDeviceGroup.onItemClicked().subscribe(syncWithDefaultTvAccountCallback()));
        }
        else
        {
            currentDeviceGroup = null;
        }
        return currentDeviceGroup;
    }

    /**
     * Reacts only to the first device click while the device inherits: it clears the flag, then
     * converts every inherited value in all three device groups to an explicit one.
     */
    private SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData> syncWithDefaultTvAccountCallback()
    {
        return new SCRATCHObservable.Callback<OptionGroup.ItemSelectedStateChangedEventData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, OptionGroup.ItemSelectedStateChangedEventData itemSelectedStateChangedEventData)
            {
                if (deviceInheritsSettingsFromTvAccount)
                {
                    deviceInheritsSettingsFromTvAccount = false;
                    switchAllInheritedDeviceConfigToOverriddenValue();
                }
            }
        };
    }

    private void switchAllInheritedDeviceConfigToOverriddenValue()
    {
        // Works on the published set, not on the group that was clicked, so all three device
        // groups switch together.
        SCRATCHObservableStateData<ParentalControlCheckboxes> checkboxes = SCRATCHObservableUtil.captureInnerValueOrNull(settingsCheckboxes);
        switchInheritedDeviceConfigToOverriddenValue(checkboxes.getData().currentDeviceBlockedContent());
        switchInheritedDeviceConfigToOverriddenValue(checkboxes.getData().currentDeviceRatings());
        switchInheritedDeviceConfigToOverriddenValue(checkboxes.getData().currentDeviceAdvisories());
    }

    /**
     * The previous set's callbacks are cancelled before the new set is published, so edits to
     * discarded groups are not saved. The new manager is added to the attach-scoped manager so
     * that detaching also cancels it.
     */
    private void updateSettingsCheckbox(SCRATCHSubscriptionManager newSubscriptionManager, ParentalControlCheckboxesImpl newParentalControlCheckboxes, SCRATCHSubscriptionManager subscriptionManager)
    {
        SCRATCHCancelableManager.safeCancel(currentCheckboxSettingsSubscriptionManager);
        currentCheckboxSettingsSubscriptionManager = newSubscriptionManager;
        subscriptionManager.add(currentCheckboxSettingsSubscriptionManager);
        settingsCheckboxes.notifySuccess(newParentalControlCheckboxes);
    }

    /**
     * Rebuilds the checkboxes on each session change, because the device feature flag decides
     * whether device groups exist. The rebuild always publishes a new set, never copies states in
     * place, and does not update loadedParentalControlBundle.
     */
    private class SessionConfigurationCallback implements SCRATCHObservable.Callback<SessionConfiguration>
    {
        private final SCRATCHSubscriptionManager subscriptionManager;

        public SessionConfigurationCallback(SCRATCHSubscriptionManager subscriptionManager)
        {
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
        {
            currentSessionConfiguration = sessionConfiguration;

            // Without a loaded configuration nothing is rebuilt; the new session is only stored
            // and takes effect on the next loaded settings event.
            if (currentParentalControlSettingsConfiguration != null
                    && !currentParentalControlSettingsConfiguration.isLoading()
                    && !currentParentalControlSettingsConfiguration.hasError())
            {
                SCRATCHSubscriptionManager newSubscriptionManager = new SCRATCHSubscriptionManager();
                ParentalControlCheckboxesImpl newParentalControlCheckboxes = buildViewDataFromParentalControlSettings(newSubscriptionManager,
                        currentParentalControlSettingsConfiguration.getParentalControlBundle(),
                        currentParentalControlSettingsConfiguration.getDeviceParentalControlSettings(),
                        currentParentalControlSettingsConfiguration.getTvAccountParentalControlSettings());

                updateSettingsCheckbox(newSubscriptionManager, newParentalControlCheckboxes, subscriptionManager);
            }
        }
    }
}
