package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.availability.HasRights;
import ca.evtara.fiberemote.core.ppv.PpvData;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Extends Serializable, so implementations and every value they hold, including the availability
 * map, PpvData and the dates, must be serializable as well.
 */
public interface EpgV3Schedule extends HasRights, Serializable
{
    Map<EpgV3Availability, Boolean> getAvailabilities();

    PpvData getPpvData();

    boolean hasDescriptiveVideo();

    boolean hasClosedCaption();

    boolean isHd();

    String getProgramId();

    String getTitle();

    EpgV3ShowType getShowType();

    Date getStartTime();

    Date getEndTime();

    int getDurationInSeconds();

    String getSeriesId();

    String getPvrSeriesId();

    String getVodSeriesId();

    String getEpisodeTitle();

    /**
     * Indicates if this program has been newly aired.
     *
     * @return 'true' if this program has been newly aired, otherwise 'false'.
     */
    boolean isNew();

    /**
     * The rating here is a plain String, unlike EpgV3Program, which uses the EpgV3Rating enum.
     */
    String getRating();
}
