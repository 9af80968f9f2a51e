package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.attachable.Attachable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

/**
 * Contains a page of data.
 */
public interface Page extends Attachable, Serializable {

    /**
     * Page title
     * @return Page title
     */
    String getTitle();

    /**
     * <strong>Optional</strong> - The page could be refreshable or not.
     * This call will have no effect if the page was not refreshable in the first place.
     */
    void refresh();
    /**
     * Unlike refresh and the visibility members, this is not marked optional. PageFilters is
     * Serializable, matching the page.
     */
    PageFilters getPageFilters();

    /**
     * <strong>Optional</strong> - The page could be used to receive notifications of page being visible/hidden
     *
     * @param pageVisible boolean flag indicating whether the page is visible or not
     */
    void setVisibility(boolean pageVisible);

    /**
     * <strong>Optional</strong> - The page visibility making it possible to subscribe to the event or get the latest value.
     */
    SCRATCHObservable<Boolean> visibility();
}
