/*
 * Keeps the parental control screen's rows in step with the parental control service and sends the
 * user's edits back to it. The rows come in two lists: rating levels plus two special rows, and
 * advisories. They are built from the CMS bundle merged with the device settings and the TV
 * account settings. Setup and listener registration fetch the bundle first when it is missing,
 * then the settings. While attached, the controller listens for account, lock state and settings
 * changes, and relays each to its registered listeners, only while attached. An edit updates the
 * rows, rebuilds a settings object from all of them and sends it to the service for either the
 * device or the TV account.
 */
package ca.evtara.fiberemote.parentalcontrol;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.authentication.AuthenticationEventListenerAdapter;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.cms.CMSService;
import ca.evtara.fiberemote.core.cms.ParentalControlBundleUpdatedListener;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockStateChangedListener;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockedState;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.parentalcontrol.ValidateCredentialsCallback;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlSettingsImpl;
import ca.evtara.fiberemote.parentalcontrol.bo.AdvisoryParentalControlBO;
import ca.evtara.fiberemote.parentalcontrol.bo.ParentalControlBO;
import ca.evtara.fiberemote.parentalcontrol.bo.RatingParentalControlBO;
import ca.evtara.fiberemote.parentalcontrol.listener.ParentalControlControllerEventListener;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * The row lists are shared state. buildViewDataFromParentalControlSettings replaces them,
 * refreshBOFromParentalControlSettings and changeCheckedState change them in place, and
 * buildParentalControlSettingsFromViewData reads them to produce the settings sent to the service.
 */
public class ParentalControlControllerImpl extends BaseControllerImpl implements ParentalControlController
{
    /**
     * Compared with preferredLanguage to choose the French alias of each bundle entry. Any other
     * value, null included, selects the English alias.
     */
    private final String FRENCH_LANGUAGE_CODE;
    private final ParentalControlAuthenticationEventListenerAdapter parentalControlAuthenticationEventListenerAdapter;
    private final SCRATCHRegisteredListeners<ParentalControlControllerEventListener> parentalControlListeners;
    /**
     * Collects every subscription made in attach and in fetchParentalControlSettingsFromService,
     * so detach cancels them all at once, pending one-shot fetch subscriptions included.
     */
    private CancelableManager cancelableManager;

    private final ParentalControlService parentalControlService;
    private final CMSService cmsService;
    private final AuthenticationService authenticationService;
    private final ApplicationPreferences applicationPreferences;
    private final String preferredLanguage;

    /**
     * Rating rows in bundle order, followed by the unrated row (code 100) and the adult row (code
     * 101). The list starts empty and stays empty until settings arrive while a bundle is present.
     */
    private List<RatingParentalControlBO> ratingParentalControlBOList;
    /**
     * Advisory rows, one per bundle advisory. Whether this list and the rating list have rows
     * decides whether setup and registerParentalControlListener start a fetch.
     */
    private List<AdvisoryParentalControlBO> advisoryParentalControlBOList;
    /**
     * Passed with the lock state subscription so that its callback runs on this queue. The
     * settings subscription in attach is made without it.
     */
    private final DispatchQueue dispatchQueue;

    private final ParentalControlLockStateChangedListener parentalControlLockStateChangedListener;

    public ParentalControlControllerImpl(ParentalControlService parentalControlService, CMSService cmsService, AuthenticationService authenticationService,
            ApplicationPreferences applicationPreferences, String preferredLanguage, DispatchQueue dispatchQueue)
    {
        FRENCH_LANGUAGE_CODE = "fr";
        parentalControlAuthenticationEventListenerAdapter = new ParentalControlAuthenticationEventListenerAdapter();
        parentalControlListeners = new SCRATCHRegisteredListeners<ParentalControlControllerEventListener>();
        cancelableManager = new CancelableManager();

        this.parentalControlService = parentalControlService;
        this.cmsService = cmsService;
        this.authenticationService = authenticationService;
        this.applicationPreferences = applicationPreferences;
        this.preferredLanguage = preferredLanguage;
        this.ratingParentalControlBOList = new ArrayList<RatingParentalControlBO>();
        this.advisoryParentalControlBOList = new ArrayList<AdvisoryParentalControlBO>();
        this.dispatchQueue = dispatchQueue;

        this.parentalControlLockStateChangedListener = new ParentalControlLockStateChangedListener()
        {
        };
    }

