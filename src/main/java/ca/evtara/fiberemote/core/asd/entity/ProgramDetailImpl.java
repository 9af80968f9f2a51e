package ca.evtara.fiberemote.core.asd.entity;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.Person;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.fonse.ProgramUtils;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3ProgramCategory;

import java.util.List;

/**
 * A program's details as the mappers and the fake operation fill them in.
 */
public class ProgramDetailImpl implements ProgramDetail
{
    private String programId;
    private String title;
    private String description;
    private String shortDescription;
    private String seriesId;
    private String pvrSeriesId;
    private int episodeNumber;
    private int seasonNumber;
    private String episodeTitle;
    private String ratingIdentifier;
    private List<String> advisories;
    private String displayRating;
    private ShowType showType;
    private List<Artwork> artworks;
    private List<Person> castAndCrew;
    private List<EpgV3ProgramCategory> categories;

    @Override
    public String getProgramId()
    {
        return programId;
    }

    public void setProgramId(String programId)
    {
        this.programId = programId;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription)
    {
        this.shortDescription = shortDescription;
    }

    @Override
    public String getSeriesId()
    {
        return seriesId;
    }

    public void setSeriesId(String seriesId)
    {
        this.seriesId = seriesId;
    }

    @Override
    public String getPvrSeriesId()
    {
        return pvrSeriesId;
    }

    public void setPvrSeriesId(String pvrSeriesId)
    {
        this.pvrSeriesId = pvrSeriesId;
    }

    @Override
    public int getEpisodeNumber()
    {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber)
    {
        this.episodeNumber = episodeNumber;
    }

    @Override
    public int getSeasonNumber()
    {
        return seasonNumber;
    }

    public void setSeasonNumber(int seasonNumber)
    {
        this.seasonNumber = seasonNumber;
    }

    @Override
    public String getEpisodeTitle()
    {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle)
    {
        this.episodeTitle = episodeTitle;
    }

    @Override
    public String getRatingIdentifier()
    {
        return ratingIdentifier;
    }

    public void setRatingIdentifier(String ratingIdentifier)
    {
        this.ratingIdentifier = ratingIdentifier;
    }

    @Override
    public List<String> getAdvisories()
    {
        return advisories;
    }

    public void setAdvisories(List<String> advisories)
    {
        this.advisories = advisories;
    }

    @Override
    public String getDisplayRating()
    {
        return displayRating;
    }

    public void setDisplayRating(String displayRating)
    {
        this.displayRating = displayRating;
    }

    @Override
    public ShowType getShowType()
    {
        return showType;
    }

    public void setShowType(ShowType showType)
    {
        this.showType = showType;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworks;
    }

    public void setArtworks(List<Artwork> artworks)
    {
        this.artworks = artworks;
    }

    @Override
    public List<Person> getCastAndCrew()
    {
        return castAndCrew;
    }

    public void setCastAndCrew(List<Person> castAndCrew)
    {
        this.castAndCrew = castAndCrew;
    }

    public void setCategories(List<EpgV3ProgramCategory> categories)
    {
        this.categories = categories;
    }

    /**
     * Season and episode as the UI shows them, null when the program has neither.
     */
    @Override
    public String getFormattedEpisode()
    {
        return ProgramUtils.formatSeriesEpisodeNumber(seasonNumber, episodeNumber);
    }
}
