/*
 * Maps each dynamic item to an integer view type and turns that type back into a view holder, as a
 * RecyclerView adapter does in two separate steps. getViewType is called per item, and the type it
 * returns is later handed to getViewHolder or getListViewHolder, so each constant must appear
 * identically in both places. getListViewHolder differs only for content and banner items, which
 * it builds in their list form, and sends every other type to getViewHolder.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.view.ViewGroup;

import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.ActionItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.BannerItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.DynamicItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ReviewItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ShowMoreActionItem;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.model.LoadingDynamicItem;

/**
 * Factory to access the different constructor and view type of content item
 */
public class DynamicItemViewHolderFactory {

    /**
     * Tests run in order and the first match wins, so ShowMoreActionItem is checked before
     * ActionItem: an item that is both gets the show-more type. A null item matches no test and
     * fails with a NullPointerException at getClass in the else branch.
     */
    public static int getViewType(DynamicItem dynamicItem) {
        int viewType;
        if (dynamicItem instanceof ContentItem) {
            viewType = 2131624963;
        } else if (dynamicItem instanceof LoadingDynamicItem) {
            viewType = 2131624974;
        } else if (dynamicItem instanceof ReviewItem) {
            viewType = 2131624977;
        } else if (dynamicItem instanceof BannerItem) {
            viewType = 2131624959;
        } else if (dynamicItem instanceof ShowMoreActionItem) {
            viewType = 2131624984;
        } else if (dynamicItem instanceof ActionItem) {
            viewType = 2131624955;
        } else if (dynamicItem instanceof HeaderItem) {
            viewType = 2131624967;
        } else {
            throw new RuntimeException("No view type associated for instance " + dynamicItem.getClass().getSimpleName());
        }
        return viewType;
    }

    public static DynamicItemViewHolder getViewHolder(ViewGroup viewGroup, int viewType, FlowPanel owner) {
        DynamicItemViewHolder viewHolder;
        // Example: a LoadingDynamicItem gets 2131624974 from getViewType, which lands here on
        // LoadingDynamicItemViewHolder, the only case built without the owner.
        switch (viewType) {
        case 2131624963:
            viewHolder = ContentItemViewHolder.newInstance(viewGroup, owner, false);
            break;
        case 2131624959:
            viewHolder = BannerItemViewHolder.newInstance(viewGroup, owner);
            break;
        case 2131624974:
            viewHolder = LoadingDynamicItemViewHolder.newInstance(viewGroup);
            break;
        case 2131624977:
            viewHolder = ReviewItemViewHolder.newInstance(viewGroup, owner);
            break;
        case 2131624984:
            viewHolder = ShowMoreActionItemViewHolder.newInstance(viewGroup, owner);
            break;
        case 2131624955:
            viewHolder = ActionItemViewHolder.newInstance(viewGroup, owner);
            break;
        case 2131624967:
            viewHolder = HeaderItemViewHolder.newInstance(viewGroup, owner);
            break;
        default:
            // Reached by any type that getViewType does not produce, so adding an item kind means
            // adding a case both here and in getViewType.
            throw new RuntimeException("No ViewHolder associated for view type " + viewType);
        }
        return viewHolder;
    }

    public static DynamicItemViewHolder getListViewHolder(ViewGroup viewGroup, int viewType, FlowPanel owner) {
        DynamicItemViewHolder viewHolder;
        // Only these two cases pass true to select the list form; every other type, unknown ones
        // included, goes through getViewHolder and can throw there.
        switch (viewType) {
        case 2131624963:
            viewHolder = ContentItemViewHolder.newInstance(viewGroup, owner, true);
            break;
        case 2131624959:
            viewHolder = BannerItemViewHolder.newInstance(viewGroup, owner, true);
            break;
        default:
            viewHolder = getViewHolder(viewGroup, viewType, owner);
            break;
        }
        return viewHolder;
    }

}
