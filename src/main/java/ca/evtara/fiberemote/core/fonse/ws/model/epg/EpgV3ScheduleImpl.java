/*
 * Holds one EPG schedule entry as a plain mutable object. Each setter stores its argument
 * unchanged and each getter returns it, with no validation and no defaults beyond Java's null,
 * false and 0. EpgV3ScheduleMapper fills an instance field by field from JSON. It writes JSON back
 * by reading the EpgV3Schedule getters. equals, hashCode and toString each cover the same eighteen
 * fields, so a new field has to be added to all three, and to both directions of the mapper, to
 * stay consistent.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.ppv.PpvData;

import java.util.Date;
import java.util.Map;

public class EpgV3ScheduleImpl implements EpgV3Schedule
{
    /**
     * Built by RightsMapper from the "rights" JSON node; equals and hashCode here defer to the
     * Rights object's own equals and hashCode.
     */
    private Rights rights;
    /**
     * Date is mutable and is stored and returned by reference, so changing the Date passed to
     * setStartTime, or the one returned by getStartTime, changes this schedule and its hash code;
     * the same holds for endTime.
     */
    private Date startTime;
    private Date endTime;
    private String rating;
    /**
     * Filled from the JSON key "new", so the field name and the wire name differ.
     */
    private boolean isNew;
    private EpgV3ShowType showType;
    /**
     * Stored by reference, exactly as the mapper's availabilities deserializer returns it; equals
     * compares it with Map.equals, so two maps with the same entries match whatever their
     * implementation.
     */
    private Map<EpgV3Availability, Boolean> availabilities;
    private String programId;
    /**
     * Filled from the JSON key "duration"; it is kept apart from startTime and endTime, and
     * nothing here derives it from them or checks it against them.
     */
    private int durationInSeconds;
    private boolean isHd;
    private String title;
    private String episodeTitle;
    private boolean hasClosedCaption;
    private boolean hasDescriptiveVideo;
    private String seriesId;
    private String pvrSeriesId;
    private String vodSeriesId;
    private PpvData ppvData;

    @Override
    public Rights getRights()
    {
        return this.rights;
    }

    public void setRights(Rights rights)
    {
        this.rights = rights;
    }

    @Override
    public Date getStartTime()
    {
        return this.startTime;
    }

    public void setStartTime(Date startTime)
    {
        this.startTime = startTime;
    }

    @Override
    public Date getEndTime()
    {
        return this.endTime;
    }

    public void setEndTime(Date endTime)
    {
        this.endTime = endTime;
    }

    @Override
    public String getRating()
    {
        return this.rating;
    }

    public void setRating(String rating)
    {
        this.rating = rating;
    }

    @Override
    public boolean isNew()
    {
        return this.isNew;
    }

    public void setIsNew(boolean isNew)
    {
        this.isNew = isNew;
    }

    @Override
    public EpgV3ShowType getShowType()
    {
        return this.showType;
    }

    public void setShowType(EpgV3ShowType showType)
    {
        this.showType = showType;
    }

    @Override
    public Map<EpgV3Availability, Boolean> getAvailabilities()
    {
        return this.availabilities;
    }

    public void setAvailabilities(Map<EpgV3Availability, Boolean> availabilities)
    {
        this.availabilities = availabilities;
    }

    @Override
    public String getProgramId()
    {
        return this.programId;
    }

    public void setProgramId(String programId)
    {
        this.programId = programId;
    }

    @Override
    public int getDurationInSeconds()
    {
        return this.durationInSeconds;
    }

    public void setDurationInSeconds(int durationInSeconds)
    {
        this.durationInSeconds = durationInSeconds;
    }

    @Override
    public boolean isHd()
    {
        return this.isHd;
    }

    public void setIsHd(boolean isHd)
    {
        this.isHd = isHd;
    }

    @Override
    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String getEpisodeTitle()
    {
        return this.episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle)
    {
        this.episodeTitle = episodeTitle;
    }

    @Override
    public boolean hasClosedCaption()
    {
        return this.hasClosedCaption;
    }

    public void setHasClosedCaption(boolean hasClosedCaption)
    {
        this.hasClosedCaption = hasClosedCaption;
    }

    @Override
    public boolean hasDescriptiveVideo()
    {
        return this.hasDescriptiveVideo;
    }

    public void setHasDescriptiveVideo(boolean hasDescriptiveVideo)
    {
        this.hasDescriptiveVideo = hasDescriptiveVideo;
    }

    @Override
    public String getSeriesId()
    {
        return this.seriesId;
    }

    public void setSeriesId(String seriesId)
    {
        this.seriesId = seriesId;
    }

    @Override
    public String getPvrSeriesId()
    {
        return this.pvrSeriesId;
    }

    public void setPvrSeriesId(String pvrSeriesId)
    {
        this.pvrSeriesId = pvrSeriesId;
    }

    @Override
    public String getVodSeriesId()
    {
        return this.vodSeriesId;
    }

    public void setVodSeriesId(String vodSeriesId)
    {
        this.vodSeriesId = vodSeriesId;
    }

    @Override
    public PpvData getPpvData()
    {
        return this.ppvData;
    }

    public void setPpvData(PpvData ppvData)
    {
        this.ppvData = ppvData;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Uses getClass() rather than instanceof, so an instance equals only an object of exactly
        // the same runtime class, never another EpgV3Schedule implementation, even when every
        // value matches.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        // After the class check the cast cannot fail; every field is then compared through the
        // getters on both sides.
        EpgV3Schedule that = (EpgV3Schedule) o;

        // Each object field is compared null-aware: two nulls match, a null and a non-null never
        // match, otherwise the field's own equals decides.
        if (getRights() != null ? !getRights().equals(that.getRights()) : that.getRights() != null)
        {
            return false;
        }
        if (getStartTime() != null ? !getStartTime().equals(that.getStartTime()) : that.getStartTime() != null)
        {
            return false;
        }
        if (getEndTime() != null ? !getEndTime().equals(that.getEndTime()) : that.getEndTime() != null)
        {
            return false;
        }
        if (getRating() != null ? !getRating().equals(that.getRating()) : that.getRating() != null)
        {
            return false;
        }
        // Primitive fields (isNew, durationInSeconds, isHd and the two caption and video flags)
        // are compared directly with !=.
        if (isNew() != that.isNew())
        {
            return false;
        }
        if (getShowType() != null ? !getShowType().equals(that.getShowType()) : that.getShowType() != null)
        {
            return false;
        }
        if (getAvailabilities() != null ? !getAvailabilities().equals(that.getAvailabilities()) : that.getAvailabilities() != null)
        {
            return false;
        }
        if (getProgramId() != null ? !getProgramId().equals(that.getProgramId()) : that.getProgramId() != null)
        {
            return false;
        }
        if (getDurationInSeconds() != that.getDurationInSeconds())
        {
            return false;
        }
        if (isHd() != that.isHd())
        {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
        {
            return false;
        }
        if (getEpisodeTitle() != null ? !getEpisodeTitle().equals(that.getEpisodeTitle()) : that.getEpisodeTitle() != null)
        {
            return false;
        }
        if (hasClosedCaption() != that.hasClosedCaption())
        {
            return false;
        }
        if (hasDescriptiveVideo() != that.hasDescriptiveVideo())
        {
            return false;
        }
        if (getSeriesId() != null ? !getSeriesId().equals(that.getSeriesId()) : that.getSeriesId() != null)
        {
            return false;
        }
        if (getPvrSeriesId() != null ? !getPvrSeriesId().equals(that.getPvrSeriesId()) : that.getPvrSeriesId() != null)
        {
            return false;
        }
        if (getVodSeriesId() != null ? !getVodSeriesId().equals(that.getVodSeriesId()) : that.getVodSeriesId() != null)
        {
            return false;
        }
        if (getPpvData() != null ? !getPpvData().equals(that.getPpvData()) : that.getPpvData() != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the fields in the same order as equals with the usual multiply-by-31 scheme,
        // counting null and false as 0 and true as 1, and letting int overflow wrap. A schedule
        // whose fields are all null, false or 0 therefore hashes to 0.
        int result = 0;
        result = 31 * result + (getRights() != null ? getRights().hashCode() : 0);
        result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
        result = 31 * result + (getEndTime() != null ? getEndTime().hashCode() : 0);
        result = 31 * result + (getRating() != null ? getRating().hashCode() : 0);
        result = 31 * result + (isNew() ? 1 : 0);
        result = 31 * result + (getShowType() != null ? getShowType().hashCode() : 0);
        result = 31 * result + (getAvailabilities() != null ? getAvailabilities().hashCode() : 0);
        result = 31 * result + (getProgramId() != null ? getProgramId().hashCode() : 0);
        // The duration is added as its raw int value. With only durationInSeconds = 60 set, result
        // is 60 after this step, and the nine later steps each multiply it by 31, wrapping on
        // overflow.
        result = 31 * result + (getDurationInSeconds());
        result = 31 * result + (isHd() ? 1 : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getEpisodeTitle() != null ? getEpisodeTitle().hashCode() : 0);
        result = 31 * result + (hasClosedCaption() ? 1 : 0);
        result = 31 * result + (hasDescriptiveVideo() ? 1 : 0);
        result = 31 * result + (getSeriesId() != null ? getSeriesId().hashCode() : 0);
        result = 31 * result + (getPvrSeriesId() != null ? getPvrSeriesId().hashCode() : 0);
        result = 31 * result + (getVodSeriesId() != null ? getVodSeriesId().hashCode() : 0);
        result = 31 * result + (getPpvData() != null ? getPpvData().hashCode() : 0);

        return result;
    }

    @Override
    public String toString()
    {
        // Reads the fields directly rather than through the getters. Null fields print as "null",
        // and the nested rights, availabilities and ppvData rely on their own toString.
        StringBuilder sb = new StringBuilder("EpgV3Schedule{");
        sb.append("rights=").append(this.rights);
        sb.append(", startTime=").append(this.startTime);
        sb.append(", endTime=").append(this.endTime);
        sb.append(", rating=").append(this.rating);
        sb.append(", isNew=").append(this.isNew);
        sb.append(", showType=").append(this.showType);
        sb.append(", availabilities=").append(this.availabilities);
        sb.append(", programId=").append(this.programId);
        sb.append(", durationInSeconds=").append(this.durationInSeconds);
        sb.append(", isHd=").append(this.isHd);
        sb.append(", title=").append(this.title);
        sb.append(", episodeTitle=").append(this.episodeTitle);
        sb.append(", hasClosedCaption=").append(this.hasClosedCaption);
        sb.append(", hasDescriptiveVideo=").append(this.hasDescriptiveVideo);
        sb.append(", seriesId=").append(this.seriesId);
        sb.append(", pvrSeriesId=").append(this.pvrSeriesId);
        sb.append(", vodSeriesId=").append(this.vodSeriesId);
        sb.append(", ppvData=").append(this.ppvData);
        sb.append('}');
        return sb.toString();
    }

}
