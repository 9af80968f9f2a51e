/*
 * Builds a content item for one person search result. Its only text line is the person's name in
 * title style, and its images come from the person's artworks. The marker, recording state,
 * progress and channel logo are all set to their none or gone values. validateMandatoryFields runs
 * last, once every field is assigned.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.search.resultitem.PersonSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.GoneChannelLogoImageFlow;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.Collections;

public class PersonSearchResultItemContentItem extends BaseContentItem {

    public PersonSearchResultItemContentItem(PersonSearchResultItem personSearchResultItem, Executable.Callback cellExecuteCallback) {
        // The callback is passed through Validate.notNull before it is stored;
        // personSearchResultItem is read directly in the lines below.
        this.cellExecuteCallback = Validate.notNull(cellExecuteCallback);

        CellText celltext = new CellTextImpl(personSearchResultItem.getName(), CellText.Style.TITLE, 3);
        // Collections.singletonList gives a fixed one-element list, so this item always shows
        // exactly the name line.
        this.lines = new SCRATCHObservableImpl<java.util.List<CellText>>(true, Collections.singletonList(celltext));

        this.marker = CELL_MARKER_NONE;
        this.recordingStateMarker = RECORDING_STATE_MARKER_NONE;
        this.progress = PROGRESS_GONE;
        this.imageFlowObservableFactory = new PersonArtworksImageFlowObservable.Factory(personSearchResultItem.getArtworks());
        this.channelLogoImageFlowObservableFactory =  GoneChannelLogoImageFlow.sharedInstance;
        // Keep this as the final step: it inspects the fields assigned above.
        validateMandatoryFields();
    }
}
