/*
 * Empty serializable interface; it declares no members of its own.
 */
package ca.evtara.fiberemote.core.watchon;

import java.io.Serializable;

public interface WatchOnControllerControls extends Serializable
{

}
