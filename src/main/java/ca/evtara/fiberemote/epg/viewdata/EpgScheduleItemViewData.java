/*
 * Presents one EpgScheduleItem as a guide cell. Its duration is chopped at a schedule limit fixed
 * at construction. Icons and background come from a provided EpgScheduleItemViewIcons. Channel id,
 * number and display number are set through setters after construction, and createShowCard uses
 * them. Replay and lookback flags combine the item's own flags with the current time from the base
 * class's date provider.
 */
package ca.evtara.fiberemote.epg.viewdata;

import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.impl.ChannelInfoImpl;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgScheduleBackground;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemIcon;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewIcons;
import ca.evtara.fiberemote.core.epg.impl.BaseProgramCell;
import ca.evtara.fiberemote.core.pvr.PvrService;

import java.util.Date;

public class EpgScheduleItemViewData extends BaseProgramCell implements ScheduleItemViewData {
    private final EpgScheduleItem epgScheduleItem;
    private final CardService cardService;
    private final Date startDate;
    private final Date scheduleLimit;
    private final long choppedDurationInMinutes;
    private EpgScheduleItemViewIcons epgScheduleItemViewIcons;
    private String channelId;
    private boolean selected;
    private int channelNumber;
    private String displayNumber;

    public EpgScheduleItemViewData(
            DateProvider dateProvider,
            EpgScheduleItem epgScheduleItem,
            Date scheduleLimit,
            PvrService pvrService,
            CardService cardService,
            EpgScheduleItemViewIcons epgScheduleItemViewIcons) {
        super(pvrService, dateProvider);
        this.epgScheduleItem = epgScheduleItem;
        this.cardService = cardService;
        this.startDate = epgScheduleItem.getStartDate();
        this.scheduleLimit = scheduleLimit;
        // Whole minutes from the item's start to the limit, truncated. For a 22:00 start and a
        // 23:30 limit this is 90, so a 120-minute item is chopped to 90. An item starting after
        // the limit gives a negative value.
        int maxDurationForBounds = (int) ((scheduleLimit.getTime() - startDate.getTime()) / 1000 / 60);
        this.choppedDurationInMinutes = Math.min(epgScheduleItem.getDurationInMinutes(), maxDurationForBounds);
        this.epgScheduleItemViewIcons = epgScheduleItemViewIcons;
    }

    @Override
    public EpgScheduleItemIcon getReplayabilityIcon() {
        return this.epgScheduleItemViewIcons.getReplayabilityIcon();
    }

    @Override
    public EpgScheduleItemIcon getAvailabilityIcon() {
        return this.epgScheduleItemViewIcons.getAvailabilityIcon();
    }

    @Override
    public EpgScheduleBackground getEpgScheduleBackground() {
        return this.epgScheduleItemViewIcons.getBackground();
    }

    @Override
    public String getProgramId() {
        return epgScheduleItem.getProgramId();
    }

    @Override
    public String getPvrSeriesId() {
        return epgScheduleItem.getPvrSeriesId();
    }

    @Override
    public String getTitle() {
        // No-airing placeholders show an empty title instead of the item's title.
        return isNoAiring() ? "" : epgScheduleItem.getTitle();
    }

    @Override
    public boolean isNew() {
        return epgScheduleItem.isNew();
    }

    @Override
    public boolean isNowPlaying() {
        // TODO check if it is playing here
        return false;
    }

    public boolean isRestartable() {
        // Restart needs both the item's flag and the program airing at the current time.
        return epgScheduleItem.isRestartable() && this.isOnNow();
    }

    public boolean isLookbackAvailable() {
        // Lookback counts only once the current time is strictly past the item's end date.
        return epgScheduleItem.isLookbackAvailable() && dateProvider.now().compareTo(epgScheduleItem.getEndDate()) > 0;
    }

    @Override
    public boolean isReplayabilityDisplayed() {
        return this.isRecording() || this.isRestartable() || this.isLookbackAvailable();
    }

    @Override
    public int getChoppedDurationInMinutes() {
        return (int) this.choppedDurationInMinutes;
    }

    @Override
    public Date getStartDate() {
        return epgScheduleItem.getStartDate();
    }

    @Override
    public long getDurationInMinutes() {
        return epgScheduleItem.getDurationInMinutes();
    }

    @Override
    public boolean isNoAiring() {
        return epgScheduleItem.isNoAiring();
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public boolean endsAfterScheduleLimit() {
        // Strictly after: an item ending exactly at the limit does not count.
        return this.getEndDate().after(scheduleLimit);
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isAvailabilityDisplayed() {
        return !this.isNoAiring();
    }

    @Override
    public void terminate() {

    }

    @Override
    public void activate() {

    }

    @Override
    public ShowCard createShowCard() {
        // The channel info comes from the setter values, so they must be set before a card is
        // created, or their defaults are used. The playable flag is the inverse of isNotPlayable.
        return cardService.createShowCard(epgScheduleItem,
                new ChannelInfoImpl(channelId, channelNumber, displayNumber, !this.isNotPlayable()));
    }

    @Override
    public String toString() {
        return "EpgScheduleItemViewData{" +
                "startDate=" + startDate +
                ", endDate=" + this.getEndDate() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EpgScheduleItemViewData)) return false;
        EpgScheduleItemViewData that = (EpgScheduleItemViewData) o;

        return this.isNotPlayable() == that.isNotPlayable() && this.getEndDate().equals(that.getEndDate()) && startDate.equals(that.startDate) && channelId.equals(that.channelId);
    }

    @Override
    public int hashCode() {
        // channelId is left out of the hash; objects equal under equals still share start, end and
        // playability, so their hashes still match.
        int result = startDate.hashCode();
        result = 31 * result + (this.isNotPlayable() ? 1 : 0);
        result = 31 * result + this.getEndDate().hashCode();
        return result;
    }

    public void setChannelDisplayNumber(String displayNumber) {
        this.displayNumber = displayNumber;
    }

}
