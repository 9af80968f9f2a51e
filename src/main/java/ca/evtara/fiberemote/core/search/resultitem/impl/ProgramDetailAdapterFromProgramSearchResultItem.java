/*
 * Presents a program search result item as a ProgramDetail by forwarding most getters to the
 * wrapped item. The PVR series id is read once, at construction, and only when the item is a
 * ScheduleItemSearchResultItemImpl. The display rating, advisories, series id and cast and crew
 * getters always return null, so callers must handle null for them. The formatted episode is built
 * from the forwarded season and episode numbers.
 */
package ca.evtara.fiberemote.core.search.resultitem.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.Person;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.search.entity.ScheduleItemSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;

import java.util.List;

public class ProgramDetailAdapterFromProgramSearchResultItem implements ProgramDetail
{
    private final ProgramSearchResultItem delegate;
    private final String pvrSeriesId;

    public ProgramDetailAdapterFromProgramSearchResultItem(ProgramSearchResultItem delegate)
    {
        super();
        this.delegate = delegate;
        // Any other item type leaves the PVR series id null. A null delegate also fails
        // instanceof, so it leaves the id null as well.
        if(this.delegate instanceof ScheduleItemSearchResultItemImpl)
        {
            ScheduleItemSearchResultItemImpl scheduledelegate = (ScheduleItemSearchResultItemImpl)this.delegate;
            this.pvrSeriesId = scheduledelegate.getPvrSeriesId();
        }
        else
        {
            this.pvrSeriesId = null;
        }
    }
    @Override
    public String getProgramId()
    {
        return delegate.getProgramId();
    }
    @Override
    public ShowType getShowType()
    {
        return delegate.getShowType();
    }
    @Override
    public String getTitle()
    {
        return delegate.getTitle();
    }
    @Override
    public String getDescription()
    {
        return delegate.getDescription();
    }
    @Override
    public String getRatingIdentifier()
    {
        return delegate.getRatingIdentifier();
    }
    @Override
    public String getDisplayRating()
    {
        return null;
    }
    @Override
    public List<String> getAdvisories()
    {
        return null;
    }
    @Override
    public String getSeriesId()
    {
        // Returns null even when getPvrSeriesId has a value, because the two ids are kept apart
        // here.
        return null;
    }
    @Override
    public String getPvrSeriesId()
    {
        return this.pvrSeriesId;
    }
    @Override
    public int getSeasonNumber()
    {
        return delegate.getSeasonNumber();
    }
    @Override
    public int getEpisodeNumber()
    {
        return delegate.getEpisodeNumber();
    }
    @Override
    public String getFormattedEpisode()
    {
        // Goes through this adapter's own getters, so it formats the delegate's season and episode
        // numbers. How zero or unset numbers are rendered is decided by ProgramUtils.
        return ProgramUtils.formatSeriesEpisodeNumber(getSeasonNumber(), getEpisodeNumber());
    }
    @Override
    public String getEpisodeTitle()
    {
        return delegate.getEpisodeTitle();
    }
    @Override
    public List<Artwork> getArtworks()
    {
        return delegate.getArtworks();
    }
    @Override
    public List<Person> getCastAndCrew()
    {
        return null;
    }
}
