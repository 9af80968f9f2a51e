/*
 * Keeps track of which watchable device (a paired set-top box or the handheld itself) is active,
 * stores its id in preferences per TV account, and tells subscribed listeners when it changes. The
 * device list is built from the STB service's paired boxes for the active account plus one
 * handheld entry, then sorted with STBs by name first and handheld last. Reads and changes all go
 * through setActiveWatchableDevice(String), which finds the id in that list and passes a new
 * device to notifyWatchableDeviceChanged. That method alone updates the cached device, the tuning
 * service's current id, the saved preference and the listeners. Account changes and STB
 * availability events, both subscribed in the constructor, push the active choice through the same
 * path.
 */
package ca.evtara.fiberemote.stb.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.stb.HandheldService;
import ca.evtara.fiberemote.stb.StbService;
import ca.evtara.fiberemote.stb.WatchableDevice;
import ca.evtara.fiberemote.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.stb.WatchableDeviceService;
import ca.evtara.fiberemote.stb.WatchableDeviceType;
import ca.evtara.fiberemote.toast.Toast;
import ca.evtara.fiberemote.toast.Toaster;
import ca.evtara.fiberemote.toast.impl.ToastImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WatchableDeviceServiceImpl implements AuthenticationService.AuthenticationEventListener, WatchableDeviceService {

    private final AuthenticationService authenticationService;
    private final StbService stbService;
    private final HandheldService handheldService;
    private final SCRATCHRegisteredListeners<WatchableDeviceListener> watchableDeviceListeners = new SCRATCHRegisteredListeners<>();
    private final ApplicationPreferences applicationPreferences;
    private final Toaster toaster;
    /**
     * Last device passed to notifyWatchableDeviceChanged; null until the first change, so the
     * first lookup always fires a notification.
     */
    private WatchableDevice activeWatchableDevice;
    /**
     * May be null; then STBs compare as equal and keep the order the STB service gave them.
     */
    private final Comparator<String> stringComparator;
    private final Comparator<WatchableDevice> WATCHABLE_DEVICE_COMPARATOR = new Comparator<WatchableDevice>() {
        @Override
        public int compare(WatchableDevice o1, WatchableDevice o2) {
            // Null devices or infos compare as equal (0), leaving their relative order to the
            // sort.
            int result = 0;
            if (o1 != null && o2 != null) {
                WatchableDeviceInfo info1 = o1.getWatchableDeviceInfo();
                WatchableDeviceInfo info2 = o2.getWatchableDeviceInfo();

                if (info1 != null && info2 != null) {

                    // Names are compared only when neither side is handheld or both share a type;
                    // e.g. STBs "Den", "Attic" and the handheld sort as Attic, Den, handheld.
                    if ((info1.getType() != WatchableDeviceType.HANDHELD && info2.getType() != WatchableDeviceType.HANDHELD)
                            || info1.getType() == info2.getType()) {
                        if (info1.getName() != null && info2.getName() != null) {
                            if (stringComparator != null) {
                                result = stringComparator.compare(info1.getName(), info2.getName());
                            }
                        }
                    } else {
                        // the handheld device is sorted after the STBs
                        result = info1.getType() == WatchableDeviceType.HANDHELD ? 1 : -1;
                    }
                }
            }

            return result;
        }
    };

    public WatchableDeviceServiceImpl(ApplicationPreferences applicationPreferences, AuthenticationService authenticationService, StbService stbService,
                                      HandheldService handheldService, Comparator<String> stringComparator, Toaster toaster) {
        this.applicationPreferences = applicationPreferences;
        this.authenticationService = authenticationService;
        this.stbService = stbService;
        this.handheldService = handheldService;
        this.stringComparator = stringComparator;
        this.toaster = toaster;

        // Fields are assigned first because both subscriptions can call back into methods that
        // read them.
        this.authenticationService.subscribeAuthenticationEventListener(this);

        this.stbService.onPairedStbAvailabilityChanged().subscribe(new SCRATCHObservable.Callback<WatchableDevice>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchableDevice eventData) {
                pairedStbAvailabilityChanged(eventData);
            }
        });
    }

    @Override
    public synchronized void subscribeWatchableDeviceChanged(WatchableDeviceListener watchableDeviceListener) {
        watchableDeviceListeners.add(watchableDeviceListener);
    }

    @Override
    public synchronized void unsubscribeWatchableDeviceChanged(WatchableDeviceListener watchableDeviceListener) {
        watchableDeviceListeners.remove(watchableDeviceListener);
    }

    @Override
    public void setActiveWatchableDevice(WatchableDeviceInfo watchableDeviceInfo) {
        // Looks up by id in a freshly built list, so the passed info object is not kept; only its
        // id matters.
        setActiveWatchableDevice(watchableDeviceInfo.getId());
    }

    private void notifyWatchableDeviceChanged(final WatchableDevice newWatchableDevice) {
        // Ids are compared, not objects, so a new handheld instance with the same id as the active
        // one fires nothing.
        if (activeWatchableDevice == null || !newWatchableDevice.getWatchableDeviceInfo().getId().equals(activeWatchableDevice.getWatchableDeviceInfo().getId())) {
            // The field is set before listeners run because each callback reads
            // activeWatchableDevice rather than the parameter.
            activeWatchableDevice = newWatchableDevice;
            activeWatchableDevice.getTuningService().setStbCurrentId(newWatchableDevice.getWatchableDeviceInfo().getId());
            // Persisting under the account-specific key lets getActiveWatchableDevice and
            // onActiveTvAccountChanged restore this choice later.
            applicationPreferences.putString(getActiveWatchableDeviceApplicationPreferenceKey(), newWatchableDevice.getWatchableDeviceInfo().getId());
            watchableDeviceListeners.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<WatchableDeviceListener>() {
                @Override
                public void executeCallbackForListener(WatchableDeviceListener watchableDeviceListener) {
                    watchableDeviceListener.onActiveWatchableDeviceChanged(activeWatchableDevice.getWatchableDeviceInfo());
                }
            });
        }
    }

    private StringApplicationPreferenceKey getActiveWatchableDeviceApplicationPreferenceKey() {
        // With an active account the key is the base key plus the account id, so each account
        // keeps its own choice; with no account the shared base key is used.
        return authenticationService.getActiveTvAccount() != null ?
               new StringApplicationPreferenceKey(FonseApplicationPreferenceKeys.ACTIVE_WATCHABLE_DEVICE_ID.getKey().concat(authenticationService.getActiveTvAccount().getId()),
                                                  FonseApplicationPreferenceKeys.ACTIVE_WATCHABLE_DEVICE_ID.getDefaultValue())
                                                                                                                             : FonseApplicationPreferenceKeys.ACTIVE_WATCHABLE_DEVICE_ID;
    }

    @Override
    public WatchableDevice getActiveWatchableDevice() {

        WatchableDevice currentActiveWatchableDevice = null;
        List<WatchableDevice> watchableDevices = getWatchableDevices();
        // Yields the key's default when nothing has been saved for this account.
        String watchableDeviceId = applicationPreferences.getString(getActiveWatchableDeviceApplicationPreferenceKey());

        for (WatchableDevice device : watchableDevices) {
            if (device.getWatchableDeviceInfo().getId().equals(watchableDeviceId)) {
                currentActiveWatchableDevice = device;
                // A match also pushes its id into the device's tuning service, even when no change
                // event follows.
                currentActiveWatchableDevice.getTuningService().setStbCurrentId(watchableDeviceId);
                break;
            }
        }

        if (currentActiveWatchableDevice == null) {

            // the device saved in the application prefs
            // is no longer in the list of watchable devices
            // we will instead return the "Handheld" device
            currentActiveWatchableDevice = getHandheldWatchableDevice(watchableDevices);
        }

        // Going through the setter syncs the cache and notifies listeners, so a plain getter call
        // can fire onActiveWatchableDeviceChanged.
        if (!currentActiveWatchableDevice.equals(activeWatchableDevice)) {

            // setActiveWatchableDevice will take care of firing the onActiveWatchableDeviceChanged event
            setActiveWatchableDevice(currentActiveWatchableDevice.getWatchableDeviceInfo());
        }

        return currentActiveWatchableDevice;
    }

    @Override
    public void setActiveWatchableDevice(String watchableDeviceId) {
        // Only a null or empty id, or the literal handheld id, falls back to the handheld; any
        // other unknown id leaves the active device unchanged.
        boolean deviceFound = false;
        List<WatchableDevice> watchableDevices = getWatchableDevices();
        for (WatchableDevice device : watchableDevices) {
            if (device.getWatchableDeviceInfo().getId().equals(watchableDeviceId)) {
                deviceFound = true;
                // A match skips notification when it already equals the cached device.
                if (!device.equals(activeWatchableDevice)) {
                    notifyWatchableDeviceChanged(device);
                }
                break;
            }
        }

        // For the handheld id the loop has already matched the appended handheld, so this second
        // notify sees the same id and does nothing; for null or empty ids the first clause
        // short-circuits before equals is called.
        if ((!deviceFound && (watchableDeviceId == null || watchableDeviceId.isEmpty())) ||
                watchableDeviceId.equals("HANDHELD_WATCHABLE_DEVICE_ID")) {
            notifyWatchableDeviceChanged(getHandheldWatchableDevice());
        }
    }

    @Override
    public void refreshAllWatchableDevices() {
        // Only STBs are refreshed; the handheld entry is skipped.
        for (WatchableDevice watchableDevice : getStbWatchableDevices()) {
            watchableDevice.refresh();
        }
    }

    private List<WatchableDevice> getStbWatchableDevices() {
        // The list is scoped to the active account, so it changes when the account does.
        return stbService.getPairedStbsAsWatchableDevice(authenticationService.getActiveTvAccount());
    }

    /**
     * Prefers the handheld already in the given list so the returned object is the one the caller
     * iterated; otherwise builds a new one.
     */
    private WatchableDevice getHandheldWatchableDevice(List<WatchableDevice> watchableDevices) {
        WatchableDevice device = null;
        for (WatchableDevice watchableDevice : watchableDevices) {
            if (watchableDevice.getWatchableDeviceInfo().getType().equals(WatchableDeviceType.HANDHELD)) {
                device = watchableDevice;
                break;
            }
        }

        return device != null ? device : getHandheldWatchableDevice();
    }

    @Override
    public List<WatchableDevice> getWatchableDevices() {
        // The handheld is added to the list the STB service returns, and the sort reorders that
        // same list.
        List<WatchableDevice> watchableDevice = getStbWatchableDevices();
        watchableDevice.add(getHandheldWatchableDevice());

        Collections.sort(watchableDevice, WATCHABLE_DEVICE_COMPARATOR);

        return watchableDevice;
    }

    @Override
    public boolean switchToFirstStb() {
        boolean switchStatus;
        List<WatchableDevice> watchableDevices = getWatchableDevices();
        // Because the list is sorted, "first" means the first available STB by name order.
        WatchableDevice firstWatchableStb = getFirstWatchableStb(watchableDevices);
        if (firstWatchableStb != null) {
            setActiveWatchableDevice(firstWatchableStb.getWatchableDeviceInfo());
            switchStatus = true;
        } else {
            switchStatus = false;
        }
        return switchStatus;
    }

    @Override
    public boolean hasMoreThanOneStb() {
        return getStbCount() > 1;
    }

    /**
     * Counts every device whose type is in WatchableDeviceType.stbs(), whether or not it is
     * available; the handheld is not counted.
     */
    private int getStbCount() {
        List<WatchableDevice> watchableDevices = getWatchableDevices();
        int stbCount = 0;
        for (WatchableDevice watchableDevice : watchableDevices) {
            if (WatchableDeviceType.stbs().contains(watchableDevice.getWatchableDeviceInfo().getType())) {
                stbCount++;
            }
        }
        return stbCount;
    }

    @Override
    public boolean hasNotAnyStb() {
        return getStbCount() == 0;
    }

    private WatchableDevice getFirstWatchableStb(List<WatchableDevice> watchableDevices) {
        WatchableDevice firstWatchableStb = null;
        for (WatchableDevice watchableDevice : watchableDevices) {
            // Unlike getStbCount, unavailable STBs are passed over here.
            if (WatchableDeviceType.stbs().contains(watchableDevice.getWatchableDeviceInfo().getType()) && watchableDevice.isAvailable()) {
                firstWatchableStb = watchableDevice;
                break;
            }
        }
        return firstWatchableStb;
    }

    private WatchableDevice getHandheldWatchableDevice() {
        // Each call builds a new handheld device; the fixed id is what setActiveWatchableDevice
        // and the comparator's type checks tell it apart by.
        WatchableDeviceInfo thisDeviceInfo = new WatchableDeviceInfoImpl("", WatchableDeviceType.HANDHELD, "HANDHELD_WATCHABLE_DEVICE_ID");
        return new WatchableDeviceImpl(thisDeviceInfo, handheldService.getTuningService(), handheldService.getStbService());
    }

    @Override
    public void onActiveTvAccountChanged(TvAccount activeTvAccount, AuthenticationUpdateReason authenticationReason) {
        // The preference key now includes the new account's id, so this restores that account's
        // saved device, or the handheld when the saved value is null or empty.
        String watchableDeviceId = applicationPreferences.getString(getActiveWatchableDeviceApplicationPreferenceKey());
        setActiveWatchableDevice(watchableDeviceId);
    }

    /**
     * No work is done on these authentication events; only the active account change matters here.
     */
    @Override
    public void onTvAccountListChanged(List<TvAccount> tvAccountList, AuthenticationUpdateReason authenticationReason) {
    }

    @Override
    public void onAuthenticationSuccess(AuthenticationSession authenticationSession, AuthenticationUpdateReason AuthenticationReason) {
    }

    @Override
    public void onAuthenticationFailure(AuthenticationErrorCode code) {
    }

    private void pairedStbAvailabilityChanged(WatchableDevice watchableDevice){
        // This call can itself switch the active device and notify listeners, before the
        // availability check below runs.
        WatchableDevice activeWatchableDevice = getActiveWatchableDevice();
        // Acts only when the changed STB went unavailable and is the active one; e.g. the active
        // box going offline with another box available switches to that box and shows the warning
        // toast.
        if (watchableDevice != null && !watchableDevice.isAvailable()
                && activeWatchableDevice != null
                && watchableDevice.getWatchableDeviceInfo().getId().equals(activeWatchableDevice.getWatchableDeviceInfo().getId())) {
            switchToFirstAvailableDevice();
            // The toast is shown after the switch, whichever device the switch ended on.
            toaster.make(new ToastImpl(CoreLocalizedStrings.CURRENT_STB_UNAVAILABLE_SWITCH.get(), Toast.Style.WARNING));
        }
    }

    private void switchToFirstAvailableDevice() {
        // A null id takes the handheld branch of setActiveWatchableDevice.
        if(!switchToFirstStb()) {
            // if no available stb are found, then use the handheld device
            setActiveWatchableDevice((String)null);
        }
    }
}