    @Override
    public void attach()
    {
        super.attach();
        // An active account change triggers a fresh settings fetch through the inner adapter
        // class.
        this.authenticationService.subscribeAuthenticationEventListener(parentalControlAuthenticationEventListenerAdapter);
        cancelableManager.add(this.parentalControlService.onParentalControlLockedStateChanged().subscribe(new SCRATCHObservable.Callback<ParentalControlLockedState>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlLockedState eventData)
            {
                // Each lock state event is reduced to its locked flag before it is relayed to
                // listeners.
                notifyParentalControlLockStateChanged(eventData.isLocked());
            }
        }, dispatchQueue));

        cancelableManager.add(this.parentalControlService.onParentalControlSettingsChanged().subscribe(new SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration eventData)
            {
                // On error the rows are left untouched, and the failure is reported as an update
                // error rather than an obtained error.
                if (eventData.hasError())
                {
                    notifyParentalControlSettingsUpdatedError(eventData.getError());
                }
                else
                {
                    // Rows are updated in place, not rebuilt, so lists already handed to listeners
                    // show the new checked states. If no rows exist yet, nothing changes but
                    // success is still reported.
                    refreshBOFromParentalControlSettings(eventData.getDeviceParentalControlSettings(), eventData.getTvAccountParentalControlSettings());
                    notifyParentalControlSettingsUpdatedSuccess();
                }
            }
        }));
    }

    @Override
    public void detach()
    {
        super.detach();
        // Undoes attach: the authentication adapter is removed and every tracked subscription is
        // canceled, so no further events reach the rows or the listeners until the next attach.
        this.authenticationService.unsubscribeAuthenticationEventListener(parentalControlAuthenticationEventListenerAdapter);
        this.cancelableManager.cancelAll();
    }

    @Override
    public void setup()
    {
        // without a CMS bundle, fetch it before the settings
        if (getParentalControlBundle() == null)
        {
            // Passing true makes the bundle callback continue with the settings fetch once the
            // bundle arrives.
            fetchCMSContentFromService(true);
        }
        // no view data yet, so fetch the settings from the service
        else if (ratingParentalControlBOList.size() == 0 && advisoryParentalControlBOList.size() == 0)
        {
            fetchParentalControlSettingsFromService();
        }
    }

    @Override
    public void resetDefaults()
    {
        parentalControlService.resetTvAccountSettingsToDefaults();
    }

    @Override
    public void resetThisDeviceDefaults()
    {
        parentalControlService.resetThisDeviceToTvAccountSettingsDefaults();
    }

    @Override
    public void registerParentalControlListener(ParentalControlControllerEventListener listener)
    {
        // The listener is added before any fetch starts, so it is among those notified when a
        // fetch started below completes while the controller is attached.
        this.parentalControlListeners.add(listener);
        // Cached rows are replayed to the new listener alone, and only when both lists have rows.
        // If either list is empty, a fetch runs instead and every registered listener hears its
        // outcome.
        if (ratingParentalControlBOList.size() > 0 && advisoryParentalControlBOList.size() > 0)
        {
            listener.onParentalControlSettingsObtainedSuccess(ratingParentalControlBOList, advisoryParentalControlBOList);
        }
        else if (getParentalControlBundle() == null)
        {
            // Bundle first, then settings, in the same order as setup.
            this.fetchCMSContentFromService(true);

        }
        else
        {
            this.fetchParentalControlSettingsFromService();
        }
    }

    @Override
    public void unregisterParentalControlListener(ParentalControlControllerEventListener listener)
    {
        boolean isRemoved = this.parentalControlListeners.remove(listener);
        // Validate.isTrue throws IllegalArgumentException with this message when the listener was
        // not registered, so each unregister must match an earlier register.
        Validate.isTrue(isRemoved, "Trying to unregister an event listener but was not previously registered");
    }

    @Override
    public void setPIN(String pin)
    {
        parentalControlService.setPIN(pin);
}

    @Override
    public void forgotPIN()
    {
        parentalControlService.removePIN();
    }

    @Override
    public boolean validatePIN(String pin)
    {
        // The answer comes straight from the service; the controller keeps no PIN state of its
        // own.
        return parentalControlService.validatePIN(pin);
    }

    @Override
    public boolean hasPIN()
    {
        return this.parentalControlService.hasPIN();
    }

    @Override
    public void validateCredentials(String username, String password, ValidateCredentialsCallback listener)
    {
        parentalControlService.validateCredentials(username, password, listener);
    }

    @Override
    public void changeCheckedState(ParentalControlBO parentalControlBO, boolean isChecked, boolean forDevice)
    {
        // Special rows and advisory rows stand alone, so only the touched row changes. Regular
        // rating rows form a cumulative scale, handled in the else branch.
        if (isASpecialRow(parentalControlBO) || !(parentalControlBO instanceof RatingParentalControlBO))
        {
            if (forDevice)
            {
                parentalControlBO.setDeviceChecked(isChecked);
            }
            else
            {
                parentalControlBO.setTvAccountChecked(isChecked);
            }
        }
        else
        {
            // Throws NumberFormatException if the row code is not numeric, unlike
            // getCodeFromViewDataRow, which maps such codes to -1.
            int givenLevel = Integer.parseInt(parentalControlBO.getCode());
            for (RatingParentalControlBO ratingParentalControl : ratingParentalControlBOList)
            {
                // Checking level 3 on rows 1 to 5 checks 1, 2 and 3 and leaves 4 and 5 as they
                // were. Unchecking level 3 unchecks 3, 4 and 5 and leaves 1 and 2. A checked
                // prefix of the scale therefore stays a prefix. Special rows are skipped because
                // their codes 100 and 101 would sit above every level.
                if (!isASpecialRow(ratingParentalControl)
                        && ((isChecked && Integer.parseInt(ratingParentalControl.getCode()) <= givenLevel) || ((!isChecked && Integer.parseInt(ratingParentalControl.getCode()) >= givenLevel))))
                {
                    if (forDevice)
                    {
                        ratingParentalControl.setDeviceChecked(isChecked);
                    }
                    else
                    {
                        ratingParentalControl.setTvAccountChecked(isChecked);
                    }
                }
            }
        }

        // The whole settings object for the chosen target is rebuilt from all rows and sent, not
        // just the changed row. Listeners are told only after the service call.
        storeChanges(forDevice);
        notifyParentalControlSettingsRatingsChanged();
    }

    @Override
    public void unlockSession()
    {
        parentalControlService.unlockSession();
    }

    @Override
    public void unlockForLockIdentifier(String lockIdentifier)
    {
        parentalControlService.unlockForLockIdentifier(lockIdentifier);
    }

    @Override
    public void lockForLockIdentifier(String lockIdentifier)
    {
        parentalControlService.lockForLockIdentifier(lockIdentifier);
    }

    @Override
    public boolean isSessionUnlocked()
    {
        return parentalControlService.isSessionUnlocked();
    }

    @Override
    public boolean isUnlockedFor(ParentalControlUnlockParameters parentalControlUnlockParameters)
    {
        return parentalControlService.isUnlockedFor(parentalControlUnlockParameters);
    }

    private void storeChanges(boolean forDevice)
    {
        // Reads only the chosen target's checked flags; the other target's flags on the same rows
        // are ignored.
        ParentalControlSettings updatedParentalControlSettings = buildParentalControlSettingsFromViewData(forDevice);
        if (forDevice)
        {
            parentalControlService.updateDeviceSettings(updatedParentalControlSettings);
        }
        else
        {
            parentalControlService.updateTvAccountSettings(updatedParentalControlSettings);
        }
    }

    // 101 is the adult content row, 100 the unrated programs row
    private boolean isASpecialRow(ParentalControlBO parentalControlBO)
    {
        // The comparison is on the string code, so a row is special only when its code is exactly
        // the text 100 or 101.
        return parentalControlBO.getCode().equals(Integer.toString(101)) ||
               parentalControlBO.getCode().equals(Integer.toString(100));
    }

    private void fetchParentalControlSettingsFromService()
    {
        TvAccount activeTvAccount = this.authenticationService.getActiveTvAccount();
        // Settings are fetched only for a signed-in account that is not a guest. No account, or a
        // guest account, yields UNSUPPORTED_TV_ACCOUNT without contacting the service.
        if (activeTvAccount != null && !this.authenticationService.getActiveTvAccount().isGuest())
        {
            // The one-shot subscription is registered before the fetch call so that a response
            // emitted during the call is not missed. It is tracked, so detach cancels it if the
            // response has not arrived yet.
            this.cancelableManager.add(this.parentalControlService.onParentalControlSettingsChanged().subscribeOnce(new SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration eventData)
                {
                    if (eventData.hasError())
                    {
                        notifyParentalControlSettingsObtainedError(eventData.getError());
                    }
                    else
                    {
                        // Unlike the subscription made in attach, this rebuilds the row lists from
                        // scratch and reports them as newly obtained.
                        buildViewDataFromParentalControlSettings(eventData.getDeviceParentalControlSettings(), eventData.getTvAccountParentalControlSettings());
                        notifyParentalControlSettingsObtainedSuccess();
                    }
                }
            }));
            this.parentalControlService.fetchParentalControlSettings();
        }
        else
        {
            notifyParentalControlSettingsObtainedError(ParentalControlError.UNSUPPORTED_TV_ACCOUNT);
        }
    }

    private void fetchCMSContentFromService(final boolean fetchSettings)
    {
        // The bundle version stored in the application preferences is sent along with the request.
        this.cmsService.fetchParentalControlBundle(this.applicationPreferences.getString(FonseApplicationPreferenceKeys.CMS_PARENTAL_CONTROL_BUNDLE_VERSION), new ParentalControlBundleUpdatedListener()
        {

            @Override
            public void onSuccess(ParentalControlBundle parentalControlBundle)
            {
                // Both shown callers pass true, so a successful bundle fetch always continues with
                // the settings fetch.
                if (fetchSettings)
                {
                    fetchParentalControlSettingsFromService();
                }
            }

            @Override
            public void onError()
            {
                // A bundle failure is reported as a failure to obtain settings, because no rows
                // can be built without the bundle.
                notifyParentalControlSettingsObtainedError(ParentalControlError.WEB_SERVICE_COMMUNICATION_FAILURE);
            }
        });
    }

    private void buildViewDataFromParentalControlSettings(ParentalControlSettings deviceParentalControlSettings, ParentalControlSettings tvAccountParentalControlSettings)
    {
        // Builds into local lists and assigns the fields only at the end. When no bundle is
        // available, the previous rows are kept. Lists already handed to listeners are replaced,
        // not modified.
        List<RatingParentalControlBO> ratingParentalControlBOList = new ArrayList<RatingParentalControlBO>();
        List<AdvisoryParentalControlBO> advisoryParentalControlBOList = new ArrayList<AdvisoryParentalControlBO>();

        ParentalControlBundle parentalControlBundle = getParentalControlBundle();
        if (parentalControlBundle != null)
        {
            for (ParentalControlRatingLevel parentalControlRatingLevel : parentalControlBundle.getParentalControlRatingLevels())
            {
                // Each bundle level is checked for a target when it is at or below that target's
                // blocked level. For example, a blocked level of 3 checks levels 1 to 3.
                ratingParentalControlBOList.add(createRatingViewDataFromBundle(parentalControlRatingLevel, deviceParentalControlSettings.getBlockedRatingsLevel(), tvAccountParentalControlSettings.getBlockedRatingsLevel(),
                        deviceParentalControlSettings.isInherited()));
            }

            // The unrated and adult rows get an empty alias and take their checked states straight
            // from the matching booleans. Every row, these included, carries the device inherited
            // flag.
            ratingParentalControlBOList.add(new RatingParentalControlBO("", 100, deviceParentalControlSettings.getBlockedUnratedPrograms(),
                    tvAccountParentalControlSettings.getBlockedUnratedPrograms(), deviceParentalControlSettings.isInherited()));
            ratingParentalControlBOList.add(new RatingParentalControlBO("", 101, deviceParentalControlSettings.getBlockedAdultContent(),
                    tvAccountParentalControlSettings.getBlockedAdultContent(), deviceParentalControlSettings.isInherited()));

            for (ParentalControlAdvisory parentalControlAdvisory : parentalControlBundle.getParentalControlAdvisories())
            {
                List<String> deviceAdvisories = deviceParentalControlSettings.getBlockedAdvisories();
                List<String> tvAccountAdvisories = tvAccountParentalControlSettings.getBlockedAdvisories();

                // Advisories are matched by their bundle name against each target's blocked
                // advisory list.
                boolean deviceBlocked = deviceAdvisories.contains(parentalControlAdvisory.getName());
                boolean tvAccountBlocked = tvAccountAdvisories.contains(parentalControlAdvisory.getName());

                advisoryParentalControlBOList.add(createAdvisoryViewDataFromBundle(parentalControlAdvisory, deviceBlocked, tvAccountBlocked, deviceParentalControlSettings.isInherited()));
            }

            this.ratingParentalControlBOList = ratingParentalControlBOList;
            this.advisoryParentalControlBOList = advisoryParentalControlBOList;
        }
    }

    private ParentalControlSettings buildParentalControlSettingsFromViewData(boolean forDevice)
    {
        // Stays 0 when no regular row is checked for the target.
        int level = 0;
        boolean adultContentBlocked = false;
        boolean unratedProgramsBlocked = false;

        boolean deviceSettingInherited = false;

        for (RatingParentalControlBO ratingParentalControlBO : ratingParentalControlBOList)
        {
            int code = getCodeFromViewDataRow(ratingParentalControlBO);
            if (!deviceSettingInherited)
            {
                // Becomes true once any row reports an inherited device setting and never turns
                // back to false. The result is the same whichever target is being built.
                deviceSettingInherited = ratingParentalControlBO.isDeviceSettingInherited();
            }

            // only regular rating levels set the blocked level
            if ((code >= 0 && code < 100))
            {
                boolean isChecked;
                if (forDevice)
                {
                    isChecked = ratingParentalControlBO.isDeviceChecked();
                }
                else
                {
                    isChecked = ratingParentalControlBO.isTvAccountChecked();
                }
                if (isChecked)
                {
                    // Later rows overwrite earlier ones, so level ends as the code of the last
                    // checked regular row in list order. With rows 1 to 4 and rows 1 to 3 checked,
                    // level becomes 3.
                    level = code;
                }
            }
            else if (code == 101)
            {
                if (forDevice)
                {
                    adultContentBlocked = ratingParentalControlBO.isDeviceChecked();
                }
                else
                {
                    adultContentBlocked = ratingParentalControlBO.isTvAccountChecked();
                }
            }
            else if (code == 100)
            {
                if (forDevice)
                {
                    unratedProgramsBlocked = ratingParentalControlBO.isDeviceChecked();
                }
                else
                {
                    unratedProgramsBlocked = ratingParentalControlBO.isTvAccountChecked();
                }
            }
        }

        List<String> advisoryList = new ArrayList<String>();
        for (AdvisoryParentalControlBO advisoryParentalControlBO : advisoryParentalControlBOList)
        {
            if (!deviceSettingInherited)
            {
                deviceSettingInherited = advisoryParentalControlBO.isDeviceSettingInherited();
            }

            boolean isChecked;
            if (forDevice)
            {
                isChecked = advisoryParentalControlBO.isDeviceChecked();
            }
            else
            {
                isChecked = advisoryParentalControlBO.isTvAccountChecked();
            }
            if (isChecked)
            {
                // A checked advisory row contributes its code to the blocked advisory list.
                advisoryList.add(advisoryParentalControlBO.getCode());
            }
        }
        // The level, the two special flags and the advisory codes form the settings that
        // storeChanges sends to the service.
        ParentalControlSettings parentalControlSettings = new ParentalControlSettingsImpl(advisoryList, level, unratedProgramsBlocked, adultContentBlocked);
        parentalControlSettings.setInherited(deviceSettingInherited);

        return parentalControlSettings;
    }

    private int getCodeFromViewDataRow(RatingParentalControlBO ratingParentalControlViewData)
    {
        // -1 marks a code that is not a number. It matches no branch in the callers, so such a row
        // is ignored.
        int code = -1;
        try
        {
            code = Integer.parseInt(ratingParentalControlViewData.getCode());
        }
        catch (NumberFormatException parseErr)
        {
            // The code is not a number; keep -1.
        }
        return code;
    }

    private void refreshBOFromParentalControlSettings(ParentalControlSettings deviceParentalControlSettings, ParentalControlSettings tvAccountParentalControlSettings)
    {
        // Updates rows in place; no rows are added or removed, so with empty lists nothing
        // changes.
        for (RatingParentalControlBO ratingParentalControlBO : ratingParentalControlBOList)
        {
            int code = getCodeFromViewDataRow(ratingParentalControlBO);
            if (code >= 0 && code < 100)
            {
                // A regular row is checked when its code is at or below the blocked level. A
                // blocked level of 3 checks codes 0 to 3 and unchecks 4 and up.
                ratingParentalControlBO.setDeviceChecked(code <= deviceParentalControlSettings.getBlockedRatingsLevel());
                ratingParentalControlBO.setTvAccountChecked(code <= tvAccountParentalControlSettings.getBlockedRatingsLevel());
            }
            else if (code == 101)
            {
                ratingParentalControlBO.setDeviceChecked(deviceParentalControlSettings.getBlockedAdultContent());
                ratingParentalControlBO.setTvAccountChecked(tvAccountParentalControlSettings.getBlockedAdultContent());
            }
            else if (code == 100)
            {
                ratingParentalControlBO.setDeviceChecked(deviceParentalControlSettings.getBlockedUnratedPrograms());
                ratingParentalControlBO.setTvAccountChecked(tvAccountParentalControlSettings.getBlockedUnratedPrograms());
            }
        }

        for (AdvisoryParentalControlBO advisoryParentalControlBO : advisoryParentalControlBOList)
        {
            // Advisory rows are matched here by their code against each target's blocked advisory
            // list.
            advisoryParentalControlBO.setDeviceChecked(deviceParentalControlSettings.getBlockedAdvisories().contains(advisoryParentalControlBO.getCode()));
            advisoryParentalControlBO.setTvAccountChecked(tvAccountParentalControlSettings.getBlockedAdvisories().contains(advisoryParentalControlBO.getCode()));
        }
    }

    private AdvisoryParentalControlBO createAdvisoryViewDataFromBundle(ParentalControlAdvisory parentalControlAdvisory, boolean deviceBlocked, boolean tvAccountBlocked, boolean isDeviceSettingInherited)
    {
        String alias;
        if (preferredLanguage != null && preferredLanguage.equals(FRENCH_LANGUAGE_CODE))
        {
            alias = parentalControlAdvisory.getAliasFr();
        }
        else
        {
            alias = parentalControlAdvisory.getAliasEn();
        }

        return new AdvisoryParentalControlBO(alias, parentalControlAdvisory.getName(), deviceBlocked, tvAccountBlocked, isDeviceSettingInherited);
    }

    private RatingParentalControlBO createRatingViewDataFromBundle(ParentalControlRatingLevel parentalControlRatingLevel, int deviceBlockedRatingLevel, int tvAccountBlockedRatingLevel, boolean isDeviceSettingInherited)
    {
        String alias;
        if (preferredLanguage != null && preferredLanguage.equals(FRENCH_LANGUAGE_CODE))
        {
            alias = parentalControlRatingLevel.getAliasFr();
        }
        else
        {
            alias = parentalControlRatingLevel.getAliasEn();
        }

        // The TV account flag uses a ternary that amounts to the level being at or below the
        // account's blocked level, the same test as the device flag.
        return new RatingParentalControlBO(alias, parentalControlRatingLevel.getLevel(), parentalControlRatingLevel.getLevel() <= deviceBlockedRatingLevel,
                parentalControlRatingLevel.getLevel() > tvAccountBlockedRatingLevel ? false : true, isDeviceSettingInherited);
    }

    private void notifyParentalControlSettingsObtainedError(final ParentalControlError error)
    {
        // Events raised while detached are dropped, not queued. Every notify method below applies
        // the same check.
        if (isAttached())
        {
            this.parentalControlListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<ParentalControlControllerEventListener>()
            {
                @Override
                public void executeCallbackForListener(ParentalControlControllerEventListener listener)
                {
                    listener.onParentalControlSettingsObtainedError(error);
                }
            });
        }
    }

    private void notifyParentalControlSettingsUpdatedError(final ParentalControlError error)
    {
        if (isAttached())
        {
            this.parentalControlListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<ParentalControlControllerEventListener>()
            {
                @Override
                public void executeCallbackForListener(ParentalControlControllerEventListener listener)
                {
                    listener.onParentalControlSettingsUpdatedError(error);
                }
            });
        }
    }

    private void notifyParentalControlSettingsObtainedSuccess()
    {
        if (isAttached())
        {
            this.parentalControlListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<ParentalControlControllerEventListener>()
            {
                @Override
                public void executeCallbackForListener(ParentalControlControllerEventListener listener)
                {
                    // Hands over the list fields as they stand when listeners are notified, that
                    // is, the lists most recently built.
                    listener.onParentalControlSettingsObtainedSuccess(ratingParentalControlBOList, advisoryParentalControlBOList);
                }
            });
        }
    }

    private void notifyParentalControlSettingsUpdatedSuccess()
    {
        if (isAttached())
        {
            this.parentalControlListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<ParentalControlControllerEventListener>()
            {
                @Override
                public void executeCallbackForListener(ParentalControlControllerEventListener listener)
                {
                    listener.onParentalControlSettingsUpdatedSuccess();
                }
            });
        }
    }

    private void notifyParentalControlSettingsRatingsChanged()
    {
        if (isAttached())
        {
            this.parentalControlListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<ParentalControlControllerEventListener>()
            {
                @Override
                public void executeCallbackForListener(ParentalControlControllerEventListener listener)
                {
                    listener.onParentalControlSettingsRatingsCheckedStateChanged();
                }
            });
        }
    }

    private void notifyParentalControlLockStateChanged(final boolean isLocked)
    {
        if (isAttached())
        {
            this.parentalControlListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<ParentalControlControllerEventListener>()
            {
                @Override
                public void executeCallbackForListener(ParentalControlControllerEventListener listener)
                {
                    listener.onParentalControlLockStateChanged(isLocked);
                }
            });
        }
    }

    private ParentalControlBundle getParentalControlBundle()
    {
        // Reads the bundle from the CMS service on each call; the controller keeps no copy of it.
        return cmsService != null ? cmsService.getParentalControlBundle() : null;
    }

    /**
     * Refetches settings whenever the active account changes. While attached, listeners then
     * receive either the new account's rows or UNSUPPORTED_TV_ACCOUNT when there is no account or
     * a guest account.
     */
    private class ParentalControlAuthenticationEventListenerAdapter extends AuthenticationEventListenerAdapter
    {
        @Override
        public void onActiveTvAccountChanged(TvAccount activeTvAccount, AuthenticationUpdateReason authenticationUpdateReason)
        {
            fetchParentalControlSettingsFromService();
        }
    }
}
