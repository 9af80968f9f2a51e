/*
 * Search result view data for a person, exposing the person object and two display lines.
 */
package ca.evtara.fiberemote.search.viewdata;

import java.io.Serializable;

public interface PeopleViewData extends SearchResultViewData {
    Serializable getPerson();

    String getFullName();

    String getSecondaryDisplayLine();
}
