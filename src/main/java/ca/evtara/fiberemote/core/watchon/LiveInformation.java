/*
 * Describes what is playing on a live channel. The constructor wraps the tuned, channel-up and
 * channel-down channels, and uses the shared empty placeholder for any that is null. It then
 * derives the status label once, from the recording states that the PVR service reports for the
 * current schedule item. Every field is set during construction. The title, the tuned-channel view
 * and the label are what the interface exposes.
 */
package ca.evtara.fiberemote.core.watchon;

import ca.evtara.fiberemote.core.RecordingHelper;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.pvr.PvrService;

import java.util.Set;

public class LiveInformation extends BasePlayableInformation
{
    /**
     * Not final because it is assigned from createStatusLabel; stays null when no check there
     * matches, for example a playable channel with no recording states.
     */
    private CardStatusLabel cardStatusLabel;
    private final ChannelInformation channelInformation;
    private final EpgScheduleItem currentlyPlayingScheduleItem;
    private final ChannelInformation channelUpInformation;
    private final ChannelInformation channelDownInformation;

    public LiveInformation(final EpgChannel tunedChannel, final EpgChannel channelUp, final EpgChannel channelDown,
                           final EpgScheduleItem currentlyPlayingScheduleItem,
                           final ArtworkService artworkService, final PvrService pvrService)
    {
        channelInformation = tunedChannel != null ? new ChannelInformationImpl(tunedChannel, artworkService) : NoChannelInformation.NO_CHANNEL_INFORMATION;
        this.currentlyPlayingScheduleItem = currentlyPlayingScheduleItem;

        if (channelUp != null)
        {
            channelUpInformation = new ChannelInformationImpl(channelUp, artworkService);
        }
        else
        {
            channelUpInformation = NoChannelInformation.NO_CHANNEL_INFORMATION;
        }

        if (channelDown != null)
        {
            channelDownInformation = new ChannelInformationImpl(channelDown, artworkService);
        }
        else
        {
            channelDownInformation = NoChannelInformation.NO_CHANNEL_INFORMATION;
        }

        // The label is computed once here and never refreshed, so later recording changes aren't
        // reflected by this instance.
        createStatusLabel(tunedChannel, currentlyPlayingScheduleItem, pvrService);
    }

    private void createStatusLabel(final EpgChannel tunedChannel, final EpgScheduleItem currentlyPlayingScheduleItem, final PvrService pvrService)
    {
        // The schedule item must be non-null here; its program id, start date and series id select
        // which recordings on the tuned channel count.
        Set<RecordingState> recordingStates = RecordingHelper.getRecordingStates(pvrService, tunedChannel, currentlyPlayingScheduleItem.getProgramId(), currentlyPlayingScheduleItem.getStartDate(), currentlyPlayingScheduleItem.getPvrSeriesId());
        // A null tuned channel counts as subscribed, as does an unplayable channel whose current
        // program is already recorded.
        boolean subscribed = tunedChannel == null || tunedChannel.isPlayable() || recordingStates.contains(RecordingState.RECORDED);
        // The checks below run in rising priority and each later match overwrites the earlier one:
        // RECORDING_EPISODE beats RECORDED, then RECORDING_SERIES, IN_CONFLICT and NOT_SUBSCRIBED.
        // Example: states {RECORDING_CONFLICT, RECORDING_EPISODE} on an unplayable channel set
        // NOT_SUBSCRIBED, then IN_CONFLICT, and end as RECORDING_EPISODE.
        if (!subscribed)
        {
            cardStatusLabel = CardStatusLabel.NOT_SUBSCRIBED;
        }
        if (recordingStates.contains(RecordingState.RECORDING_CONFLICT))
        {
            cardStatusLabel = CardStatusLabel.IN_CONFLICT;
        }
        if (recordingStates.contains(RecordingState.RECORDING_SERIES))
        {
            cardStatusLabel = CardStatusLabel.RECORDING_SERIES;
        }
        if (recordingStates.contains(RecordingState.RECORDED))
        {
            cardStatusLabel = CardStatusLabel.RECORDED;
        }
        if (recordingStates.contains(RecordingState.RECORDING_EPISODE))
        {
            cardStatusLabel = CardStatusLabel.RECORDING_EPISODE;
        }
    }

    @Override
    public String getTitle() {
        return currentlyPlayingScheduleItem.getTitle();
    }

    @Override
    public ChannelInformation getChannelInformation() {
        return channelInformation;
    }

    @Override
    public CardStatusLabel getStatusLabel() {
        // May be null; see cardStatusLabel.
        return cardStatusLabel;
    }
}
