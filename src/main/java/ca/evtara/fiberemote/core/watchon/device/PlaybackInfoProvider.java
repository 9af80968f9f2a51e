/*
 * Publishes playback duration and position in seconds, and bitrate in kbps, as observables.
 */
package ca.evtara.fiberemote.core.watchon.device;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface PlaybackInfoProvider {

    SCRATCHObservable<Integer> durationInSeconds();

    SCRATCHObservable<Integer> positionInSeconds();

    SCRATCHObservable<Integer> bitrateInKbps();
}
