/*
 * A "show more results" action cell with a flat grey background, an empty one-line details text
 * and an image made from the localized show-more label. It can always execute, and executing hands
 * the item itself to the navigation callback given at construction. text and
 * imageFlowObservableFactory are protected and not final, so subclasses can swap the text or the
 * image.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CellTextImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.NavigateToRouteExecuteCallback;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.ShowMoreActionItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseDynamicItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowObservableFactory;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowUtils;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

public class ShowMoreActionItemImpl extends BaseDynamicItem implements ShowMoreActionItem {

    /**
     * One observable per item, created once and returned on every background() call.
     */
    private final SCRATCHSingleValueObservable<ApplicationResource> background = new SCRATCHSingleValueObservable<ApplicationResource>(ApplicationResource.CELL_BACKGROUND_FLAT_GREY);
    protected SCRATCHObservable<CellText> text;
    private final NavigateToRouteExecuteCallback navigateToRouteCellExecuteCallback;
    protected ImageFlowObservableFactory imageFlowObservableFactory;

    public ShowMoreActionItemImpl(NavigateToRouteExecuteCallback navigateToRouteCellExecuteCallback) {
        // The text is empty; the visible label comes from the image flow below.
        CellText text = new CellTextImpl("", CellText.Style.DETAILS, 1);
        this.text = new SCRATCHSingleValueObservable<CellText>(text);
        this.navigateToRouteCellExecuteCallback = navigateToRouteCellExecuteCallback;
        // The factory ignores the requested size and builds a new image observable on each call.
        imageFlowObservableFactory = new ImageFlowObservableFactory() {
            @Override
            public SCRATCHObservable<ImageFlow> createForSize(int widthPixels, int heightPixels) {
                // The label is read through get() on each call, so every image uses the localized
                // string current at that moment.
                ImageFlowUtils.ImageFlowBuilder imageFlowBuilder = new ImageFlowUtils.ImageFlowBuilder().onSuccessContinueWith(ImageFlowUtils.fromTextWithBackground(CoreLocalizedStrings.APP_SHOW_MORE_RESULTS_LABEL.get(),
                                                                                                                        ApplicationResource.NONE));
                return new SCRATCHSingleValueObservable<ImageFlow>(imageFlowBuilder.build());
            }
        };
    }

    @Override
    public SCRATCHObservable<ApplicationResource> background() {
        return background;
    }

    @Override
    public SCRATCHObservable<ImageFlow> imageFlow(int widthPixels, int heightPixels) {
        return imageFlowObservableFactory.createForSize(widthPixels, heightPixels);
    }

    @Override
    public SCRATCHObservable<CellText> text() {
        return validateAttachedAndNotNull(text);
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        // A fresh observable on each call, always holding true.
        return new SCRATCHSingleValueObservable<Boolean>(true);
    }

    @Override
    public void execute() {
        // Passes this item, so the callback receives the cell that was activated.
        navigateToRouteCellExecuteCallback.onExecute(this);
    }
}
