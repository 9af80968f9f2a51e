/*
 * Recordings variant of the dynamic-content controller; it only passes the PVR store to the base
 * class.
 */
package ca.evtara.fiberemote.recordings;

import ca.evtara.fiberemote.dynamiccontent.DynamicContentBaseController;
import ca.evtara.fiberemote.pvr.PvrStore;

public class RecordingsController extends DynamicContentBaseController {

	public RecordingsController(PvrStore pvrStore) {
		super(pvrStore);
	}

}
