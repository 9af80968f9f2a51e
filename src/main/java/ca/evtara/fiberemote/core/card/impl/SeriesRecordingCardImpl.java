/*
 * Configures the recording card for series recordings: it passes everything to RecordingCardImpl
 * unchanged and only overrides the option hooks. The series recording type and show-type group are
 * enabled; the episode type, the episode cancel and settings controls and the manage-series button
 * are turned off, and the card never reports content as recorded.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.authentication.FeaturesConfiguration;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ChannelInfo;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.pvr.PvrService;

public class SeriesRecordingCardImpl extends RecordingCardImpl
{
    public SeriesRecordingCardImpl(ShowCard.Origin origin, ScheduleItemInfo scheduleItem, ChannelInfo channel, PvrService pvrService, CardService cardService, DateProvider dateProvider, FeaturesConfiguration featuresConfiguration, CoreInt npvrDefaultAvailabilityDurationInDays, FilteredEpgChannelService epgChannelService)
    {
        super(origin, scheduleItem, channel, pvrService, cardService, dateProvider, featuresConfiguration, npvrDefaultAvailabilityDurationInDays, epgChannelService);
    }

    @Override
    protected boolean isOptionEnabled_RecordingType_Series()
    {
        return true;
    }

    @Override
    protected boolean isOptionEnabled_RecordingType_Episode()
    {
        return false;
    }

    @Override
    protected boolean isSectionVisible_ShowTypeOptionGroup()
    {
        return true;
    }

    @Override
    protected boolean isCancelEpisodeButtonVisible()
    {
        return false;
    }

    @Override
    protected boolean canShowEpisodeSettings()
    {
        return false;
    }

    @Override
    protected boolean shouldDisplayOnlySeriesOptions()
    {
        return true;
    }

    @Override
    protected boolean isManageSeriesRecordingButtonVisible()
    {
        return false;
    }

    /**
     * Always false, so this card never presents its content as already recorded, whatever the PVR
     * state is.
     */
    @Override
    protected boolean isRecorded()
    {
        return false;
    }
}
