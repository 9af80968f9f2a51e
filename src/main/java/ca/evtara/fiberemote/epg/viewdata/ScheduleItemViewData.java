/*
 * Contract for one program cell in the guide, on top of ProgramCell: a duration trimmed to the
 * schedule limit, display flags, icons and background, selection state, and an activate/terminate
 * lifecycle.
 */
package ca.evtara.fiberemote.epg.viewdata;

import ca.evtara.fiberemote.core.epg.EpgScheduleBackground;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemIcon;
import ca.evtara.fiberemote.core.epg.ProgramCell;

public interface ScheduleItemViewData extends ProgramCell {
    int getChoppedDurationInMinutes();

    boolean isNoAiring();

    boolean isNowPlaying();

    boolean isAvailabilityDisplayed();

    boolean isReplayabilityDisplayed();

    void terminate();

    boolean endsAfterScheduleLimit();

    boolean isNew();

    void setSelected(boolean selected);

    boolean isSelected();


    EpgScheduleItemIcon getAvailabilityIcon();

    EpgScheduleBackground getEpgScheduleBackground();

    EpgScheduleItemIcon getReplayabilityIcon();

    void activate();
}
