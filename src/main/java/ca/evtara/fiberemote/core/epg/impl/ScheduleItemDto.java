/*
 * Holds one program guide schedule entry in public fields and exposes it through the
 * EpgScheduleItem getters. Most getters return a field as is, while the end date, validity and
 * card route are derived. equals and hashCode cover all sixteen fields, including ppvData and
 * rights. toString leaves out channelId and ppvData.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.route.RouteUtil;

import java.util.Date;

public class ScheduleItemDto implements EpgScheduleItem {

    public String title;
    public String channelId;
    public Date startDate;
    /**
     * Minutes from startDate; drives getEndDate and isValid.
     */
    public int durationInMinutes;
    public boolean newFlag;
    public String programId;
    public String seriesId;
    public String pvrSeriesId;
    /**
     * Compared and printed, but not read by isValid, which computes validity on its own.
     */
    public boolean isNoAiringField;
    public boolean isValidField;
    /**
     * Final, so every instance reports TV_SHOW and no caller can change it.
     */
    public final ShowType showType = ShowType.TV_SHOW; //default value
    public boolean isRestartableField;
    public boolean isLookbackAvailableField;
    public String ratingIdentifier;

    public PpvData ppvData;

    public Rights rights;

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public Date getEndDate() {
        // End is start plus duration: a start of 20:00 with 90 minutes ends at 21:30.
        return DateUtils.addMinutes(startDate, durationInMinutes);
    }

    @Override
    public long getDurationInMinutes() {
        // Widened from int to long for the interface.
        return durationInMinutes;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isNew() {
        return newFlag;
    }

    @Override
    public String getProgramId() {
        return programId;
    }

    @Override
    public boolean isNoAiring() {
        return isNoAiringField;
    }

    @Override
    public boolean isRestartable() {
        return isRestartableField;
    }

    @Override
    public boolean isLookbackAvailable() {
        return isLookbackAvailableField;
    }

    @Override
    public boolean isValid() {
        // A null start or a duration of 0 or less gives false, whatever isValidField holds.
        return getStartDate() != null && getDurationInMinutes() > 0;
    }

    @Override
    public String getSeriesId() {
        return seriesId;
    }

    @Override
    public String getPvrSeriesId() {
        return pvrSeriesId;
    }

    @Override
    public ShowType getShowType() {
        return showType;
    }

    @Override
    public String getRatingIdentifier() {
        return ratingIdentifier;
    }

    @Override
    public String getTargetRoute()
    {
        // The date formatter is read from the static EnvironmentFactory.currentServiceFactory at
        // call time, so that factory must be set before this is called.
        return RouteUtil.createScheduleItemCardRoute(this.getProgramId(),
                                                     this.getChannelId(),
                                                     this.getStartDate(),
                                                     this.getDurationInMinutes(),
                                                     EnvironmentFactory.currentServiceFactory.provideDateFormatterService(),
                                                     this.isNew(),
                                                     this.getShowType(),
                                                     getTitle(),
                                                     this.getRatingIdentifier(),
                                                     this.getPpvData());
    }

    @Override
    public PpvData getPpvData()
    {
        return ppvData;
    }

    @Override
    public Rights getRights() {
        return rights;
    }

    @Override
    public String toString() {
        // Omits channelId and ppvData, so two items that print alike can still differ under
        // equals.
        return "ScheduleItemDto{" +
                "title='" + title + '\'' +
                ", startDate=" + startDate +
                ", durationInMinutes=" + durationInMinutes +
                ", newFlag=" + newFlag +
                ", programId='" + programId + '\'' +
                ", isNoAiring=" + isNoAiringField +
                ", isValid=" + isValidField +
                ", seriesId='" + seriesId+ '\'' +
                ", pvrSeriesId='" + pvrSeriesId+ '\'' +
                ", showType=" + showType +
                ", isRestartable=" + isRestartableField +
                ", isLookbackAvailable=" + isLookbackAvailableField +
                ", ratingIdentifier=" + ratingIdentifier +
                ", rights=" + rights +
                '}';
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a ScheduleItemDto, even with
        // the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        ScheduleItemDto that = (ScheduleItemDto) o;

        if (durationInMinutes != that.durationInMinutes) return false;
        if (newFlag != that.newFlag) return false;
        if (isNoAiringField != that.isNoAiringField) return false;
        if (isValidField != that.isValidField) return false;
        if (isRestartableField != that.isRestartableField) return false;
        if (isLookbackAvailableField != that.isLookbackAvailableField) return false;
        if (showType != that.showType) return false;
        // Object fields compare null-safely: two nulls match, but a null and a value do not. Dates
        // match only at the same millisecond.
        if (channelId != null ? !channelId.equals(that.channelId) : that.channelId != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (startDate != null ? !startDate.equals(that.startDate) : that.startDate != null) return false;
        if (programId != null ? !programId.equals(that.programId) : that.programId != null) return false;
        if (seriesId != null? !seriesId.equals(that.seriesId) : that.seriesId != null) return false;
        if (pvrSeriesId != null? !pvrSeriesId.equals(that.pvrSeriesId) : that.pvrSeriesId != null) return false;
        if (ratingIdentifier != null ? !ratingIdentifier.equals(that.ratingIdentifier) : that.ratingIdentifier != null) return false;
        if (ppvData != null ? !ppvData.equals(that.ppvData) : that.ppvData != null) return false;
        return rights != null ? rights.equals(that.rights) : that.rights == null;
    }

    @Override
    public int hashCode()
    {
        // Uses the same sixteen fields as equals, so equal items hash alike. The fields are public
        // and mutable, so changing one after storing the item in a hash-based collection changes
        // its hash, and the collection may no longer find it.
        int result = showType != null ? showType.hashCode() : 0;
        result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (startDate != null ? startDate.hashCode() : 0);
        // Each step multiplies by 31 and adds the next field. Booleans add 1 or 0, and
        // durationInMinutes adds its own value.
        result = 31 * result + durationInMinutes;
        result = 31 * result + (newFlag ? 1 : 0);
        result = 31 * result + (programId != null ? programId.hashCode() : 0);
        result = 31 * result + (isNoAiringField ? 1 : 0);
        result = 31 * result + (isValidField ? 1 : 0);
        result = 31 * result + (seriesId != null ? seriesId.hashCode() : 0);
        result = 31 * result + (pvrSeriesId != null ? pvrSeriesId.hashCode() : 0);
        result = 31 * result + (isRestartableField ? 1 : 0);
        result = 31 * result + (isLookbackAvailableField ? 1 : 0);
        result = 31 * result + (ratingIdentifier != null ? ratingIdentifier.hashCode() : 0);
        result = 31 * result + (ppvData != null ? ppvData.hashCode() : 0);
        result = 31 * result + (rights != null ? rights.hashCode() : 0);
        return result;
    }
}
