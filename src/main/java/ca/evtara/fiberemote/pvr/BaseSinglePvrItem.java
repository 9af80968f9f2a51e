/*
 * Extends the base item with the data of one timed recording: duration and start and end padding
 * in minutes, start date, keep-until preference, descriptive strings, show type, and flags for
 * recording state.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.pvr.scheduled.KeepUntil;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.Date;

public interface BaseSinglePvrItem extends BasePvrItem
{
    /// NUMBERS ///
    
    @ObjectiveCName("durationInMinutes")
    int getDurationInMinutes();
    
    /**
     * All three PvrItemsUtils comparators compare end padding, but only the scheduled and series
     * comparators compare start padding, so a start-padding change alone does not mark a recorded
     * item as changed.
     */
    @ObjectiveCName("endPaddingDurationInMinutes")
    int getEndPaddingDurationInMinutes();
    
    @ObjectiveCName("startPaddingDurationInMinutes")
    int getStartPaddingDurationInMinutes();
    
    /// DATES ///
    
    @ObjectiveCName("startDate")
    Date getStartDate();
    
    /// PREFERENCE ///
    
    @ObjectiveCName("keepUntil")
    KeepUntil getKeepUntil();
    
    /// STRINGS ///
    
    @ObjectiveCName("displayDescription")
    String getDescription();
    
    @ObjectiveCName("episodeTitle")
    String getEpisodeTitle();
    
    @ObjectiveCName("ratingIdentifier")
    String getRatingIdentifier();
    
    @ObjectiveCName("pvrSeriesDefinitionId")
    String getPvrSeriesDefinitionId();

    @ObjectiveCName("recordingId")
    String getRecordingId();

    /// TYPES ///
    
    @ObjectiveCName("showType")
    ShowType getShowType();
    
    /// FLAGS ///
    
    boolean isCurrentlyRecording();
    
    /**
     * The current time comes in as a parameter instead of being read from a clock.
     * RecordingStateUpdater relies on this to judge every scheduled item against the single
     * instant it was built with.
     */
    @ObjectiveCName("isLocallyRecordingForNow:")
    boolean isLocallyRecording(Date now);
}
