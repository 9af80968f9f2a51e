/*
 * Keeps the receiver (set-top box) screen in step with the services behind it: it reads watchable
 * devices and PVR storage on request, and forwards storage updates and STB awake changes to
 * registered ReceiversListeners. doAttach subscribes to the storage and STB services, asks for a
 * device refresh and tracks the master TV account of the current active account; doDetach removes
 * the two service listeners. Listener callbacks are posted to the UI thread and are dropped if the
 * controller is no longer attached when they run.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageInfo;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageInfoListener;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageService;
import ca.evtara.fiberemote.core.stb.StbEventListener;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.WatchableDevice;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReceiversController extends BaseControllerImpl implements PvrStorageInfoListener, StbEventListener
{
    /**
     * A set, so registering the same listener twice keeps one entry; the callback loops run on the
     * UI thread.
     */
    private final Set<ReceiversListener> receiversListeners = new HashSet<>();
    private final WatchableDeviceService watchableDeviceService;
    private final PvrStorageService pvrStorageService;
    private final AuthenticationService authenticationService;
    private final StbService stbService;
    /**
     * Master account from the latest active-account event; null until the first event arrives,
     * which getAddress handles.
     */
    private TvAccount activeTvAccount;

    public ReceiversController(WatchableDeviceService watchableDeviceService,
                               PvrStorageService pvrStorageService, AuthenticationService authenticationService, StbService stbService)
    {
        this.watchableDeviceService = watchableDeviceService;
        this.pvrStorageService = pvrStorageService;
        this.authenticationService = authenticationService;
        this.stbService = stbService;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // Registers this object for the two service callbacks; doDetach must remove both with the
        // matching unsubscribe calls.
        pvrStorageService.subscribePvrStorageInfoUpdated(this);
        stbService.subscribeStbStateUpdatedUpdated(this);
        // Asks for fresh device data each time the controller attaches, so getWatchableDeviceList
        // can reflect the current devices.
        watchableDeviceService.refreshAllWatchableDevices();
        // This subscription is handed to the subscription manager instead of being removed in
        // doDetach.
        subscriptionManager.add(authenticationService.currentActiveTvAccountInfo()
                .subscribe(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo)
                    {
                        // Stores the master account rather than the active one, so getAddress
                        // reads the master account's address.
                        activeTvAccount = activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount();
                    }
                }));
    }

    @Override
    public void doDetach()
    {
        super.doDetach();
        pvrStorageService.unSubscribePvrStorageInfoUpdated(this);
        stbService.unSubscribeStbStateUpdatedUpdated(this);
    }

    public PvrStorageInfo getPvrStorageInfo()
    {
        return pvrStorageService.getPvrStorageInfo();
    }

    public List<WatchableDevice> getWatchableDeviceList()
    {
        return watchableDeviceService.getWatchableDevices();
    }

    public String getAddress()
    {
        // Gives an empty string when no account has arrived yet or the master account is a guest.
        return (activeTvAccount != null && !activeTvAccount.isGuest()) ? activeTvAccount.getAddress() : "";
    }

    public void registerReceiversListener(ReceiversListener listener)
    {
        receiversListeners.add(listener);
    }

    public void unregisterReceiversListener(ReceiversListener listener)
    {
        // Validate.isTrue receives false when the listener was never registered or has already
        // been removed.
        Validate.isTrue(receiversListeners.remove(listener), "Trying to unregister an event listener but was not previously registered");
    }

    @Override
    public void onPvrStorageInfoUpdated(final PvrStorageInfo pvrStorageInfo)
    {
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked when the posted task runs, not when the update arrives, so an update
                // that arrives just before detach reaches no listener.
                if (isAttached())
                {
                    for (ReceiversListener receiversListener : receiversListeners)
                    {
                        receiversListener.onPvrStorageUpdated(pvrStorageInfo);
                    }
                }
            }
        });
    }

    public WatchableDeviceInfo getActiveWatchableDevice()
    {
        return watchableDeviceService.getActiveWatchableDevice().getWatchableDeviceInfo();
    }

    public void changeActiveDevice(String deviceId)
    {
        watchableDeviceService.setActiveWatchableDevice(deviceId);
    }

    private void notifyRefreshStbListStatus()
    {
        ThreadUtil.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isAttached())
                {
                    for (ReceiversController.ReceiversListener receiversListener : receiversListeners)
                    {
                        receiversListener.refreshReceiversStatus();
                    }
                }
            }
        });
    }

    /**
     * Both callbacks arrive on the UI thread, and only while the controller is attached.
     */
    public interface ReceiversListener
    {
        void onPvrStorageUpdated(PvrStorageInfo pvrStorageInfo);

        void refreshReceiversStatus();
    }

    @Override
    public void onStbCurrentlyPlayingItemChanged()
    {
        //No Actions
    }

    @Override
    public void onStbInfoChanged()
    {
        //no actions
    }

    @Override
    public void onStbAwakeChanged()
    {
        // Only awake changes refresh the receiver list; the playing-item and info changes above
        // are ignored.
        notifyRefreshStbListStatus();
    }
}
