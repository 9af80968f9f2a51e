/*
 * Holds three observables fed by its setters, so a player can push duration, position and bitrate
 * to subscribers. Each setter emits only when the value differs from the last one sent. Duration
 * and position ignore negative values; bitrate accepts any value.
 */
package ca.evtara.fiberemote.core.watchon.device.impl;

import ca.evtara.fiberemote.core.watchon.device.PlaybackInfoProvider;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class PlaybackInfoProviderImpl implements PlaybackInfoProvider {

    private final SCRATCHObservableImpl<Integer> durationInSecondsObservable = new SCRATCHObservableImpl<Integer>(true);
    private final SCRATCHObservableImpl<Integer> positionInSecondsObservable = new SCRATCHObservableImpl<Integer>(true);
    private final SCRATCHObservableImpl<Integer> bitrateInKbpsObservable = new SCRATCHObservableImpl<Integer>(true);

    public PlaybackInfoProviderImpl() {
    }

    @Override
    public SCRATCHObservable<Integer> durationInSeconds() {
        return durationInSecondsObservable;
    }

    /**
     * Negative durations are dropped rather than published. Example: -1 leaves the last published
     * duration in place.
     */
    public void setDurationInSeconds(int durationInSeconds) {
        if (durationInSeconds >= 0) {
            durationInSecondsObservable.notifyEventIfChanged(durationInSeconds);
        }
    }

    @Override
    public SCRATCHObservable<Integer> positionInSeconds() {
        return positionInSecondsObservable;
    }

    /**
     * Same rule as duration: a negative position is ignored.
     */
    public void setPositionInSeconds(int positionInSeconds) {
        if (positionInSeconds >= 0) {
            positionInSecondsObservable.notifyEventIfChanged(positionInSeconds);
        }
    }

    @Override
    public SCRATCHObservable<Integer> bitrateInKbps() {
        return bitrateInKbpsObservable;
    }

    /**
     * Unlike the other two setters, no range check is applied, so negative bitrates are published.
     */
    public void setBitrateInKbps(int bitrateInKbps) {
        bitrateInKbpsObservable.notifyEventIfChanged(bitrateInKbps);
    }

}
