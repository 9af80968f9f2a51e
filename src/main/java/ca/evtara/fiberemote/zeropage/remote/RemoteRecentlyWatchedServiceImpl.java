/*
 * Implements the recently-watched service interface for the zero-page process. Only two things
 * work here: observing recent channels through a delegate, and receiving recently-watched JSON
 * from the remote side. Every other interface method throws UnsupportedOperationException. The
 * callback built by getZeroPageCallback runs when the other process sends a JSON string. It passes
 * the string to the delegate's serialization key when a delegate is set, and otherwise keeps it in
 * recentlyWatchJson.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.os.RemoteException;

import ca.evtara.fiberemote.core.MutableStringAdapterFromTvAccountApplicationPreferences;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.vod.VodAsset;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.List;

public class RemoteRecentlyWatchedServiceImpl implements RecentlyWatchedService
{
    /**
     * Backing service that supplies the recent-channels observable and the serialization key;
     * whether it is null decides where incoming JSON goes.
     */
    private RecentlyWatchedService delegate;
    /**
     * Most recent JSON received while delegate was null; each such call overwrites it, so only the
     * last value is kept.
     */
    private String recentlyWatchJson;

    @Override
    public void addPlayable(Playable playable)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopPlayable(Playable playable)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public ScheduledTask getContinueEnjoyingRefreshTask()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public Playable getLastWatchedChannelPlayable()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void invalidateContinueEnjoyingAssets()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void invalidateRecentChannels()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<EpgChannel> getRecentChannelsListCopy()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<List<EpgChannel>>> recentChannels()
    {
        // Hands back the delegate's observable as is, with no copy or filtering.
        return delegate.recentChannels();
    }

    @Override
    public SCRATCHObservable<String> rawplayables()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<List<VodAsset>>> continueEnjoyingAssets()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public MutableStringAdapterFromTvAccountApplicationPreferences getRecentlyWatchedSerializationKey()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Each call builds a new Binder stub. The stub reads delegate when a transaction arrives, not
     * when the stub is created.
     */
    public ZeroPageRecentlyWatchedChangedCallback getZeroPageCallback()
    {
        return new ZeroPageRecentlyWatchedChangedCallback.Stub()
        {
            @Override
            public void onRecentlyWatchedChanged(String recentlyWatchJson) throws RemoteException
            {
                // Checked on every incoming call, so once a delegate is present later updates go
                // to it directly, while any earlier value stays in the field.
                if (delegate != null)
                {
                    delegate.getRecentlyWatchedSerializationKey().setValue(recentlyWatchJson);
                }
                else
                {
                    // Qualified with the outer class because the parameter shadows the field of
                    // the same name.
                    RemoteRecentlyWatchedServiceImpl.this.recentlyWatchJson = recentlyWatchJson;
                }
            }
        };
    }

    @Override
    public void prepareForSessionConfigurationChange()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration)
    {
        throw new UnsupportedOperationException();
    }
}
