package ca.evtara.fiberemote.mypairings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ca.evtara.fiberemote.app.pairing.PairingFailViewData;
import ca.evtara.fiberemote.app.pairing.PairingListChangeReason;
import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.app.pairing.SimplePairedStb;
import ca.evtara.fiberemote.app.pairing.TvAccountViewData;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.pairing.SimplePairingEventListener;
import ca.evtara.fiberemote.core.stb.WatchableDevice;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.core.stb.impl.WatchableDeviceImpl;
import ca.evtara.fiberemote.core.stb.impl.WatchableDeviceInfoImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The "My Receivers" settings and the my-pairings dialog go through MyPairingsController: it hands
 * the paired receivers to the screen and deletes or renames one through the pairing service.
 */
public class MyPairingsControllerTest
{
    private final RecordingPairingService pairingService = new RecordingPairingService();
    private final RecordingWatchableDeviceService watchableDeviceService = new RecordingWatchableDeviceService("usn-living-room");
    private final MyPairingsController controller = new MyPairingsController(pairingService, watchableDeviceService);

    @Test
    public void deletingTheActiveReceiverUnpairsItAndClearsTheActiveDevice()
    {
        controller.deletePairedStb(stb("usn-living-room"));

        assertEquals("usn-living-room", pairingService.unpaired.get(0).getUsn());
        assertEquals("", watchableDeviceService.activeWatchableDeviceId);
    }

    @Test
    public void deletingAnotherReceiverKeepsTheActiveDevice()
    {
        controller.deletePairedStb(stb("usn-bedroom"));

        assertEquals("usn-bedroom", pairingService.unpaired.get(0).getUsn());
        assertNull(watchableDeviceService.activeWatchableDeviceId);
    }

    @Test
    public void theScreenGetsThePairingListOnlyWhileTheControllerIsAttached()
    {
        final List<List<TvAccountViewData>> received = new ArrayList<List<TvAccountViewData>>();
        MyPairingsController.OnPairingListChangedEventListener screen = new MyPairingsController.OnPairingListChangedEventListener()
        {
            @Override
            public void onPairingListChanged(List<TvAccountViewData> tvAccountViewDataList, PairingListChangeReason reason)
            {
                received.add(tvAccountViewDataList);
            }
        };

        controller.registerForPairingsListChanged(screen);
        assertEquals("registering while detached asks for nothing", 0, pairingService.refreshCount);

        controller.attach();
        controller.registerForPairingsListChanged(screen);
        assertEquals(1, pairingService.refreshCount);
        assertSame(pairingService.tvAccounts, received.get(0));

        controller.detach();
        assertNull("detaching unregisters from the pairing service", pairingService.listListener);
    }

    private static StbViewData stb(String usn)
    {
        NativeStbViewData stb = new NativeStbViewData();
        stb.name = "Receiver";
        stb.usn = usn;
        return stb;
    }

    private static class RecordingPairingService implements PairingService
    {
        final List<StbViewData> unpaired = new ArrayList<StbViewData>();
        final List<TvAccountViewData> tvAccounts = new ArrayList<TvAccountViewData>();
        PairingListEventListener listListener;
        int refreshCount;

        @Override
        public void registerPairingListListener(PairingListEventListener pairingListEventListener)
        {
            listListener = pairingListEventListener;
        }

        @Override
        public void unregisterPairingListListener(PairingListEventListener pairingListEventListener)
        {
            if (listListener == pairingListEventListener)
            {
                listListener = null;
            }
        }

        @Override
        public void refreshPairedStbList(PairingListChangeReason reason)
        {
            refreshCount++;
            if (listListener != null)
            {
                listListener.onTVAccountListObtained(tvAccounts, reason);
            }
        }

        @Override
        public void unpairStb(StbViewData stbViewData)
        {
            unpaired.add(stbViewData);
        }

        @Override
        public void renameStb(StbViewData stbViewData, String newName)
        {
        }

        @Override
        public void registerPairingEventListener(PairingEventListener pairingEventListener)
        {
        }

        @Override
        public void unregisterPairingEventListener(PairingEventListener pairingEventListener)
        {
        }

        @Override
        public void pair(String code)
        {
        }

        @Override
        public void completePairing(PairingViewData pairingData)
        {
        }

        @Override
        public List<SimplePairedStb> getSimplePairedStbList()
        {
            return Collections.emptyList();
        }

        @Override
        public void pair(String pairingPin, SimplePairingEventListener listener)
        {
        }
    }

    private static class RecordingWatchableDeviceService implements WatchableDeviceService
    {
        private final WatchableDevice activeDevice;
        String activeWatchableDeviceId;

        RecordingWatchableDeviceService(String activeStbId)
        {
            activeDevice = new WatchableDeviceImpl(new WatchableDeviceInfoImpl("Living room", WatchableDeviceType.PVR, activeStbId), null, null);
        }

        @Override
        public WatchableDevice getActiveWatchableDevice()
        {
            return activeDevice;
        }

        @Override
        public void setActiveWatchableDevice(String watchableDeviceId)
        {
            activeWatchableDeviceId = watchableDeviceId;
        }

        @Override
        public void setCurrentTvAccount(TvAccount currentTvAccount)
        {
        }

        @Override
        public void setActiveWatchableDeviceForTvAccount(String stbId, TvAccount tvAccount)
        {
        }

        @Override
        public boolean switchToFirstStb()
        {
            return false;
        }

        @Override
        public WatchableDevice getLastActiveStb()
        {
            return null;
        }

        @Override
        public List<WatchableDevice> getWatchableDevices()
        {
            return Collections.singletonList(activeDevice);
        }

        @Override
        public int activeStbCount()
        {
            return 1;
        }

        @Override
        public void refreshAllWatchableDevices()
        {
        }

        @Override
        public void setActiveWatchableDevice(WatchableDeviceInfo watchableDeviceInfo)
        {
        }

        @Override
        public SCRATCHObservable<WatchableDeviceInfo> lastActiveWatchableDeviceInfo()
        {
            return null;
        }
    }
}
