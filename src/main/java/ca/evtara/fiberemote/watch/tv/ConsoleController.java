/*
 * Tracks which watchable device is active and the set-top box power state, and relays both to a
 * console UI through two listeners that are set separately. attach subscribes to device changes,
 * playback state and tuned-channel results, and detach undoes each of them. The playback callbacks
 * cache the latest PlaybackState. A change of playing item also reports whether a tuned channel
 * exists. Calls to the state listener are posted to the UI thread and are made only while the
 * controller is attached.
 */
package ca.evtara.fiberemote.watch.tv;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.stb.TunedChannelUpdatedListener;
import ca.evtara.fiberemote.stb.WatchOnService;
import ca.evtara.fiberemote.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.stb.WatchableDeviceService;
import ca.evtara.fiberemote.stb.WatchableDeviceType;
import ca.evtara.fiberemote.stb.state.PlaybackState;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;

public class ConsoleController extends BaseControllerImpl implements TunedChannelUpdatedListener, WatchOnService.StateChangedListener, 
WatchableDeviceService.WatchableDeviceListener
{

    public interface WatchableDeviceChangeListener
    {
        public void onWatchableDeviceChange(WatchableDeviceInfo watchableDeviceInfo);
    }

    public interface WatchOnTvStateListener
    {

        public void onStbPowerStateChanged(boolean powerIsOn);

        public void onTunedChannelAvailableStateChanged(boolean tunedChannelAvailable);

    }

    private final WatchOnService watchOnService;
    private final WatchableDeviceService watchableDeviceService;
    /**
     * Cached by every playback callback. It is read when a device switch needs the current channel
     * and when a tune result arrives.
     */
    private PlaybackState currentState;
    private WatchOnTvStateListener watchOnTvStateListener;
    private WatchableDeviceChangeListener watchableDeviceChangeListener;

    public ConsoleController(WatchableDeviceService watchableDeviceService, WatchOnService watchOnService)
    {
        this.watchableDeviceService = watchableDeviceService;
        this.watchOnService = watchOnService;
    }

    @Override
    public void attach()
    {
        super.attach();
        watchableDeviceService.subscribeWatchableDeviceChanged(this);
        watchOnService.registerStateChangedListener(this);
        watchOnService.subscribeTunedChannelUpdated(this);
    }

    @Override
    public void detach()
    {
        super.detach();
        watchableDeviceService.unsubscribeWatchableDeviceChanged(this);
        watchOnService.unregisterStateChangedListener(this);
        watchOnService.unSubscribeTunedChannelUpdated(this);
    }

    @Override
    public void onActiveWatchableDeviceChanged(WatchableDeviceInfo newWatchableDeviceInfo)
    {
        if (watchableDeviceChangeListener != null)
        {
            watchableDeviceChangeListener.onWatchableDeviceChange(newWatchableDeviceInfo);
            // When watching on TV and switching to a non-handheld device, tune it to the current channel
            if (watchableDeviceChangeListener instanceof WatchOnTvFragment && newWatchableDeviceInfo.getType() != WatchableDeviceType.HANDHELD)
            {
                // Retuning is skipped when no state has arrived yet or the state has no tuned
                // channel.
                if (currentState != null && currentState.getTunedChannel() != null){
                    watchOnService.tuneChannelNumber(currentState.getTunedChannel().getChannelNumber());
                }
            }
        }
    }

    public boolean isStbOn()
    {
        return watchOnService.isStbOn();
    }

    public boolean isStbAvailable()
    {
        return watchOnService.isStbAvailable();
    }

    public void turnOnSTB()
    {
        watchOnService.executePowerOn();
    }
    
    public void setWatchableDeviceChangeListener(WatchableDeviceChangeListener watchableDeviceChangeListener)
    {
        this.watchableDeviceChangeListener = watchableDeviceChangeListener;
    }
    
    /**
     * Asks the active device whether it can tune. ConsoleFragment uses the answer to decide
     * whether the console is shown at all.
     */
    public boolean isCurrentWatchableDeviceHasStb()
    {
        return watchableDeviceService.getActiveWatchableDevice().getWatchableDeviceInfo().canTune();
    }
    
    @Override
    public void onCurrentlyPlayingItemChanged(PlaybackState newState)
    {
        // The state is stored before the check, so it stays current even when no listener would be
        // told.
        this.currentState = newState;
        if (isAttached() && watchOnTvStateListener != null){
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // currentState is read when the runnable runs, not when it was posted, so a
                    // newer state received in between decides the value.
                    watchOnTvStateListener.onTunedChannelAvailableStateChanged(currentState.getTunedChannel() != null);
                }
            });
        }
    }

    @Override
    public void onProgramTimeChange(PlaybackState newState)
    {
        this.currentState = newState;
    }

    @Override
    public void onInfoChanged(PlaybackState newState)
    {
        this.currentState = newState;
    }

    /**
     * isAwake is final so the anonymous runnable can capture it.
     */
    @Override
    public void onAwakeStateChanged(final boolean isAwake)
    {
        if (isAttached() && watchOnTvStateListener != null){
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    watchOnTvStateListener.onStbPowerStateChanged(isAwake);
                }
            });
        }
    }
    
    public void setWatchOnTvStateChangedListener(WatchOnTvStateListener watchOnTvStateListener)
    {
        this.watchOnTvStateListener = watchOnTvStateListener;
    }

    @Override
    public void onSuccess(int channelNumber)
    {
        if (isAttached() && watchOnTvStateListener != null) {
            // A power refresh is triggered only by a reported channel number of -1 together with a
            // cached state; any other number is ignored. The power state itself is read from the
            // service when the runnable runs.
            if (-1 == channelNumber && currentState != null){
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        watchOnTvStateListener.onStbPowerStateChanged(isStbOn());
                    }
                });
            }
            
        }
    }

    @Override
    public void onFailure(int tunedChannelNumber, int failedChannelNumber)
    {
    }

}
