/*
 * Declares a serializable strategy for choosing one audio track from a list.
 */
package ca.evtara.fiberemote.core.watchon.device;

import java.io.Serializable;
import java.util.List;

public  interface AudioTrackSelector extends Serializable {

    String audioTrackToSelect(List<String> audioTracks);
}
