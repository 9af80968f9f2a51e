/*
 * A mutable EPG schedule item whose public fields are filled in directly, for example by the fake
 * channels that rewrite program id, title and availability, while the EpgScheduleItem getters read
 * them back. Validity is computed from the start date and duration, and the show type is fixed for
 * every instance.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.epg.EpgScheduleItem;

import java.util.Date;

public class ScheduleItemDto implements EpgScheduleItem
{
    public Date startDate;
    public int durationInMinutes;
    public String title;
    public boolean newFlag;
    public String programId;
    public boolean isNoAiring;
    /**
     * isValid() does not read this field; only toString prints it.
     */
    public boolean isValid;
    public NetworkAvailability networkAvailability;
    public String seriesId;
    public String pvrSeriesId;
    private String ratingIdentifier;

    @Override
    public Date getStartDate()
    {
        return startDate;
    }

    /**
     * The int field is widened to the long the interface returns.
     */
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
    public boolean isNew()
    {
        return newFlag;
    }

    @Override
    public String getProgramId()
    {
        return programId;
    }

    @Override
    public boolean isNoAiring()
    {
        return isNoAiring;
    }
    
    /**
     * Declared between the getters, but it is an ordinary public field that isRestartable()
     * returns.
     */
    public boolean isRestartable;
    
    @Override
	public boolean isRestartable()
	{
    	return isRestartable;
	}

    @Override
    public boolean isValid()
    {
        // Computed on each call: a set start date with a duration of 30 gives true, while a null
        // start date or a duration of 0 or less gives false.
        return getStartDate() != null && getDurationInMinutes() > 0;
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
    
    /**
     * Final and set at construction, so every item reports TV_SHOW.
     */
    public final ShowType showType = ShowType.TV_SHOW;
    
    @Override
    public ShowType getShowType()
    {
    	return showType;
    }

    @Override
    public NetworkAvailability getNetworkAvailability()
    {
        return networkAvailability;
    }
    
    @Override
    public String getRatingIdentifier()
    {
        return ratingIdentifier;
    }

    @Override
	public String toString() {
		// Prints the isValid field, not the result of isValid(), so the two can differ in the
		// output.
		return "ScheduleItemDto{title='" + title + "', startDate=" + startDate
				+ ", durationInMinutes=" + durationInMinutes + ", newFlag="
				+ newFlag + ", programId='" + programId + "', isNoAiring="
				+ isNoAiring + ", isValid=" + isValid
				+ ", networkAvailability=" + networkAvailability
				+ ", seriesId='" + seriesId + "', pvrSeriesId='" + pvrSeriesId
				+ "', showType=" + showType + ", isRestartable=" + isRestartable
				+ ", ratingIdentifier=" + ratingIdentifier + "}";
	}

}
