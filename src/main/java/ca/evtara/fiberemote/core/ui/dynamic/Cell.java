/*
 * Executable, attachable item with a target route, a title text, and an observable artwork info
 * for a requested width, height and rapportHauteur flag.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.attachable.Attachable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface Cell extends Executable, Attachable {

    String getTargetRoute();
    SCRATCHObservable<ArtworkInfo> artworkInfo(int width, int height, boolean rapportHauteur);
    CellText getTitleText();
}
