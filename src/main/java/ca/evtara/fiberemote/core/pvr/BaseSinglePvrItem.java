package ca.evtara.fiberemote.core.pvr;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.availability.HasRights;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;

import java.util.Date;

/**
 * Represents a single PVR item
 */
public interface BaseSinglePvrItem extends HasRights, BasePvrItem
{
    /**
     * @return The unique identifier for the recording
     */
    String getRecordingId();
    /**
     * Start of the program; it is one of the keys used for cached lookups in PvrService.
     */
    Date getStartDate();
    String getEpisodeTitle();
    /**
     * @return The description
     */
    String getDescription();
    int getDurationInMinutes();
    /**
     * Padding is reported separately from getDurationInMinutes; the comparators in PvrItemsUtils
     * treat a changed padding as a changed item.
     */
    int getEndPaddingDurationInMinutes();
    int getStartPaddingDurationInMinutes();
    /**
     * @return the show type
     */
    ShowType getShowType();
    /**
     * @return if recording is currently recording
     */
    boolean isCurrentlyRecording();
    /**
     * @return if the pvrItem is still in recording date range
     */
    boolean isLocallyRecording(Date now);
    /**
     * @return the keep until parameter of the recording
     */
    KeepUntil getKeepUntil();
    /**
     * @return the rating associated with the program
     */
    String getRatingIdentifier();
    /**
     * @return series recording definition id
     */
    String getPvrSeriesDefinitionId();
    /**
     * @return start date of the nPVR availability
     */
    Date getNpvrAvailabilityStartTime();
    /**
     * @return end date of the nPVR availability
     */
    Date getNpvrAvailabilityEndTime();
    /**
     * @return the token associated with the nPVR availability
     */
    String getNpvrToken();
}
