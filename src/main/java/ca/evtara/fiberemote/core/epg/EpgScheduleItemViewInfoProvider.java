package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;

import java.util.List;

/**
 * Provider of information used to show an {@link EpgScheduleItem} in a view.
 */
public interface EpgScheduleItemViewInfoProvider extends SessionConfigurationAware {

    /**
     * Indicates what background color and type to apply to a card.
     * @param item the item that needs a background
     * @param channel the channel of the item
     * @return a background type and color
     */
    EpgScheduleBackground getBackgroundForScheduleItem(EpgScheduleItem item, EpgChannel channel);

    /**
     * Returns a list of all icons that the application knows how to represent for the given item.
     * @param item the item that needs an icon
     * @param channel the channel of the item
     */
    List<EpgScheduleItemIcon> getIconsForScheduleItem(EpgScheduleItem item, EpgChannel channel);

    /**
     * Returns an {@link EpgScheduleItemIcon} indicating the current availability of the item
     * @param item the item that needs an icon
     * @param channel the channel of the item
     */
    EpgScheduleItemIcon getAvailabilityIconForScheduleItem(EpgScheduleItem item, EpgChannel channel);

    /**
     * @param item the item that needs an icon
     * @param channel the channel of the item
     * @return an {@link EpgScheduleItemIcon} indicating the replayability of the item.
     */
    EpgScheduleItemIcon getReplayabilityIconForScheduleItem(EpgScheduleItem item, EpgChannel channel);
}
