/*
 * Exposes two observables for a header: the last active watchable device, taken from
 * WatchableDeviceService, and the section info map, taken from SectionService. It only forwards
 * the services' observables and keeps no state beyond the two service references.
 */
package ca.evtara.fiberemote.internal;

import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.section.SectionInfo;
import ca.evtara.fiberemote.core.section.SectionService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.Map;

public class HeaderController extends AttachableMultipleTimes
{
    private final WatchableDeviceService watchableDeviceService;
    private final SectionService sectionService;

    public HeaderController(WatchableDeviceService watchableDeviceService, SectionService sectionService)
    {
        this.watchableDeviceService = watchableDeviceService;
        this.sectionService = sectionService;
    }

    public SCRATCHObservable<WatchableDeviceInfo> activeWatchableDevice()
    {
        return watchableDeviceService.lastActiveWatchableDeviceInfo();
    }

    /**
     * The map sends each navigation section to its own SectionInfo observable, so callers
     * subscribe to the map and then to each entry.
     */
    public SCRATCHObservable<Map<NavigationSection, SCRATCHObservableImpl<SectionInfo>>> headerButtons()
    {
        return sectionService.sectionInfoMap();
    }

}
