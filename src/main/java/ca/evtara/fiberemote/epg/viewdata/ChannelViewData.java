/*
 * Adds what a live guide row needs on top of channel info: asynchronous schedule loading, a
 * tuned-channel check, and an activate/terminate lifecycle.
 */
package ca.evtara.fiberemote.epg.viewdata;

import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Date;
import java.util.List;

public interface ChannelViewData extends ChannelInfoViewData {

    /**
     * Each load ends in exactly one of three outcomes: loaded items with any partial errors,
     * failure, or cancellation.
     */
    public interface ScheduleItemLoadCallBack {
        void didFinish(List<ScheduleItemViewData> scheduleItems, Date loadedDataStartTime,
                       int minutesLoaded, List<SCRATCHOperationError> errors);
        void didFinishWithErrors(List<SCRATCHOperationError> errors);
        void didFinishCancelled();
    }

    boolean isTuned();
    void loadPrograms(boolean isScrollingVertically, Date startTime, int minutesToLoad, ScheduleItemLoadCallBack callBack);

    void activate();
    void terminate();

}
