/*
 * Connects a playback service and a network-state service to one UI listener for the watch-on-TV
 * screen. attach subscribes the controller to playback state, tuned-channel and network events,
 * and detach removes each of those subscriptions. Each of the three playback callbacks stores the
 * new PlaybackState through updateState and then posts a runnable to the UI thread. That runnable
 * notifies the listener only if the controller is still attached when it runs. The query methods
 * read the cached state, while the command methods forward straight to WatchOnService.
 */
package ca.evtara.fiberemote.watch.controller;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.stb.TunedChannelUpdatedListener;
import ca.evtara.fiberemote.stb.WatchOnService;
import ca.evtara.fiberemote.stb.state.EmptyPlaybackStateImpl;
import ca.evtara.fiberemote.stb.state.PlaybackState;
import ca.evtara.fiberemote.watch.viewdata.ProgramStateViewData;
import ca.evtara.fiberemote.watch.viewdata.ProgramStateViewDataImpl;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;

public class WatchOnTvController extends BaseControllerImpl implements NetworkStateService.NetworkStateChangeListener, TunedChannelUpdatedListener,
        WatchOnService.StateChangedListener
{

    private final WatchOnService watchOnService;
    /**
     * Holds the latest state pushed by the service or produced by prepareStateTransition. It is
     * null until one of those happens, which is why every reader below checks for null.
     */
    private PlaybackState currentState;
    private final NetworkStateService networkStateService;
    /**
     * Rebuilt from currentState on every update so it never lags behind it. It stays null until
     * the first update, so getProgramStateViewData can return null.
     */
    private ProgramStateViewData programStateViewData;

    /**
     * The first three callbacks are posted to the UI thread. onNetworkStateChanged is called
     * directly, on whichever thread delivered the network change.
     */
    public interface WatchOnTvStateListener
    {

        public void onInfoChanged();

        public void onProgramTimeChanged();

        public void onStateChanged();

        public void onNetworkStateChanged(NetworkState networkState);
    }

    private WatchOnTvStateListener watchOnTvStateListener;

    /**
     * These runnables are reused for every post. Each one rechecks isAttached and the listener
     * when it runs, because the controller may have been detached or the listener cleared after
     * the post was made.
     */
    private final Runnable infoChangedRunnable = new Runnable() {
        @Override
        public void run()
        {
            if (isAttached() && watchOnTvStateListener != null)
            {
                watchOnTvStateListener.onInfoChanged();
            }
        }
    };

    private final Runnable programTimeChangedRunnable = new Runnable() {
        @Override
        public void run()
        {
            if (isAttached() && watchOnTvStateListener != null)
            {
                watchOnTvStateListener.onProgramTimeChanged();
            }
        }
    };

    private final Runnable playingItemChangedRunnable = new Runnable() {
        @Override
        public void run()
        {
            if (isAttached() && watchOnTvStateListener != null)
            {
                watchOnTvStateListener.onStateChanged();
            }
        }
    };

    public WatchOnTvController(WatchOnService watchOnService, NetworkStateService networkConnectivityService)
    {
        this.watchOnService = watchOnService;
        this.networkStateService = networkConnectivityService;
    }

    @Override
    public void attach()
    {
        super.attach();
        // The controller is the registered listener for all three subscriptions, and detach undoes
        // exactly these three.
        watchOnService.registerStateChangedListener(this);
        watchOnService.subscribeTunedChannelUpdated(this);
        networkStateService.subscribeForNetWorkStateChange(this);
    }

    @Override
    public void detach()
    {
        super.detach();
        watchOnService.unregisterStateChangedListener(this);
        watchOnService.unSubscribeTunedChannelUpdated(this);
        networkStateService.unsubscribeFromNetworkStateChange(this);
    }

    /**
     * Asks the service which state the given transition would lead to and caches it at once, so
     * the getters report the proposed state before the service confirms it. No listener is
     * notified here.
     */
    public void prepareStateTransition(PlaybackState.PlaybackStateTransition playbackState)
    {
        PlaybackState proposedTransitionState = watchOnService.preparePlaybackStateTransition(playbackState);
        updateState(proposedTransitionState);
    }

    public void setWatchOnTvStateListener(WatchOnTvStateListener watchOnTvStateListener)
    {
        // The posted runnable still checks isAttached, so a listener set before attach hears
        // nothing until a later change arrives.
        this.watchOnTvStateListener = watchOnTvStateListener;

        // Let the new listener know about the current state right away
        ThreadUtil.runOnUiThread(playingItemChangedRunnable);
    }

    public void playPause()
    {
        watchOnService.executePlayPause();
    }

    public void stop()
    {
        watchOnService.executeStop();
    }

    public void rewind()
    {
        watchOnService.executeSeekBack();
    }

    public void forward()
    {
        watchOnService.executeSeekForward();
    }

    public void skipBack()
    {
        watchOnService.executeSkipBack();
    }

    public void skipForward()
    {
        watchOnService.executeSkipForward();
    }

    public void channelUp()
    {
        watchOnService.executeChannelUp();
    }

    public void channelDown()
    {
        watchOnService.executeChannelDown();
    }

    public void lastChannel()
    {
        watchOnService.executeLastChannel();
    }

    public void replay()
    {
        watchOnService.executeReplay();
    }

    public void restart()
    {
        watchOnService.executeRestart();
    }

    /**
     * A null state counts as paused, and so does a seek speed of 0. isPlaying needs a speed of
     * exactly 1, so a state seeking at 2 is neither paused nor playing.
     */
    public boolean isOnPause()
    {
        return currentState == null || (currentState.currentSeekSpeed() == 0);
    }

    /**
     * Also returns true while currentState is null, because instanceof is false for null.
     */
    public boolean currentPlaybackHasAPlayableCard()
    {
        return !(currentState instanceof EmptyPlaybackStateImpl);
    }

    public boolean isPlaying()
    {
        return currentState != null && currentState.currentSeekSpeed() == 1f;
    }

    public EpgChannel getTunedChannel()
    {
        return currentState != null ? currentState.getTunedChannel() : null;
    }

    @Override
    public void onCurrentlyPlayingItemChanged(PlaybackState newState)
    {
        // The state is updated before the post, so the listener reads the new values when the
        // runnable runs.
        updateState(newState);
        ThreadUtil.runOnUiThread(playingItemChangedRunnable);
    }

    @Override
    public void onProgramTimeChange(PlaybackState newState)
    {
        updateState(newState);
        ThreadUtil.runOnUiThread(programTimeChangedRunnable);
    }

    @Override
    public void onInfoChanged(PlaybackState newState)
    {
        updateState(newState);
        ThreadUtil.runOnUiThread(infoChangedRunnable);
    }

    /**
     * Both fields are replaced together, so the view data always wraps the same state the getters
     * read.
     */
    private void updateState(PlaybackState newState)
    {
        currentState = newState;
        programStateViewData = new ProgramStateViewDataImpl(currentState);
    }

    @Override
    public void onAwakeStateChanged(boolean isAwake)
    {
        // Nothing to do here
    }

    @Override
    public void onSuccess(int channelNumber)
    {
        // Nothing to do here
    }

    @Override
    public void onFailure(int tunedChannelNumber, int failedChannelNumber)
    {
        // Nothing to do here
    }

    public ProgramStateViewData getProgramStateViewData()
    {
        return programStateViewData;
    }

    /**
     * Returns null when there is no state or the state has no target route. Otherwise it builds a
     * new Route from the route string on each call.
     */
    public Route getRouteForCurrentPlaybackState()
    {
        Route route = null;

        if (currentState != null)
        {
            String targetRoute = currentState.getTargetRoute();
            if (targetRoute != null)
            {
                route = new Route(targetRoute);
            }
        }

        return route;
    }

    /**
     * Unlike the state getters, this method and isPlayableOnDevice ask the service live instead of
     * reading the cached state.
     */
    public boolean isStbOn()
    {
        return watchOnService.isStbOn();
    }

    public boolean isReplayable()
    {
        return currentState != null && currentState.isReplayable();
    }

    public boolean isRestartable()
    {
        return currentState != null && currentState.isRestartable();
    }

    public EpgScheduleItem getCurrentScheduleItem()
    {
        return currentState != null ? currentState.getCurrentlyPlayingScheduleItem() : null;
    }

    public boolean isCurrentShowLive()
    {
        return currentState != null && currentState.isLive();
    }

    public boolean isPlayableOnDevice()
    {
        return watchOnService.isCurrentlyPlayableOnDevice();
    }

    public boolean isPlayable()
    {
        return currentState != null && currentState.isPlayable();
    }

    public boolean isCompleted()
    {
        return currentState != null && currentState.isCompleted();
    }

    @Override
    public void onNetworkStateChange(NetworkState newNetworkState, NetworkState previousNetworkState)
    {
        // Unlike the playback notifications, this call is not gated by isAttached and is not
        // posted to the UI thread.
        if (watchOnTvStateListener != null)
        {
            watchOnTvStateListener.onNetworkStateChanged(newNetworkState);
        }
    }

    public NetworkState getCurrentNetworkState()
    {
        return networkStateService.getCurrentNetworkState();
    }
}
