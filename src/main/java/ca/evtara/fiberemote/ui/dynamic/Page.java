/*
 * Serializable contract for a page that has a title, a refresh action and its filters.
 */
package ca.evtara.fiberemote.ui.dynamic;

import java.io.Serializable;

public interface Page extends Serializable
{
    String getTitle();

    void refresh();

    PageFilters getPageFilters();
}
