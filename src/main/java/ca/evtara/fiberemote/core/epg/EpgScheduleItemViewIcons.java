/*
 * Icons and background chosen for drawing a schedule item in the guide.
 */
package ca.evtara.fiberemote.core.epg;

import java.io.Serializable;

public interface EpgScheduleItemViewIcons extends Serializable
{
    EpgScheduleItemIcon getAvailabilityIcon();

    EpgScheduleItemIcon getReplayabilityIcon();

    EpgScheduleBackground getBackground();
}
