package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.search.resultitem.LinkedChannelItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Date;

/**
 * A Card generally mapped to an EPG program or a particular recording.
 * It has additional fields compared to a generic card, such as startDate.
 */
public interface ShowCard extends PlayableCard, LinkedChannelItem {


    /**
     * Where a card was opened from. RecordingCard.getOrigin reports this value.
     */
    public static enum Origin {
        EPG,
        RECORDINGS,
        WATCH_ON_TV,
        WATCH_ON_DEVICE,
        SHOW_CARD,
        SERIES_CARD
    }


    /**
     * Where the show sits in time. VOD marks on-demand content rather than a time slot.
     */
    public static enum PlayingState {
        ON_LATER,
        ON_NOW,
        IN_THE_PAST,
        VOD
    }

    String getProgramId();

    String getEpisodeTitle();

    /**
     * We will have 2 properties on the Card, both optional: A Date and another property.
     *
     * On different views, when there is a Date available, we only the show the Date.
     *
     * But when the Date is not available, if the other property is, we show that.
     *
     * Possible values are: startDate and playbackTimeDetail.
     *
     * @return the start date if available, otherwise nil
     */

    Date getStartDate();

    /**
     * Text form of the start date described above.
     */
    SCRATCHObservable<String> startTimeDisplayString();

    /**
     * The fallback property described above. Show it only when no start date is available.
     */
    SCRATCHObservable<String> playbackTimeDetail();

    SCRATCHObservable<Double> progressPercentage();

    SCRATCHObservable<Boolean> isProgressVisible();

    public String getSeriesId();

    public String getPvrSeriesId();

    public String getRecordingId();

    public PpvData getPpvData();
}
