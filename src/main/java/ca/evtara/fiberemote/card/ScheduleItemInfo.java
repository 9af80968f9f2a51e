/*
 * Serializable bundle of what identifies a scheduled airing: artworks, title, program id, start
 * date, duration in minutes, show type and two series ids. Every field is final and set once by
 * the constructor. The getters return the values as given, so the list and the date are shared
 * with the caller.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ScheduleItemInfo implements Serializable
{
	private  final List<Artwork> artworks;
	private  final String title;
	private  final String programId;
	private  final Date startDate;
	/**
	 * Duration is kept in minutes rather than as an end date.
	 */
	private  final long durationInMinutes;
	private  final ShowType showType;
	private  final String seriesId;
	private  final String pvrSeriesId;

	public ScheduleItemInfo(List<Artwork> artworks, String title, String programId, Date startDate, long durationInMinutes, ShowType showType, String seriesId, String pvrSeriesId)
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

	public List<Artwork> getArtworks()
	{
		return artworks;
	}

	public String getTitle()
	{
		return title;
	}

	public String getProgramId()
	{
		return programId;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public long getDurationInMinutes()
	{
		return durationInMinutes;
	}

	public String getPvrSeriesId()
	{
		return pvrSeriesId;
	}

	public ShowType getShowType()
	{
		return showType;
	}
}
