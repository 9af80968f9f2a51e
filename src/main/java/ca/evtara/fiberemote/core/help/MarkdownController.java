/*
 * Contract for controllers that expose fetched markdown text as an observable string stream.
 */
package ca.evtara.fiberemote.core.help;

import ca.evtara.fiberemote.core.BaseController;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

public interface MarkdownController extends BaseController, Serializable {
    SCRATCHObservable<String> markdown();
}
