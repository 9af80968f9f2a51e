/*
 * Converts a channel state observable into a can-play flag taken from the channel's isPlayable
 * value.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHMappedStateDataObservable;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

/**
 * Map an Observable&lt;StateData&lt;Epgchannel&gt;&gt; into an Observable&lt;StateData&lt;Boolean&gt;&gt;.
 *
 */
public class EpgChannelCanPlayObservable extends SCRATCHMappedStateDataObservable<EpgChannel, Boolean>
{


    /**
     * Constructor.
     *
     * @param epgChannelStateData the observable to translate
     */
    public EpgChannelCanPlayObservable(SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> epgChannelStateData)
    {
        super(epgChannelStateData);
    }

    @Override
    public SCRATCHObservableStateData<Boolean> applyForSuccess(EpgChannel createdData)
    {
        // A successfully loaded channel becomes a successful Boolean state.
        return SCRATCHObservableStateData.createSuccess(createdData.isPlayable());
    }
}
