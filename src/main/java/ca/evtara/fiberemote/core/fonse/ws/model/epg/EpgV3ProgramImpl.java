/*
 * Holds one guide program as a mutable bean behind the EpgV3Program interface, with a plain getter
 * and setter per field and no checks, so object fields stay null and primitive fields stay 0 or
 * false until set. Instances are filled one setter at a time, for example by
 * EpgV3ProgramMapper.toObject, and then read through the interface getters. equals, hashCode and
 * toString all cover the same twenty fields, so two programs are equal only when every field
 * matches. Collections take part through their own equals and hashCode.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.Person;

import java.util.List;
import java.util.Set;

/**
 * No constructor is declared, so a new instance starts with Java defaults and every field must be
 * set separately.
 */
public class EpgV3ProgramImpl implements EpgV3Program
{
    private String programId;
    private EpgV3ShowType showType;
    private String title;
    private String description;
    private String seriesId;
    private String pvrSeriesId;
    private String vodSeriesId;
    private String seasonId;
    private String episodeId;
    /**
     * Unlike the String ids, these ints default to 0 when never set, so equals cannot tell an
     * unset number from an explicit 0.
     */
    private int episodeNumber;
    private int seasonNumber;
    private String episodeTitle;
    /**
     * The setter stores the list reference it is given. Later changes made through that list show
     * up in getCategories, equals and hashCode, and the same holds for artworks and castAndCrew.
     */
    private List<EpgV3ProgramCategory> categories;
    private EpgV3Rating rating;
    /**
     * The mapper reads and writes this field under the JSON key "closedCaption", not under the
     * field name.
     */
    private boolean hasClosedCaption;
    /**
     * Being a Set, advisories compare without regard to order in equals, while the List fields
     * compare element by element in order.
     */
    private Set<EpgV3Advisory> advisories;
    private int productionYear;
    /**
     * Kept as the raw text it was given, with no date parsing, so equals compares it character by
     * character.
     */
    private String originalAirDate;
    private List<Artwork> artworks;
    private List<Person> castAndCrew;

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
    public EpgV3ShowType getShowType()
    {
        return showType;
    }

