/*
 * Error value passed to search error callbacks, built from a list of EPG error entities.
 */
package ca.evtara.fiberemote.search;

import java.util.List;

public class SearchError
{
    public SearchError(List<ca.evtara.fiberemote.core.epg.entity.Error> errors)
    {
    }
}
