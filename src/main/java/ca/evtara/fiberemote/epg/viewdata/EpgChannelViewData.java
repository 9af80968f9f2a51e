/*
 * A guide row that loads its channel's schedule through EpgController and tracks which channel the
 * set-top box has tuned. Each load is wrapped so that, however it ends, its operation is removed
 * from both the pending queue and the map before the caller's callback runs. The map keeps each
 * operation with its own wrapper, so a cancelled load notifies the callback that started it.
 * activate registers a tuning listener that updates currentlyTunedChannel, which isTuned reads.
 * terminate unregisters the listener and cancels every pending load.
 */
package ca.evtara.fiberemote.epg.viewdata;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceType;
import ca.evtara.fiberemote.epg.EpgController;

import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EpgChannelViewData extends BaseChannelViewData implements ChannelViewData {
    private final EpgController epgController;
    private final WatchOnService watchOnService;
    private final WatchableDeviceService watchableDeviceService;
    /**
     * Kept in start order; poll takes the head, the oldest load still pending.
     */
    private final Queue<SCRATCHOperation<List<EpgScheduleItem>>> pendingOperations;
    private final Map<SCRATCHOperation<List<EpgScheduleItem>>, ScheduleItemLoadCallBackWrapper> wrappersByOperation =
            Collections.synchronizedMap(new HashMap<SCRATCHOperation<List<EpgScheduleItem>>, ScheduleItemLoadCallBackWrapper>());
    private final TuningService.Listener tuningServiceListener;
    /**
     * Stays 0 until the tuning listener reports a channel after activate.
     */
    private int currentlyTunedChannel;
    private ScheduleItemLoadCallBackWrapper scheduleItemLoadCallBackWrapper;
    private boolean isActivated;

    public EpgChannelViewData(EpgController epgController, EpgChannel epgChannel,
                              WatchOnService watchOnService, WatchableDeviceService watchableDeviceService, ArtworkService artworkService,
                              FavoriteService favoriteService) {
        super(epgChannel, favoriteService, artworkService);
        this.epgController = epgController;
        this.watchOnService = watchOnService;
        this.watchableDeviceService = watchableDeviceService;

        pendingOperations = new ConcurrentLinkedQueue<>();
        // After a failed tune, the channel that stays tuned is recorded, not the one that failed.
        this.tuningServiceListener = new TuningService.Listener() {
            @Override
            public void onSuccess(int channelNumber) {
                EpgChannelViewData.this.currentlyTunedChannel = channelNumber;
            }

            @Override
            public void onFailure(int tunedChannelNumber, int failedChannelNumber) {
                EpgChannelViewData.this.currentlyTunedChannel = tunedChannelNumber;
            }
        };
    }

    @Override
    public boolean isTuned() {
        // Returns false when either service is missing or the active device is handheld; otherwise
        // it is true only when this channel's number matches the last reported tuned channel.
        boolean result = false;
        boolean isTunedResult = true;
        if (watchOnService != null && watchableDeviceService != null
                && !WatchableDeviceType.HANDHELD.equals(watchableDeviceService.getActiveWatchableDevice()
                .getWatchableDeviceInfo().getType())) {
            try {
                int displayNumber = epgChannel.getChannelNumber();
                int currentChannel = currentlyTunedChannel;
                if (displayNumber != currentChannel) {
                    isTunedResult = false;
                }
            } catch (Exception e) {
                if (epgChannel.getChannelNumber() != currentlyTunedChannel) {
                    isTunedResult = false;
                }
            }
            result = isTunedResult;
        }
        return result;
    }

    @Override
    public void loadPrograms(boolean isScrollingVertically, Date startTime, int minutesToLoad,
                             final ScheduleItemLoadCallBack callBack) {
        // When not scrolling vertically, the oldest loads are cancelled until fewer than 5 remain,
        // so adding this one caps the queue at 5. Vertical scrolling skips the cap, and the queue
        // can grow.
        while (!isScrollingVertically && pendingOperations.size() >= 5) {
            pollLastOperationAndCancel();
        }

        // Each operation's wrapper is kept with it, so a cancellation notice goes to the callback
        // of the operation that was polled.
        scheduleItemLoadCallBackWrapper = new ScheduleItemLoadCallBackWrapper(callBack);

        final SCRATCHOperation<List<EpgScheduleItem>> op = epgController.getLoadScheduleItemsForChannelOperation(
                epgChannel, startTime, minutesToLoad, this.scheduleItemLoadCallBackWrapper);

        // The operation is stored and registered before start(). If it finishes during start, the
        // wrapper can then remove its entries; registering afterwards would leave stale entries
        // that are later cancelled.
        scheduleItemLoadCallBackWrapper.setOperation(op);
        wrappersByOperation.put(op, scheduleItemLoadCallBackWrapper);
        pendingOperations.add(op);
        op.start();

    }

    /**
     * Uses the same path as the cap, so every pending load's callback receives didFinishCancelled.
     */
    public void cancelAllOperations() {
        while (!pendingOperations.isEmpty()) {
            pollLastOperationAndCancel();
        }
    }

    private void pollLastOperationAndCancel() {
        SCRATCHOperation<List<EpgScheduleItem>> pendingOperation = pendingOperations.poll();
        if (pendingOperation != null) {
            // The operation's events are cleaned up before the wrapper is notified, so the
            // operation itself cannot deliver a late finish after the cancellation notice.
            pendingOperation.cleanupEventsAndCancel();
            // Removing here makes the wrapper's own map removal a no-op; a null means the load
            // already finished through another path.
            ScheduleItemLoadCallBackWrapper wrapper = wrappersByOperation.remove(pendingOperation);
            if (wrapper != null) {
                wrapper.didFinishCancelled();
            }
        }
    }

    @Override
    public void terminate() {
        // Does nothing without watchOnService. Each pending load's own callback is told it was
        // cancelled.
        if (watchOnService != null) {
            isActivated = false;
            watchOnService.unregisterTuningServiceListener(tuningServiceListener);
            cancelAllOperations();
            scheduleItemLoadCallBackWrapper = null;
        }
    }

    @Override
    public void activate() {
        // The flag stops the same listener from being registered twice.
        if (watchOnService != null && !isActivated) {
            isActivated = true;
            watchOnService.registerTuningServiceListener(tuningServiceListener);
        }
    }

    /**
     * Forwards each outcome to the caller's callback after dropping its operation from the queue
     * and the map. That keeps finished loads out of the cap and out of later cancellation.
     */
    private class ScheduleItemLoadCallBackWrapper implements ScheduleItemLoadCallBack {

        private final ScheduleItemLoadCallBack callBack;
        private SCRATCHOperation<List<EpgScheduleItem>> operation;

        private ScheduleItemLoadCallBackWrapper(ScheduleItemLoadCallBack callBack) {
            this.callBack = callBack;
        }

        public void setOperation(SCRATCHOperation<List<EpgScheduleItem>> operation) {
            this.operation = operation;
        }

        @Override
        public void didFinish(List<ScheduleItemViewData> scheduleItems, Date loadedDataStartTime,
                              int minutesLoaded, List<SCRATCHOperationError> errors) {
            pendingOperations.remove(this.operation);
            wrappersByOperation.remove(this.operation);
            callBack.didFinish(scheduleItems, loadedDataStartTime, minutesLoaded, errors);
        }

        @Override
        public void didFinishWithErrors(List<SCRATCHOperationError> errors) {
            pendingOperations.remove(this.operation);
            wrappersByOperation.remove(this.operation);
            callBack.didFinishWithErrors(errors);
        }

        @Override
        public void didFinishCancelled() {
            pendingOperations.remove(this.operation);
            wrappersByOperation.remove(this.operation);
            callBack.didFinishCancelled();
        }
    }

}
