/*
 * Decides whether a location timestamp is too old to keep.
 */
package ca.evtara.fiberemote.core.authentication.location;

import java.util.Date;

public interface IsLocationTimestampExpiredPredicate
{
    boolean evaluate(Date timestamp);
}
