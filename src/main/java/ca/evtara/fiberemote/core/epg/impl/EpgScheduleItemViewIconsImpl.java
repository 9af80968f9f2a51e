/*
 * Binds one schedule item and its channel to a view info provider, and answers icon and background
 * queries for that pair by delegating to the provider. Nothing is computed or cached here: each
 * call asks the provider again, so results follow whatever the provider returns at that moment.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleBackground;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemIcon;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewIcons;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;

public class EpgScheduleItemViewIconsImpl implements EpgScheduleItemViewIcons {

    private final EpgScheduleItem scheduleItem;
    private final EpgChannel epgChannel;
    private final EpgScheduleItemViewInfoProvider epgScheduleItemViewInfoProvider;

    /**
     * Stores the three references as given, without null checks; the provider receives the item
     * and channel on every query.
     */
    public EpgScheduleItemViewIconsImpl(EpgScheduleItem scheduleItem,
                                        EpgChannel epgChannel,
                                        EpgScheduleItemViewInfoProvider epgScheduleItemViewInfoProvider) {
        this.scheduleItem = scheduleItem;
        this.epgChannel = epgChannel;
        this.epgScheduleItemViewInfoProvider = epgScheduleItemViewInfoProvider;
    }

    @Override
    public EpgScheduleItemIcon getReplayabilityIcon() {
        return epgScheduleItemViewInfoProvider.getReplayabilityIconForScheduleItem(scheduleItem, epgChannel);
    }

    @Override
    public EpgScheduleItemIcon getAvailabilityIcon() {
        return epgScheduleItemViewInfoProvider.getAvailabilityIconForScheduleItem(scheduleItem, epgChannel);
    }

    @Override
    public EpgScheduleBackground getBackground() {
        return epgScheduleItemViewInfoProvider.getBackgroundForScheduleItem(scheduleItem,epgChannel);
    }

}
