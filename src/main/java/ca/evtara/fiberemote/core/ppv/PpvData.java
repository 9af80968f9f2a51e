/*
 * A serializable PPV record: an event key, a price as an int count of cents, and a purchase window
 * whose start and end may each be null.
 */
package ca.evtara.fiberemote.core.ppv;

import java.io.Serializable;
import java.util.Date;

public interface PpvData extends Serializable
{

	PpvData NULL_PPV_DATA = null;

	PpvEventKey eventKey();

	int       priceInCents();
	/** can be null */
	Date      purchaseWindowStartTime();
	/** can be null */
	Date      purchaseWindowEndTime();

}
