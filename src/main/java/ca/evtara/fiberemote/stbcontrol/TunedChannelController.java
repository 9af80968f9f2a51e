/*
 * Connects a WatchOnService to listeners that care about the tuned channel. Tune requests pass
 * straight to the service. After attach subscribes this object, the service's success and failure
 * callbacks update the last known channel and are fanned out to the registered listeners. detach
 * drops all listeners and unsubscribes, so listeners must be registered again after a later
 * attach.
 */
package ca.evtara.fiberemote.stbcontrol;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.stb.TunedChannelUpdatedListener;
import ca.evtara.fiberemote.stb.WatchOnService;

import java.util.HashSet;
import java.util.Set;

public class TunedChannelController extends BaseControllerImpl implements TunedChannelUpdatedListener
{
    /**
     * A set, so registering the same listener twice notifies it once; the HashSet gives no order
     * of notification.
     */
    private Set<TunedChannelChangedListener> listeners = new HashSet<>();
    /**
     * Stays -1 until the first onSuccess, so listeners registered earlier are told -1.
     */
    private Integer tunedChannelNumber = -1;
    private final WatchOnService watchOnService;

    public TunedChannelController( final WatchOnService watchOnService )
    {
        this.watchOnService = watchOnService;
    }

    public void tuneChannel( int channelNumber )
    {
        watchOnService.tuneChannelNumber( channelNumber );
    }

    public void tuneRecording( final String recordingId )
    {
        watchOnService.tuneRecording( recordingId );
    }

    private void notifyListenersChannelTuned()
    {
        for ( TunedChannelChangedListener listener : listeners )
        {
            listener.onChannelTuned( tunedChannelNumber );
        }
    }

    private void notifyListenersTuningFailed()
    {
        for ( TunedChannelChangedListener listener : listeners )
        {
            listener.onTuneFailed( tunedChannelNumber );
        }
    }

    /**
     * Notifies every registered listener, not just the new one, with the current channel number.
     */
    public void registerForTunedChannelChangedNotification( TunedChannelChangedListener tunedChannelChangedListener )
    {
        listeners.add( tunedChannelChangedListener );
        notifyListenersChannelTuned();
    }

    @Override
    public void onSuccess( int channelNumber )
    {
        // A success for the channel already recorded triggers no notification.
        if ( tunedChannelNumber == null || !tunedChannelNumber.equals( channelNumber ) )
        {
            tunedChannelNumber = channelNumber;
            notifyListenersChannelTuned();
        }
    }

    @Override
    public void onFailure( int stillTunedChannelNumber, int requestedChannelNumber )
    {
        // Listeners get the requested channel number, the second argument; the first is the
        // channel still tuned.
        for ( TunedChannelChangedListener listener : listeners )
        {
            // tunedChannelNumber is left as is, so a later success for the still-tuned channel
            // stays silent.
            listener.onTuneFailed( requestedChannelNumber );
        }
    }

    @Override
    public void attach()
    {
        super.attach();
        watchOnService.subscribeTunedChannelUpdated( this );
    }

    @Override
    public void detach()
    {
        super.detach();
        // Listeners are cleared before unsubscribing, so callbacks arriving in between reach
        // nobody.
        listeners.clear();
        watchOnService.unSubscribeTunedChannelUpdated( this );
    }

    public interface TunedChannelChangedListener
    {
        void onChannelTuned( int channelNumber );

        void onTuneFailed( int requestedChannelNumber );
    }
}
