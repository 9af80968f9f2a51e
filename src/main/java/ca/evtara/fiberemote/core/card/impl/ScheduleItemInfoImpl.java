/*
 * Holds the descriptive data of one schedule item (artworks, title, program id, start, duration,
 * show type and series ids) behind the ScheduleItemInfo interface. The values come either directly
 * through the constructor or are copied from an EpgScheduleItem by the static factory. All fields
 * are final, but the list and Date references are kept exactly as passed in.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;

import java.util.Date;
import java.util.List;

public class ScheduleItemInfoImpl implements ScheduleItemInfo
{
    private final List<Artwork> artworks;
    private final String title;
    private final String programId;
    private final Date startDate;
    private final long durationInMinutes;
    private final ShowType showType;
    private final String seriesId;
    private final String pvrSeriesId;

    /**
     * The arguments are stored without copying or null checks, so callers that later change the
     * artwork list or the Date also change what this object returns.
     */
    public ScheduleItemInfoImpl(List<Artwork> artworks, String title, String programId, Date startDate, long durationInMinutes, ShowType showType, String seriesId,
            String pvrSeriesId)
    {
        this.artworks = artworks;
        this.title = title;
        this.programId = programId;
        this.startDate = startDate;
        this.durationInMinutes = durationInMinutes;
        this.showType = showType;
        this.seriesId = seriesId;
        this.pvrSeriesId = pvrSeriesId;
    }

    /**
     * Copies every scalar field from the EPG item and pairs it with the artworks supplied
     * separately.
     */
    public static ScheduleItemInfo fromEpgScheduleItem(EpgScheduleItem epgScheduleItem, List<Artwork> artworks)
    {
        return new ScheduleItemInfoImpl(
                artworks,
                epgScheduleItem.getTitle(),
                epgScheduleItem.getProgramId(),
                epgScheduleItem.getStartDate(),
                epgScheduleItem.getDurationInMinutes(),
                epgScheduleItem.getShowType(),
                epgScheduleItem.getSeriesId(),
                epgScheduleItem.getPvrSeriesId()
        );
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworks;
    }
    
    @Override
    public String getTitle()
    {
        return title;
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

    @Override
    public long getDurationInMinutes()
    {
        return durationInMinutes;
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

    /**
     * Artworks are left out of the text; every other field, including seriesId, is printed.
     */
    @Override
    public String toString()
    {
        return "ScheduleItemInfo{" +
                "title='" + title + '\'' +
                ", programId='" + programId + '\'' +
                ", startDate=" + startDate +
                ", durationInMinutes=" + durationInMinutes +
                ", showType=" + showType +
                ", seriesId='" + seriesId + '\'' +
                ", pvrSeriesId='" + pvrSeriesId + '\'' +
                '}';
    }
}
