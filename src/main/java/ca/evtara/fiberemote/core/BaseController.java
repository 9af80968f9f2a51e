/*
 * Contract for an attachable controller that exposes a title plus observables for whether an
 * activity indicator should show and which page placeholder to display.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface BaseController extends Attachable {

    public String getTitle();

    public SCRATCHObservable<Boolean> shouldShowActivityIndicator();

    public SCRATCHObservable<PagePlaceholder> pagePlaceholder();

}
