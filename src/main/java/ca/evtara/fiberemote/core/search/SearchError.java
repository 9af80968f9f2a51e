/*
 * Holds the errors from a failed search; a null list is replaced by an empty one, so errors is
 * never null.
 */
package ca.evtara.fiberemote.core.search;

import ca.evtara.fiberemote.core.Error;

import java.util.Collections;
import java.util.List;

public class SearchError {

    public final List<Error> errors;

    public SearchError(List<Error> errors) {
        if (errors == null) {
            errors = Collections.emptyList();
        }
        this.errors = errors;
    }
}
