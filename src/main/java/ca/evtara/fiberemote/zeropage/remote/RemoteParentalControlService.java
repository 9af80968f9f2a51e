/*
 * Serves parental-control queries from a delegate ParentalControlService until a remote process
 * sends settings through the ZeroPageParentalControlSettingsCallback binder stub. setDelegate
 * forwards the delegate's settings events, but only while hasRemote is false; the first
 * bundle-and-settings callback sets hasRemote and emits the converted remote configuration
 * instead. Lock checks then use the last emitted configuration, preferring device settings over TV
 * account settings, whenever the delegate is a ParentalControlServiceImpl. Methods that change
 * PINs or settings throw UnsupportedOperationException, the unlock and modification-lock methods
 * do nothing, and the rest forward to the delegate, so setDelegate must run before they are
 * called.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.os.RemoteException;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlAdvisoryImpl;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlBundleImpl;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlRatingLevelImpl;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.parentalcontrol.RatedContent;
import ca.evtara.fiberemote.core.parentalcontrol.ValidateCredentialsCallback;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlServiceImpl;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlSettingsConfigurationImpl;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlSettingsImpl;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.List;

public class RemoteParentalControlService implements ParentalControlService {

    private ParentalControlService delegate;
    /**
     * Its last emitted value is what getParentalControlSettingsToUse reads, whether that value
     * came from the delegate or from the remote callback.
     */
    private SCRATCHObservableImpl<ParentalControlSettingsConfiguration> onParentalControlSettingsChanged = new SCRATCHObservableImpl<ParentalControlSettingsConfiguration>(true);
    /**
     * Set to true by the first remote bundle callback and never cleared in this class, so delegate
     * events stay ignored afterwards.
     */
    private boolean hasRemote = false;
    /**
     * Fed only by delegate events; the remote callback does not emit here, so once hasRemote is
     * true this observable keeps the delegate's last value.
     */
    private SCRATCHObservableImpl<SCRATCHObservableStateData<ParentalControlSettingsConfiguration>> parentalControlSettings = new SCRATCHObservableImpl<SCRATCHObservableStateData<ParentalControlSettingsConfiguration>>(true);

    public void setDelegate(ParentalControlService delegate) {
        this.delegate = delegate;
        delegate.onParentalControlSettingsChanged().subscribe(new SCRATCHObservable.Callback<ParentalControlSettingsConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration eventData) {
                if (!hasRemote) {
                    onParentalControlSettingsChanged.notifyEventIfChanged(eventData);
                }
            }
        });
        delegate.parentalControlSettings().subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<ParentalControlSettingsConfiguration>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<ParentalControlSettingsConfiguration> eventData) {
                if (!hasRemote) {
                    parentalControlSettings.notifyEvent(eventData);
                }
            }
        });
    }

    public ZeroPageParentalControlSettingsCallback.Stub getZeroPageParentalControlSettingsCallback() {
        return zeroPageParentalControlSettingsCallback;
    }

    @Override
    public void setPIN(String pin) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasPIN() {
        // Always false, matching the PIN methods above and below, which all throw.
        return false;
    }

    @Override
    public boolean validatePIN(String pin) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removePIN() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void validateCredentials(String username, String password, ValidateCredentialsCallback callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Public but not part of the interface; the function returned by
     * updateTvAccountSettingsFunction calls it, so invoking that function throws
     * UnsupportedOperationException.
     */
    public void updateTvAccountSettings(ParentalControlSettings tvAccountParentalControlSettings) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reached through updateDeviceSettingsFunction, so invoking that function also throws
     * UnsupportedOperationException.
     */
    public void updateDeviceSettings(ParentalControlSettings deviceParentalControlSettings) {
        throw new UnsupportedOperationException();
    }

    @Override
    public UpdateSettingsFunction updateTvAccountSettingsFunction() {
        // Building the function object does not throw; the exception only happens when
        // updateSettings is called on it.
        return new UpdateSettingsFunction() {
            @Override
            public void updateSettings(ParentalControlSettings parentalControlSettings) {
                updateTvAccountSettings(parentalControlSettings);
            }
        };
    }

    @Override
    public UpdateSettingsFunction updateDeviceSettingsFunction() {
        return new UpdateSettingsFunction() {
            @Override
            public void updateSettings(ParentalControlSettings parentalControlSettings) {
                updateDeviceSettings(parentalControlSettings);
            }
        };
    }

    @Override
    public void resetTvAccountSettingsToDefaults() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void resetThisDeviceToTvAccountSettingsDefaults() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void lock() {
        delegate.lock();
    }

    @Override
    public void unlockSession() {
        // no-op
    }

    @Override
    public void unlockForLockIdentifier(String lockIdentifier) {
        // no-op
    }

    /**
     * Content counts as unlocked only when the lock configuration blocks no playback.
     */
    public boolean isUnlockedFor(ParentalControlUnlockParameters unlockParameters) {
        // For example, a lock configuration whose isPlaybackBlocked returns true makes this return
        // false, so content counts as locked.
        return !getLockConfiguration(unlockParameters).isPlaybackBlocked();
    }

    @Override
    public boolean isUnlockedFor(RatedContent ratedContent) {
        // Both isUnlockedFor overloads end up in getLockConfiguration, so they follow the same
        // choice between remote and delegate settings.
        return isUnlockedFor(ratedContent.getUnlockParameters());
    }

    @Override
    public ParentalControlLockConfiguration getLockConfiguration(ParentalControlUnlockParameters unlockParameters) {
        ParentalControlLockConfiguration lockConfiguration;
        // Only ParentalControlServiceImpl has the overload that takes explicit settings, which
        // lets the remote settings drive the lock decision; for any other delegate type the
        // delegate uses its own settings and remote values are ignored.
        if (delegate instanceof ParentalControlServiceImpl) {
            ParentalControlServiceImpl parentalControlServiceImpl = (ParentalControlServiceImpl) this.delegate;
            // The settings passed here are null when nothing has been emitted yet on
            // onParentalControlSettingsChanged.
            lockConfiguration = parentalControlServiceImpl.getLockConfiguration(unlockParameters, false, null, getParentalControlSettingsToUse());
        } else {
            lockConfiguration = delegate.getLockConfiguration(unlockParameters);
        }
        return lockConfiguration;
    }

    @Override
    public int getHighestLockableLevel() {
        return delegate.getHighestLockableLevel();
    }

    @Override
    public void lockModifications() {
        // no-op
    }

    @Override
    public void unlockForModifications() {
        // no-op
    }

    @Override
    public boolean isUnlockedForModifications() {
        // Always false, since unlockForModifications does nothing and this service never allows
        // modifications.
        return false;
    }

    @Override
    public SCRATCHObservable<ParentalControlSettingsConfiguration> onParentalControlSettingsChanged() {
        return onParentalControlSettingsChanged;
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<ParentalControlSettingsConfiguration>> parentalControlSettings() {
        return parentalControlSettings;
    }

    @Override
    public ScheduledTask getRefreshParentalControlSettingsTask() {
        return delegate.getRefreshParentalControlSettingsTask();
    }

    @Override
    public void setSessionConfiguration(SessionConfiguration sessionConfiguration) {
        delegate.setSessionConfiguration(sessionConfiguration);
    }

    @Override
    public void prepareForSessionConfigurationChange() {
        // Passing null clears the delegate's session configuration until
        // newSessionConfigurationAvailable supplies a new one.
        setSessionConfiguration(null);
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration) {
        setSessionConfiguration(sessionConfiguration);
    }

    @Override
    public boolean isAdultContentForRatingIdentifier(String ratingIdentifier) {
        return delegate.isAdultContentForRatingIdentifier(ratingIdentifier);
    }

    @Override
    public String getDisplayStringForRatingIdentifier(String ratingIdentifier) {
        return delegate.getDisplayStringForRatingIdentifier(ratingIdentifier);
    }

    @Override
    public String getDisplayStringForAdvisoryName(String advisoryName) {
        return delegate.getDisplayStringForAdvisoryName(advisoryName);
    }

    private final ZeroPageParentalControlSettingsCallback.Stub zeroPageParentalControlSettingsCallback = new ZeroPageParentalControlSettingsCallback.Stub() {

        @Override
        public void onParentalControlSettingsChanged(ZeroPageRemoteParentalControlSettings tvAccountSettings, ZeroPageRemoteParentalControlSettings deviceSettings) throws RemoteException {

        }

        @Override
        public void onParentalControlSettingsWithBundleChanged(ZeroPageRemoteParentalControlBundle parentalControlBundle, ZeroPageRemoteParentalControlSettings tvAccountSettings,
                ZeroPageRemoteParentalControlSettings deviceSettings) throws RemoteException {
            // The flag is set before conversion, so if reading a remote value throws
            // RemoteException, delegate events are already suppressed even though nothing remote
            // was emitted.
            hasRemote = true;
            ParentalControlSettingsConfigurationImpl parentalControlSettingsConfiguration = new ParentalControlSettingsConfigurationImpl(toParentalControlBundle(parentalControlBundle),
                    toParentalControlSettings(deviceSettings), toParentalControlSettings(tvAccountSettings), true, null, null, false);
            // Emitting here makes the remote configuration the last result that
            // getParentalControlSettingsToUse reads for later lock checks.
            onParentalControlSettingsChanged.notifyEventIfChanged(parentalControlSettingsConfiguration);
        }
    };

    /**
     * Each conversion method declares RemoteException because it reads getters on the remote
     * types; any such failure propagates out of the binder callback.
     */
    private ParentalControlSettings toParentalControlSettings(ZeroPageRemoteParentalControlSettings zeroPageRemoteParentalControlSettings) throws RemoteException {
        return new ParentalControlSettingsImpl(zeroPageRemoteParentalControlSettings.getBlockedAdvisories(), zeroPageRemoteParentalControlSettings.getBlockedRatingsLevel(),
                zeroPageRemoteParentalControlSettings.shouldHideUnratedContent(), zeroPageRemoteParentalControlSettings.shouldHideAdultContent());
    }

    private ParentalControlBundle toParentalControlBundle(ZeroPageRemoteParentalControlBundle parentalControlBundle) throws RemoteException {
        return new ParentalControlBundleImpl(toParentalControlRatingLevels(parentalControlBundle.getParentalControlRatingLevels()),
                toParentalControlAdvisories(parentalControlBundle.getParentalControlAdvisories()));
    }

    private List<ParentalControlAdvisory> toParentalControlAdvisories(List<ZeroPageRemoteParentalControlAdvisory> remoteParentalControlAdvisories) throws RemoteException {
        // The list is presized to the input size and keeps the input order; an empty input gives
        // an empty list, and a null input throws NullPointerException at size().
        List<ParentalControlAdvisory> parentalControlAdvisories = new ArrayList<ParentalControlAdvisory>(remoteParentalControlAdvisories.size());

        for (ZeroPageRemoteParentalControlAdvisory remoteParentalControlAdvisory : remoteParentalControlAdvisories) {
            parentalControlAdvisories.add(new ParentalControlAdvisoryImpl(remoteParentalControlAdvisory.getName(), remoteParentalControlAdvisory.getAliasEn(),
                    remoteParentalControlAdvisory.getAliasFr()));
        }

        return parentalControlAdvisories;
    }

    private List<ParentalControlRatingLevel> toParentalControlRatingLevels(List<ZeroPageRemoteParentalControlRatingLevel> remoteRatingLevels) throws RemoteException {
        // Same mapping pattern as the advisories: one rating level per remote entry, copying
        // level, identifiers and both aliases.
        List<ParentalControlRatingLevel> ratingLevels = new ArrayList<ParentalControlRatingLevel>(remoteRatingLevels.size());

        for (ZeroPageRemoteParentalControlRatingLevel remoteRatingLevel : remoteRatingLevels) {
            ratingLevels.add(new ParentalControlRatingLevelImpl(remoteRatingLevel.getLevel(), remoteRatingLevel.getIdentifiers(),
                    remoteRatingLevel.getAliasEn(), remoteRatingLevel.getAliasFr()));
        }

        return ratingLevels;
    }

    /**
     * Chooses the settings for lock checks from the last emitted configuration; for example,
     * device settings null and TV account settings present gives the TV account settings, and no
     * configuration emitted yet gives null.
     */
    private ParentalControlSettings getParentalControlSettingsToUse() {
        ParentalControlSettings parentControlSettingToUse = null;
        ParentalControlSettingsConfiguration parentalControlSettingsConfiguration = onParentalControlSettingsChanged.getLastResult();
        if (parentalControlSettingsConfiguration != null) {
            parentControlSettingToUse = parentalControlSettingsConfiguration.getDeviceParentalControlSettings();
            if (parentControlSettingToUse == null) {
                parentControlSettingToUse = parentalControlSettingsConfiguration.getTvAccountParentalControlSettings();
            }
        }
        return parentControlSettingToUse;
    }

}
