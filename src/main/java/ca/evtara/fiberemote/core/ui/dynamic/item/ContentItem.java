package ca.evtara.fiberemote.core.ui.dynamic.item;

import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

/**
 * Content cell exposing info lines, a marker, recording state, progress, a channel logo and
 * artwork, each as an observable. Progress and the channel logo come wrapped in
 * VisibilityDecorator, so their visibility arrives together with the data.
 */
public interface ContentItem extends DynamicItem
{
    /**
     * Lines of info to display about the content
     *
     * @return an observable of list of text to be displayed
     */
    SCRATCHObservable<List<CellText>> lines();

    /**
     * Marker to display on the cell
     *
     * @return an observable containing info of the marker
     */
    SCRATCHObservable<CellMarker> marker();

    /**
     * Marker of the recording state of the cell
     *
     * @return an observable containing the RecordingStateMarker to display
     */
    SCRATCHObservable<RecordingStateMarker> recordingStateMarker();

    /**
     * Progress of the content
     *
     * @return an observable of a VisibilityDecorator of ProgressInfo to display
     */
    SCRATCHObservable<VisibilityDecorator<ProgressInfo>> progress();

    /**
     * Channel logo image flow of the cell with preferred width and height
     *
     * @param preferredImageWidth  preferred image width
     * @param preferredImageHeight preferred image height
     * @return an observable of a VisibilityDecorator of ImageFlow of the channel logo to display
     */
    SCRATCHObservable<VisibilityDecorator<ImageFlow>> channelLogoImageFlow(int preferredImageWidth, int preferredImageHeight);

    /**
     * The recommended image flow
     *
     * @param preferredImageWidth  the preferred image width
     * @param preferredImageHeight the preferred image height
     * @return the recommended image flow
     */
    SCRATCHObservable<ImageFlow> imageFlow(int preferredImageWidth, int preferredImageHeight);
}
