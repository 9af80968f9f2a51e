/*
 * Panel whose cells arrive as pagers through an observable, alongside an item type and the info
 * used when it is empty. ItemType is the enum that itemType returns. The other two nested enums
 * are marked deprecated.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface FlowPanel extends Panel {

    FlowPanelEmptyInfo getEmptyInfo();

    ItemType itemType();

    SCRATCHObservable<Pager<Cell>> onCellsPagerUpdated();

    enum ItemType {
        CONTENT_ITEM_SDTV,
        CONTENT_ITEM_POSTER,
        CONTENT_ITEM_PERSON,
        BANNER_ITEM,
        REVIEW_ITEM,
        ACTION_ITEM
    }

    @Deprecated
    enum CellLayoutHint {
        NONE,
        STANDARD,
        POSTER,
        PROVIDER,
        GENRE,
        BUTTON,
        CHANNEL,
        CELEBRITY,
        REVIEW
    }

    @Deprecated
    enum ItemsSize {
        SMALL,
        MEDIUM,
        LARGE
    }
}
