/*
 * Show card backed by a recorded PVR item: identity, timing and title getters delegate to that
 * item. The series id instead comes from the inherited programDetail. The card is never marked new
 * and reports no network access, and it is not available on the device for any network state.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;

import java.util.Date;

public class BasePvrItemShowCardImpl extends BaseShowCardImpl {
	
	private final BaseSinglePvrItem basePvrItem;
	
	
	public BasePvrItemShowCardImpl(final BaseSinglePvrItem basePvrItem, ShowCard.Origin origin) {
		super(origin);
		this.basePvrItem = basePvrItem;
	}
	
	@Override
	public String getChannelId() {
		return basePvrItem.getChannelId();
	}

	@Override
	public String getProgramId() {
		return basePvrItem.getProgramId();
	}
	
	@Override
	public String getSeriesId() {
		// Returns null when programDetail has not been set.
		return programDetail == null ? null : programDetail.getSeriesId();
	}

	@Override
	public String getPvrSeriesId() {
		return basePvrItem.getPvrSeriesId();
	}
	
	@Override
	public long getDurationInMinutes() {
		return basePvrItem.getDurationInMinutes();
	}
	
	@Override
	public Date getStartDate() {
		return basePvrItem.getStartDate();
	}
	
	@Override
	public boolean isNew() {
		return false;
	}

	@Override
	public String getEpisodeTitle() {
		return basePvrItem.getEpisodeTitle();
	}
	
	@Override
	public ShowType getShowType() {
		return basePvrItem.getShowType();
	}
	
	@Override
	public String getTitle() {
		return basePvrItem.getTitle();
	}
	
	@Override
	protected NetworkAvailability getNetworkAvailability() {
		return NetworkAvailabilityImpl.NO_ACCESS;
	}
	
	@Override
	protected boolean isAvailbleOnDeviceForAtLeastOneNetworkState() {
		return false;
	}

}
