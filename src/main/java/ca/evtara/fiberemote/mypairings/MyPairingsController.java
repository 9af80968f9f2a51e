/*
 * Mediates between the pairings screens and the pairing and device services. While attached, it
 * listens to the pairing service and forwards list updates to at most one screen listener; rename
 * and delete requests pass straight to the pairing service. doAttach must run before
 * registerForPairingsListChanged, or the registration is ignored.
 */
package ca.evtara.fiberemote.mypairings;

import ca.evtara.fiberemote.app.pairing.PairingListChangeReason;
import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.app.pairing.TvAccountViewData;
import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class MyPairingsController extends BaseControllerImpl implements PairingService.PairingListEventListener
{
    private final PairingService pairingService;
    private final WatchableDeviceService watchableDeviceService;
    /**
     * Single listener slot; a new registration replaces the previous one.
     */
    private OnPairingListChangedEventListener onPairingListChangedEventListener;

    public MyPairingsController(PairingService pairingService, WatchableDeviceService watchableDeviceService)
    {
        this.pairingService = pairingService;
        this.watchableDeviceService = watchableDeviceService;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);

        pairingService.registerPairingListListener(this);
    }

    @Override
    public void doDetach()
    {
        super.doDetach();

        pairingService.unregisterPairingListListener(this);
    }

    /**
     * Does nothing when not attached. When attached, it stores the listener and asks the service
     * to refresh with reason REFRESHED; results arrive through onTVAccountListObtained.
     */
    public void registerForPairingsListChanged(OnPairingListChangedEventListener onPairingListChangedEventListener)
    {
        if (isAttached())
        {
            this.onPairingListChangedEventListener = onPairingListChangedEventListener;
            pairingService.refreshPairedStbList(PairingListChangeReason.REFRESHED);
        }
    }

    @Override
    public void onTVAccountListObtained(List<TvAccountViewData> tvAccountViewDataList, PairingListChangeReason reason)
    {
        // Drops updates after detach or when no listener is registered.
        if (isAttached() && onPairingListChangedEventListener != null)
        {
            onPairingListChangedEventListener.onPairingListChanged(tvAccountViewDataList, reason);
        }
    }

    public void renamePairedStb(StbViewData stb, String newName)
    {
        pairingService.renameStb(stb, newName);
    }

    /**
     * Unpairs first, then compares the active device's id with the box's USN. On a match, it
     * passes an empty string to setActiveWatchableDevice.
     */
    public void deletePairedStb(StbViewData stbViewData)
    {
        pairingService.unpairStb(stbViewData);

        if (watchableDeviceService.getActiveWatchableDevice().getWatchableDeviceInfo().getId().equals(stbViewData.getUsn()))
        {
            watchableDeviceService.setActiveWatchableDevice("");
        }
    }

    /**
     * Only empties the slot; the service listener stays registered until doDetach.
     */
    public void unregisterFromPairingsListChanged()
    {
        this.onPairingListChangedEventListener = null;
    }

    public interface OnPairingListChangedEventListener
    {
        public void onPairingListChanged(List<TvAccountViewData> tvAccountViewDataList, PairingListChangeReason reason);
    }
}