    public void setShowType(EpgV3ShowType showType)
    {
        this.showType = showType;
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
    public String getVodSeriesId()
    {
        return vodSeriesId;
    }

    public void setVodSeriesId(String vodSeriesId)
    {
        this.vodSeriesId = vodSeriesId;
    }

    @Override
    public String getSeasonId()
    {
        return seasonId;
    }

    public void setSeasonId(String seasonId)
    {
        this.seasonId = seasonId;
    }

    @Override
    public String getEpisodeId()
    {
        return episodeId;
    }

    public void setEpisodeId(String episodeId)
    {
        this.episodeId = episodeId;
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
    public List<EpgV3ProgramCategory> getCategories()
    {
        return categories;
    }

    public void setCategories(List<EpgV3ProgramCategory> categories)
    {
        this.categories = categories;
    }

    @Override
    public EpgV3Rating getRating()
    {
        return rating;
    }

    public void setRating(EpgV3Rating rating)
    {
        this.rating = rating;
    }

    /**
     * Named hasClosedCaption rather than getHasClosedCaption because the EpgV3Program interface
     * declares it that way.
     */
    @Override
    public boolean hasClosedCaption()
    {
        return hasClosedCaption;
    }

    public void setHasClosedCaption(boolean hasClosedCaption)
    {
        this.hasClosedCaption = hasClosedCaption;
    }

    @Override
    public Set<EpgV3Advisory> getAdvisories()
    {
        return advisories;
    }

    public void setAdvisories(Set<EpgV3Advisory> advisories)
    {
        this.advisories = advisories;
    }

    @Override
    public int getProductionYear()
    {
        return productionYear;
    }

    public void setProductionYear(int productionYear)
    {
        this.productionYear = productionYear;
    }

    @Override
    public String getOriginalAirDate()
    {
        return originalAirDate;
    }

    public void setOriginalAirDate(String originalAirDate)
    {
        this.originalAirDate = originalAirDate;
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

    /**
     * An identical reference returns true at once. An object of any other runtime class, including
     * a subclass, is never equal because getClass must match exactly. After that, each field is
     * compared through its getter in declaration order, stopping at the first mismatch. For object
     * fields, two nulls count as equal, while one null and one value do not. Ints and the boolean
     * use ==.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        // The cast cannot fail because the getClass check above already matched.
        EpgV3Program that = (EpgV3Program) o;

        return (getProgramId() != null ? getProgramId().equals(that.getProgramId()) : that.getProgramId() == null) &&
                (getShowType() != null ? getShowType().equals(that.getShowType()) : that.getShowType() == null) &&
                (getTitle() != null ? getTitle().equals(that.getTitle()) : that.getTitle() == null) &&
                (getDescription() != null ? getDescription().equals(that.getDescription()) : that.getDescription() == null) &&
                (getSeriesId() != null ? getSeriesId().equals(that.getSeriesId()) : that.getSeriesId() == null) &&
                (getPvrSeriesId() != null ? getPvrSeriesId().equals(that.getPvrSeriesId()) : that.getPvrSeriesId() == null) &&
                (getVodSeriesId() != null ? getVodSeriesId().equals(that.getVodSeriesId()) : that.getVodSeriesId() == null) &&
                (getSeasonId() != null ? getSeasonId().equals(that.getSeasonId()) : that.getSeasonId() == null) &&
                (getEpisodeId() != null ? getEpisodeId().equals(that.getEpisodeId()) : that.getEpisodeId() == null) &&
                getEpisodeNumber() == that.getEpisodeNumber() &&
                getSeasonNumber() == that.getSeasonNumber() &&
                (getEpisodeTitle() != null ? getEpisodeTitle().equals(that.getEpisodeTitle()) : that.getEpisodeTitle() == null) &&
                (getCategories() != null ? getCategories().equals(that.getCategories()) : that.getCategories() == null) &&
                (getRating() != null ? getRating().equals(that.getRating()) : that.getRating() == null) &&
                hasClosedCaption() == that.hasClosedCaption() &&
                (getAdvisories() != null ? getAdvisories().equals(that.getAdvisories()) : that.getAdvisories() == null) &&
                getProductionYear() == that.getProductionYear() &&
                (getOriginalAirDate() != null ? getOriginalAirDate().equals(that.getOriginalAirDate()) : that.getOriginalAirDate() == null) &&
                (getArtworks() != null ? getArtworks().equals(that.getArtworks()) : that.getArtworks() == null) &&
                (getCastAndCrew() != null ? getCastAndCrew().equals(that.getCastAndCrew()) : that.getCastAndCrew() == null);
    }

    /**
     * Builds the hash as a base-31 polynomial over the same fields, in the same order as equals,
     * so equal programs always hash alike. Null contributes 0 and int arithmetic wraps on
     * overflow. With every field null, 0 or false the result is 0. If only hasClosedCaption is
     * true, the result becomes 1 at that step and then 31^5 = 28629151 after the five remaining
     * steps.
     */
    @Override
    public int hashCode()
    {
        int result = getProgramId() != null ? getProgramId().hashCode() : 0;
        result = 31 * result + (getShowType() != null ? getShowType().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        result = 31 * result + (getSeriesId() != null ? getSeriesId().hashCode() : 0);
        result = 31 * result + (getPvrSeriesId() != null ? getPvrSeriesId().hashCode() : 0);
        result = 31 * result + (getVodSeriesId() != null ? getVodSeriesId().hashCode() : 0);
        result = 31 * result + (getSeasonId() != null ? getSeasonId().hashCode() : 0);
        result = 31 * result + (getEpisodeId() != null ? getEpisodeId().hashCode() : 0);
        // Int fields are added as they are, so an episodeNumber of 3 adds 3 before the next
        // multiply by 31.
        result = 31 * result + getEpisodeNumber();
        result = 31 * result + getSeasonNumber();
        result = 31 * result + (getEpisodeTitle() != null ? getEpisodeTitle().hashCode() : 0);
        result = 31 * result + (getCategories() != null ? getCategories().hashCode() : 0);
        result = 31 * result + (getRating() != null ? getRating().hashCode() : 0);
        // true adds 1 and false adds 0, matching the == comparison of this flag in equals.
        result = 31 * result + (hasClosedCaption() ? 1 : 0);
        result = 31 * result + (getAdvisories() != null ? getAdvisories().hashCode() : 0);
        result = 31 * result + (getProductionYear());
        result = 31 * result + (getOriginalAirDate() != null ? getOriginalAirDate().hashCode() : 0);
        result = 31 * result + (getArtworks() != null ? getArtworks().hashCode() : 0);
        result = 31 * result + (getCastAndCrew() != null ? getCastAndCrew().hashCode() : 0);
        return result;
    }

    /**
     * Reads the fields directly rather than through the getters. Null fields print as "null" and
     * collections print through their own toString.
     */
    @Override
    public String toString()
    {
        return "EpgV3Program{" +
                "programId=" + programId +
                ", showType=" + showType +
                ", title=" + title +
                ", description=" + description +
                ", seriesId=" + seriesId +
                ", pvrSeriesId=" + pvrSeriesId +
                ", vodSeriesId=" + vodSeriesId +
                ", seasonId=" + seasonId +
                ", episodeId=" + episodeId +
                ", episodeNumber=" + episodeNumber +
                ", seasonNumber=" + seasonNumber +
                ", episodeTitle=" + episodeTitle +
                ", categories=" + categories +
                ", rating=" + rating +
                ", hasClosedCaption=" + hasClosedCaption +
                ", advisories=" + advisories +
                ", productionYear=" + productionYear +
                ", originalAirDate=" + originalAirDate +
                ", artworks=" + artworks +
                ", castAndCrew=" + castAndCrew +
                "}";
    }
}
