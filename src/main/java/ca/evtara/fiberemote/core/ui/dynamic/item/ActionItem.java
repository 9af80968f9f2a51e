package ca.evtara.fiberemote.core.ui.dynamic.item;

import ca.evtara.fiberemote.core.ui.dynamic.CellText;

import com.dralanor.scratch.core.event.SCRATCHObservable;

/**
 * Cell that triggers an action. Its text, background and artwork are observables rather than fixed
 * values, so they can change after the cell is built.
 */
public interface ActionItem extends DynamicItem
{
    /**
     * Text to display in the cell
     */
    SCRATCHObservable<CellText> text();

    /**
     * Background resource of the cell
     */
    SCRATCHObservable<ApplicationResource> background();

    /**
     * Image flow of the artwork of the cell with preferred width and height
     *
     * @param preferredImageWidth  preferred image width
     * @param preferredImageHeight preferred image height
     */
    SCRATCHObservable<ImageFlow> imageFlow(int preferredImageWidth, int preferredImageHeight);

}
