/*
 * Represents one EPG schedule entry whose public fields are filled directly and read back through
 * the EpgScheduleItem getters. Only two values are derived: the end date, computed as start plus
 * duration, and validity, which requires a start date and a positive duration. getTargetRoute
 * assembles a card route from the item's own getters together with the date formatter from the
 * current service factory, so the route reflects whatever those getters return at call time.
 */
package ca.evtara.fiberemote.core.epg.entity;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.route.RouteUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Uses default Java serialization, so the referenced ShowType, Rights and PpvData objects must
 * themselves be serializable whenever they are non-null, or writing fails with
 * NotSerializableException.
 */
public class CompanionWsScheduleItem implements EpgScheduleItem, Serializable
{
    public String programId;
    public String channelId;
    public Date startDate;
    /**
     * Whole minutes; the end date and isValid are both derived from this value together with
     * startDate.
     */
    public long durationInMinutes;
    public boolean hd;
    public String title;
    public String episodeTitle;
    public boolean isRestartableField;
    public boolean isLookbackAvailableField;
    public String ratingIdentifier;
    public boolean isNewField;
    public boolean isClosedCaptionField;
    public boolean isDescriptiveVideoField;
    public String seriesId;
    public String pvrSeriesId;
    public boolean isNoAiringField;
    public ShowType showType;
    public Rights rights;
    public PpvData ppvData;

    @Override
    public String getChannelId()
    {
        return channelId;
    }

    @Override
    public String getProgramId()
    {
        return programId;
    }

    @Override
    public Date getStartDate()
    {
        return startDate;
    }

    /**
     * Computed on each call rather than stored, for example a 20:00 start with 90 minutes gives
     * 21:30, so changing startDate or durationInMinutes moves the end date too.
     */
    @Override
    public Date getEndDate()
    {
        return DateUtils.addMinutes(this.startDate, this.durationInMinutes);
    }

    @Override
    public long getDurationInMinutes()
    {
        return durationInMinutes;
    }

    @Override
    public String getTitle()
    {
        return title;
    }


    @Override
    public boolean isRestartable()
    {
        return isRestartableField;
    }

    @Override
    public boolean isLookbackAvailable()
    {
        return isLookbackAvailableField;
    }

    @Override
    public String getRatingIdentifier()
    {
        return ratingIdentifier;
    }

    /**
     * Reads EnvironmentFactory.currentServiceFactory at call time, so that static must already be
     * set. The remaining arguments come through getters rather than fields, which means a subclass
     * overriding a getter also changes the route.
     */
    @Override
    public String getTargetRoute()
    {
        return RouteUtil.createScheduleItemCardRoute(getProgramId(),
                                                     getChannelId(),
                                                     getStartDate(),
                                                     getDurationInMinutes(),
                                                     EnvironmentFactory.currentServiceFactory.provideDateFormatterService(),
                                                     isNew(),
                                                     getShowType(),
                                                     getTitle(),
                                                     getRatingIdentifier(),
                                                     getPpvData());
    }

    @Override
    public PpvData getPpvData()
    {
        return ppvData;
    }

    @Override
    public boolean isNew()
    {
        return isNewField;
    }

    @Override
    public String getSeriesId()
    {
        return seriesId;
    }

    @Override
    public String getPvrSeriesId()
    {
        return pvrSeriesId;
    }

    @Override
    public ShowType getShowType()
    {
        return showType;
    }

    @Override
    public boolean isNoAiring()
    {
        return isNoAiringField;
    }

    /**
     * A zero or negative duration counts as invalid, as does a missing start; for example, a
     * 0-minute item with a start date is rejected.
     */
    @Override
    public boolean isValid()
    {
        return getStartDate() != null && (getDurationInMinutes() > 0);
    }

    @Override
    public Rights getRights()
    {
        return rights;
    }
    /**
     * Leaves out channelId and ppvData, so log lines alone cannot tell apart two items that differ
     * only in those fields.
     */
    @Override
    public String toString()
    {
        return getClass().getSimpleName() +
               "{" +
               "programId='" + programId + '\'' +
               ", startDate=" + startDate +
               ", durationInMinutes=" + durationInMinutes +
               ", hd=" + hd +
               ", title='" + title + '\'' +
               ", episodeTitle='" + episodeTitle + '\'' +
               ", isRestartable=" + isRestartableField +
               ", isLookbackAvailable=" + isLookbackAvailableField +
               ", ratingIdentifier='" + ratingIdentifier + '\'' +
               ", isNew=" + isNewField +
               ", isClosedCaption=" + isClosedCaptionField +
               ", isDescriptiveVideo=" + isDescriptiveVideoField +
               ", seriesId='" + seriesId + '\'' +
               ", pvrSeriesId='" + pvrSeriesId + '\'' +
               ", isNoAiring=" + isNoAiringField +
               ", showType=" + showType +
               ", rights=" + rights +
               '}';
    }
}
