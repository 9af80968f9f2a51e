/*
 * Shared error constants, grouped by code range: 9000s for operation and response handling, 10000s
 * for bootstrap, 11000s for watchlist, and 12000s for recordings. Most are Error instances with an
 * empty third argument, and the watchlist one is a SCRATCHError.
 */
package ca.evtara.fiberemote.core;

import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

public class FonseErrors
{
    public static final Error CANCELLED_OPERATION = new Error(9001, "Operation cancelled", "");
    public static final Error RESPONSE_CONTENT_TYPE_NOT_JSON = new Error(9002, "Content-Type received from server is not JSON", "");

    public static final Error BOOTSTRAP_EMPTY_CONFIG = new Error(10001, "Empty configuration", "");

    public static final SCRATCHOperationError WATCHLIST_UNAUTHORIZED_ACTION = new SCRATCHError(11001, "Unauthorized access");

    public static final Error RECORDINGS_UNEXPECTED_RESPONSE_FROM_SERVER = new Error(12001, "Unexpected response from server", "");
}
