/*
 * Adapts an EpgV3Schedule web-service record to the EpgScheduleItem interface and pairs it with a
 * channel id that the caller supplies. Most getters pass straight through to the wrapped schedule.
 * Duration, validity, show type and the card route are built from those passed-through values.
 * Rights are worked out once in the constructor, and an adapter over the availabilities stands in
 * when the schedule carries no rights; that result is kept for every later call.
 */
package ca.evtara.fiberemote.core.epg.datasource.schedule;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.EpgV3AvailabilityToRightsAdapter;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Availability;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Schedule;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3ShowType;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.route.RouteUtil;

import com.dralanor.scratch.core.Validate;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class EpgScheduleItemV3Wrapper implements EpgScheduleItem
{
    private final EpgV3Schedule v3Schedule;
    private final String channelId;
    private final Rights rights;

    public EpgScheduleItemV3Wrapper(EpgV3Schedule v3Schedule, String channelId)
    {
        this.v3Schedule = v3Schedule;
        this.channelId = channelId;
        // This reads v3Schedule, so it must run after that field is assigned; because of it,
        // getRights returns the same object on every call.
        this.rights = getRightsWithFallbackToAvailabilities();
    }

    /**
     * Return the rights, but if none, fall back to availabilities
     */
    private Rights getRightsWithFallbackToAvailabilities()
    {
        Rights rights = v3Schedule.getRights();
        if (rights == null)
        {
            rights = new EpgV3AvailabilityToRightsAdapter(v3Schedule.getAvailabilities());
        }
        Validate.notNull(rights);
        return rights;
    }

    @Override
    public String getChannelId()
    {
        return channelId;
    }

    @Override
    public Date getStartDate()
    {
        return v3Schedule.getStartTime();
    }

    @Override
    public Date getEndDate()
    {
        return v3Schedule.getEndTime();
    }

    @Override
    public long getDurationInMinutes()
    {
        // The millisecond difference is cut down to whole minutes: a span of 89 seconds gives 1,
        // and an end before the start gives a negative value.
        return TimeUnit.MILLISECONDS.toMinutes(getEndDate().getTime() - getStartDate().getTime());
    }

    @Override
    public String getTitle()
    {
        return v3Schedule.getTitle();
    }

    @Override
    public boolean isNew()
    {
        return v3Schedule.isNew();
    }

    @Override
    public String getProgramId()
    {
        return v3Schedule.getProgramId();
    }

    @Override
    public boolean isNoAiring()
    {
        // V3 items always stand for a real airing; ScheduleItemBlockFiller uses
        // ScheduleItemNoAiring to fill the gaps between them.
        return false;
    }

    @Override
    public boolean isRestartable()
    {
        // This flag is read from the availabilities, not from the rights object, even when the
        // schedule supplies explicit rights.
        return v3Schedule.getAvailabilities().get(EpgV3Availability.FIBE_TRICKPLAY_START_OVER);
    }

    @Override
    public boolean isLookbackAvailable()
    {
        return v3Schedule.getAvailabilities().get(EpgV3Availability.FIBE_TRICKPLAY_LOOK_BACK);
    }

    @Override
    public String getSeriesId()
    {
        return v3Schedule.getSeriesId();
    }

    @Override
    public String getPvrSeriesId()
    {
        return v3Schedule.getPvrSeriesId();
    }

    @Override
    public ShowType getShowType()
    {
        return getFunctionalShowType(v3Schedule.getShowType());

    }

    private ShowType getFunctionalShowType(EpgV3ShowType showType)
    {
        // Only MOVIE and SHORT_FILM become MOVIE; every other V3 type falls through to TV_SHOW,
        // including any values added later.
        switch (showType)
        {
            case MOVIE:
            case SHORT_FILM:
                return ShowType.MOVIE;
            default:
                return ShowType.TV_SHOW;
        }
    }

    @Override
    public boolean isValid()
    {
        // Because the duration is truncated, an item needs a start date and at least one whole
        // minute: 10:00 to 10:00:59 gives 0 and counts as invalid.
        return getStartDate() != null && getDurationInMinutes() > 0;
    }

    @Override
    public String getRatingIdentifier()
    {
        return v3Schedule.getRating();
    }

    @Override
    public String getTargetRoute()
    {
        // Every part of the route comes from this item's own getters, and the dates are formatted
        // by the date formatter service of the current environment.
        return RouteUtil.createScheduleItemCardRoute(getProgramId(), getChannelId(), getStartDate(), getDurationInMinutes(), EnvironmentFactory.currentServiceFactory.provideDateFormatterService(), isNew(), getShowType(),
                                                                getTitle(), getRatingIdentifier(), getPpvData());
    }

    @Override
    public PpvData getPpvData()
    {
        return v3Schedule.getPpvData();
    }

    @Override
    public Rights getRights()
    {
        return rights;
    }
}
