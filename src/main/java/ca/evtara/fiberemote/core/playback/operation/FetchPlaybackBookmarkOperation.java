/*
 * Declares a SCRATCH operation whose result is an Integer bookmark value.
 */
package ca.evtara.fiberemote.core.playback.operation;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface FetchPlaybackBookmarkOperation extends SCRATCHOperation<Integer> {
}
