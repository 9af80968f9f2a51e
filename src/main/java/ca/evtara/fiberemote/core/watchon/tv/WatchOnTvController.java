/*
 * Contract for a TV remote controller: it publishes remote-control state, replay options and cards
 * to display through observables, and offers one command per remote button.
 */
package ca.evtara.fiberemote.core.watchon.tv;

import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.watchon.WatchOnController;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface WatchOnTvController extends WatchOnController
{
    /**
     * Tells whether the current item can be replayed, restarted, or neither.
     */
    enum ReplayabilityInformation
    {
        NONE,
        RESTART,
        REPLAY
    }

    SCRATCHObservable<RemoteControlInformation> remoteControlInformation();

    SCRATCHObservable<ReplayabilityInformation> replayabilityInformation();

    SCRATCHObservable<Card> displayCard();

    void playPause();

    void stop();

    void rewind();

    void forward();

    void skipBack();

    void skipForward();

    void channelUp();

    void channelDown();

    void lastChannel();

    void replay();

    void restart();

    void record();
}
