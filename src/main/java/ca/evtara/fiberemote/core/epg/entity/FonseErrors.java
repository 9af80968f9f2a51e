package ca.evtara.fiberemote.core.epg.entity;

import java.util.Collections;
import java.util.List;

/**
 * Shared error constants. Each is one instance reused by every caller, so setCode on one changes
 * it for all. RECORDINGS_UNEXPECTED_RESPONSE_FROM_SERVER is not final and can be reassigned.
 */
public class FonseErrors
{
    //not thread safe, used only internally just to avoid creating operation fail errors from inside the Operations
    public static final Error CANCELLED_OPERATION = new Error(9001, "Operation cancelled", "");

    //not thread safe, used only internally just to avoid creating operation fail errors from inside the Operations
    public static final FonseError BOOTSTRAP_EMPTY_CONFIG = new FonseError(10001, "Empty configuration", "");


    //not thread safe, used only internally just to avoid creating operation fail errors from inside the Operations
    public static final FonseError WATCHLIST_UNAUTHORIZED_ACTION = new FonseError(11001, "Unauthorized access", "");

    //not thread safe, used only internally just to avoid creating operation fail errors from inside the Operations
    public static FonseError RECORDINGS_UNEXPECTED_RESPONSE_FROM_SERVER = new FonseError(12001, "Unexpected response from server.", "");

    public static class FonseError extends Error
    {

        public FonseError(int code, String message, String body)
        {
            super(code, message, body);
        }

        public List<Error> asList()
        {
            // The list is immutable and holds this same instance; callers cannot add to it.
            return Collections.<Error>singletonList(this);
        }
    }
}
