/*
 * Tracks which watchable device (a paired set-top box or the handheld itself) is active for the
 * current TV account, and remembers that choice in application preferences. Device lists come from
 * the STB service's paired boxes plus one handheld entry, sorted so named STBs come first and the
 * handheld comes last. Choosing a device runs through setActiveWatchableDeviceForTvAccount into
 * notifyWatchableDeviceChanged, which updates the cached active device, writes the per-account
 * preference keys, points the tuning service at the new id and emits the new info on the
 * observable. setCurrentTvAccount should be called before the other methods, because they read the
 * account it stores.
 */
package ca.evtara.fiberemote.core.stb.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.stb.HandheldService;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.WatchableDevice;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WatchableDeviceServiceImpl implements WatchableDeviceService {

    /**
     * Null until setCurrentTvAccount runs; while null, the shared base preference keys are used
     * instead of per-account ones.
     */
    private TvAccount currentTvAccount;
    /**
     * Cached active device, compared by id in notifyWatchableDeviceChanged so that repeated
     * selections do not rewrite preferences or re-emit events.
     */
    private WatchableDevice activeWatchableDevice;
    /**
     * Orders two non-handheld devices, or two devices of the same type, by name using the injected
     * string comparator; otherwise the handheld sorts after the other device. A null device, null
     * info, null name or null string comparator gives 0, so such pairs keep no defined order.
     */
    private final Comparator<WatchableDevice> WATCHABLE_DEVICE_COMPARATOR = new Comparator<WatchableDevice>() {
        @Override
        public int compare(WatchableDevice lhs, WatchableDevice rhs) {
            int compare = 0;
            if (lhs != null && rhs != null) {
                WatchableDeviceInfo lhsInfo = lhs.getWatchableDeviceInfo();
                WatchableDeviceInfo rhsInfo = rhs.getWatchableDeviceInfo();
                if (lhsInfo != null && rhsInfo != null) {
                    if ((lhsInfo.getType() != WatchableDeviceType.HANDHELD && rhsInfo.getType() != WatchableDeviceType.HANDHELD) ||
                            lhsInfo.getType() == rhsInfo.getType()) {
                        if (lhsInfo.getName() != null && rhsInfo.getName() != null && stringComparator != null) {
                            compare = stringComparator.compare(lhsInfo.getName(), rhsInfo.getName());
                        }
                    } else {
                        // For example, lhs HANDHELD against rhs STB gives 1, so the handheld moves
                        // toward the end of the list.
                        compare = lhsInfo.getType() == WatchableDeviceType.HANDHELD ? 1 : -1;
                    }
                }
            }
            return compare;
        }
    };

    private SCRATCHObservableImpl<WatchableDeviceInfo> lastActiveWatchableDeviceInfo = new SCRATCHObservableImpl<WatchableDeviceInfo>(true);
    private final SerializableStandIn<WatchableDeviceService> standIn;
    private final ApplicationPreferences applicationPreferences;
    private final StbService stbService;
    private final HandheldService handheldService;
    private final Comparator<String> stringComparator;
    private final Toaster toaster;

    public WatchableDeviceServiceImpl(final SerializableStandIn<WatchableDeviceService> standIn,
                                      ApplicationPreferences applicationPreferences,
                                      StbService stbService,
                                      HandheldService handheldService,
                                      Toaster toaster,
                                      Comparator<String> stringComparator) {
        this.standIn = standIn;
        this.applicationPreferences = applicationPreferences;
        this.stbService = stbService;
        this.handheldService = handheldService;
        this.stringComparator = stringComparator;
        this.toaster = toaster;

        // Subscribes for the whole life of this object, so any change in a paired STB's
        // availability goes to pairedStbAvailabilityChanged.
        this.stbService.onPairedStbAvailabilityChanged().subscribe(new SCRATCHObservable.Callback<WatchableDevice>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, WatchableDevice watchableStb) {
                pairedStbAvailabilityChanged(watchableStb);
            }
        });
    }

    protected Object writeReplace() {
        return standIn;
    }

    @Override
    public void setActiveWatchableDevice(WatchableDeviceInfo watchableDeviceInfo) {
        setActiveWatchableDevice(watchableDeviceInfo.getId());
    }

    private void notifyWatchableDeviceChanged(WatchableDevice newWatchableDevice) {
        this.notifyWatchableDeviceChanged(newWatchableDevice, this.currentTvAccount);
    }

    private void notifyWatchableDeviceChanged(WatchableDevice newWatchableDevice, TvAccount tvAccount) {
        // Nothing happens when the new device has the same id as the active one, even if it is a
        // different instance.
        if (activeWatchableDevice == null || !newWatchableDevice.getWatchableDeviceInfo().getId()
                .equals(activeWatchableDevice.getWatchableDeviceInfo().getId())) {
            activeWatchableDevice = newWatchableDevice;

            // Only STB selections update the last-active-STB key, so getLastActiveStb can still
            // find the previous box while the handheld is active.
            if (this.activeWatchableDevice.getWatchableDeviceInfo().getType() != WatchableDeviceType.HANDHELD) {
                applicationPreferences.putString(getLastActiveWatchableStbApplicationPreferenceKey(tvAccount),
                        activeWatchableDevice.getWatchableDeviceInfo().getId());
            }
            activeWatchableDevice.getTuningService().setStbCurrentId(newWatchableDevice.getWatchableDeviceInfo().getId());
            applicationPreferences.putString(getActiveWatchableDeviceApplicationPreferenceKey(tvAccount), newWatchableDevice.getWatchableDeviceInfo().getId());
            this.lastActiveWatchableDeviceInfo.notifyEvent(activeWatchableDevice.getWatchableDeviceInfo());
        }
    }

    /**
     * Per-account key: the base key name with the account id appended, keeping the base default. A
     * null account uses the shared base key itself.
     */
    private StringApplicationPreferenceKey getActiveWatchableDeviceApplicationPreferenceKey(TvAccount tvAccount) {
        return tvAccount != null ? new StringApplicationPreferenceKey(
                        FonseApplicationPreferenceKeys.ACTIVE_WATCHABLE_DEVICE_ID.getKey().concat(tvAccount.getTvAccountId()),
                        FonseApplicationPreferenceKeys.ACTIVE_WATCHABLE_DEVICE_ID.getDefaultValue()) : FonseApplicationPreferenceKeys.ACTIVE_WATCHABLE_DEVICE_ID;
    }

    private StringApplicationPreferenceKey getLastActiveWatchableStbApplicationPreferenceKey(TvAccount tvAccount) {
        return tvAccount != null ? new StringApplicationPreferenceKey(
                        FonseApplicationPreferenceKeys.LAST_ACTIVE_WATCHABLE_STB_ID.getKey().concat(tvAccount.getTvAccountId()),
                        FonseApplicationPreferenceKeys.LAST_ACTIVE_WATCHABLE_STB_ID.getDefaultValue()) : FonseApplicationPreferenceKeys.LAST_ACTIVE_WATCHABLE_STB_ID;
    }

    // WatchableDeviceService API:

    @Override
    public WatchableDevice getActiveWatchableDevice() {
        WatchableDevice currentActiveWatchableDevice = null;
        List<WatchableDevice> watchableDevices = getWatchableDevices();
        // The stored id may name a device that is no longer paired; in that case the loop finds
        // nothing and the handheld is used.
        String watchableDeviceId = applicationPreferences.getString(getActiveWatchableDeviceApplicationPreferenceKey(currentTvAccount));

        for (WatchableDevice device : watchableDevices) {
            if (device.getWatchableDeviceInfo().getId().equals(watchableDeviceId)) {
                currentActiveWatchableDevice = device;
                currentActiveWatchableDevice.getTuningService().setStbCurrentId(watchableDeviceId);
                break;
            }
        }
        if (currentActiveWatchableDevice == null) {
            currentActiveWatchableDevice = getHandheldWatchableDevice(watchableDevices);
        }
        // If the resolved device differs from the cache, it is made active through the normal
        // path, so preferences and observers catch up as a side effect of this getter.
        if (!currentActiveWatchableDevice.equals(activeWatchableDevice)) {
            setActiveWatchableDevice(currentActiveWatchableDevice.getWatchableDeviceInfo());
        }
        return currentActiveWatchableDevice;
    }

    @Override
    public void setActiveWatchableDevice(String watchableDeviceId) {
        this.setActiveWatchableDeviceForTvAccount(watchableDeviceId, this.currentTvAccount);
    }

    @Override
    public WatchableDevice getLastActiveStb() {
        // The stored id counts only if that device is still listed and available; otherwise the
        // first available STB in sorted order is used, or null when there is none.
        WatchableDevice lastActiveStb = getLastActiveStbFromPreferences();
        if (lastActiveStb == null) {
            List<WatchableDevice> watchableDevices = getWatchableDevices();
            lastActiveStb = getFirstWatchableStb(watchableDevices);
        }
        return lastActiveStb;
    }

    private WatchableDevice getLastActiveStbFromPreferences() {
        List<WatchableDevice> watchableDevices = getWatchableDevices();
        String watchableDeviceId = applicationPreferences.getString(getLastActiveWatchableStbApplicationPreferenceKey(currentTvAccount));

        WatchableDevice lastActiveStb = null;
        for (WatchableDevice device : watchableDevices) {
            if (device.getWatchableDeviceInfo().getId().equals(watchableDeviceId) && device.isAvailable()) {
                lastActiveStb = device;
                break;
            }
        }
        return lastActiveStb;
    }

    @Override
    public int activeStbCount() {
        // Counts only devices whose type is in WatchableDeviceType.stbs() and that report
        // themselves available.
        int stbCount = 0;
        for (WatchableDevice watchableDevice : getWatchableDevices()) {
            if (WatchableDeviceType.stbs().contains(watchableDevice.getWatchableDeviceInfo().getType())
                    && watchableDevice.isAvailable()) {
                stbCount++;
            }
        }
        return stbCount;
    }

    @Override
    public SCRATCHObservable<WatchableDeviceInfo> lastActiveWatchableDeviceInfo() {
        return this.lastActiveWatchableDeviceInfo;
    }

    @Override
    public void refreshAllWatchableDevices() {
        // Only paired STBs are refreshed; the handheld entry is not part of this list.
        for (WatchableDevice watchableDevice : getStbWatchableDevices(currentTvAccount)) {
            watchableDevice.refresh();
        }
    }

    private List<WatchableDevice> getStbWatchableDevices(TvAccount tvAccount) {
        return stbService.getPairedStbsAsWatchableDevice(tvAccount);
    }

    private WatchableDevice getHandheldWatchableDevice(List<WatchableDevice> watchableDevices) {
        WatchableDevice handheldWatchableDevice = null;

        for (WatchableDevice device : watchableDevices) {
            if (device.getWatchableDeviceInfo().getType().equals(WatchableDeviceType.HANDHELD)) {
                handheldWatchableDevice = device;
                break;
            }
        }

        if (handheldWatchableDevice == null) {
            // Falls back to a freshly built handheld device, so this method never returns null.
            handheldWatchableDevice = getHandheldWatchableDevice();
        }
        return handheldWatchableDevice;
    }

    @Override
    public List<WatchableDevice> getWatchableDevices() {
        return getWatchableDevicesForTvAccount(this.currentTvAccount);
    }

    private List<WatchableDevice> getWatchableDevicesForTvAccount(TvAccount tvAccount) {
        List<WatchableDevice> watchableDevice = getStbWatchableDevices(tvAccount);
        // Appends to the list returned by the STB service, then sorts it in place with the
        // comparator above.
        watchableDevice.add(getHandheldWatchableDevice());
        Collections.sort(watchableDevice, WATCHABLE_DEVICE_COMPARATOR);
        return watchableDevice;
    }

    @Override
    public boolean switchToFirstStb() {
        List<WatchableDevice> watchableDevices = getWatchableDevices();
        // The sorted order decides which box is "first": STBs ordered by name, with unavailable
        // boxes skipped.
        WatchableDevice firstWatchableStb = getFirstWatchableStb(watchableDevices);
        if (firstWatchableStb != null) {
            setActiveWatchableDevice(firstWatchableStb.getWatchableDeviceInfo());
        }
        return firstWatchableStb != null;
    }

    @Override
    public void setCurrentTvAccount(TvAccount currentTvAccount) {
        // Stored first because setActiveWatchableDevice reads currentTvAccount; the account's
        // saved active device id is then re-applied.
        this.currentTvAccount = currentTvAccount;
        String watchableDeviceId = applicationPreferences.getString(getActiveWatchableDeviceApplicationPreferenceKey(currentTvAccount));
        this.setActiveWatchableDevice(watchableDeviceId);
    }

    @Override
    public void setActiveWatchableDeviceForTvAccount(String watchableDeviceId, TvAccount tvAccount) {
        boolean deviceFound = false;
        List<WatchableDevice> watchableDevices = getWatchableDevicesForTvAccount(tvAccount);
        for (WatchableDevice device : watchableDevices) {
            if (device.getWatchableDeviceInfo().getId().equals(watchableDeviceId)) {
                deviceFound = true;
                // Matching a device that equals the cache skips the notification;
                // notifyWatchableDeviceChanged also checks ids.
                if (!device.equals(this.activeWatchableDevice)) {
                    notifyWatchableDeviceChanged(device, tvAccount);
                }
                break;
            }
        }
        // A null or empty id with no match selects the handheld; so does the handheld id itself,
        // but then the loop has usually already chosen the handheld and the second notification
        // sees the same id and does nothing. Any other id that matches nothing leaves the active
        // device unchanged.
        if ((!deviceFound && (watchableDeviceId == null || watchableDeviceId.isEmpty())) ||
                (watchableDeviceId.equals("HANDHELD_WATCHABLE_DEVICE_ID"))) {
            notifyWatchableDeviceChanged(getHandheldWatchableDevice(), tvAccount);
        }
    }

    // ************************************************************************
    // Private helpers:

    private WatchableDevice getFirstWatchableStb(List<WatchableDevice> watchableDevices) {
        WatchableDevice firstWatchableStb = null;
        for (WatchableDevice watchableDevice : watchableDevices) {
            if (WatchableDeviceType.stbs().contains(watchableDevice.getWatchableDeviceInfo().getType()) && watchableDevice.isAvailable()) {
                firstWatchableStb = watchableDevice;
                break;
            }
        }
        return firstWatchableStb;
    }

    private WatchableDevice getHandheldWatchableDevice() {
        // Built anew on each call with an empty name and the fixed handheld id, so callers compare
        // handheld devices by that id, not by instance.
        WatchableDeviceInfo thisDeviceInfo = new WatchableDeviceInfoImpl("", WatchableDeviceType.HANDHELD,
                "HANDHELD_WATCHABLE_DEVICE_ID");
        return new WatchableDeviceImpl(thisDeviceInfo, handheldService.getTuningService(),
                handheldService.getStbService());
    }

    private void pairedStbAvailabilityChanged(WatchableDevice watchableStb) {
        // Resolving the active device can itself switch and persist it before the check below.
        WatchableDevice activeWatchableDevice = getActiveWatchableDevice();
        // Acts only when the box that became unavailable is the active one; a box becoming
        // available, or an inactive box going away, is ignored.
        if (watchableStb != null && !watchableStb.isAvailable() && activeWatchableDevice != null &&
                watchableStb.getWatchableDeviceInfo().getId().equals(activeWatchableDevice.getWatchableDeviceInfo().getId())) {
            switchToFirstAvailableDevice();
            // The warning toast is shown after the switch, whether it landed on an STB or on the
            // handheld.
            toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.CURRENT_STB_UNAVAILABLE_SWITCH, Toast.Style.WARNING));
        }
    }

    private void switchToFirstAvailableDevice() {
        // With no available STB, a null id makes setActiveWatchableDeviceForTvAccount fall back to
        // the handheld.
        if (!switchToFirstStb()) {
            this.setActiveWatchableDevice((String) null);
        }
    }

}
