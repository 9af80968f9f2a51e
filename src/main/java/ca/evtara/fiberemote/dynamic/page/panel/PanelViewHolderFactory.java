/*
 * Maps each panel to a RecyclerView view type, and each view type back to a new holder, so that
 * PanelsAdapter can ask for a type per position and then a holder per type. The two methods must
 * agree: every value that getViewType returns needs a case in getViewHolder, or holder creation
 * throws. Flow panels are split further by item type and, on tablets, by header style. Unknown
 * panel classes and unknown view types both fail with a RuntimeException instead of falling back
 * to a default.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.view.ViewGroup;

import ca.evtara.fiberemote.core.ui.dynamic.BannerPanel;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.SeriesSeasonEpisodesFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.TextPanel;
import ca.evtara.fiberemote.core.ui.dynamic.VodProviderBannerPanel;
import ca.evtara.fiberemote.dynamic.page.panel.model.LoadingRowPanel;
import ca.evtara.fiberemote.dynamic.page.panel.model.SingleRowPanel;

public class PanelViewHolderFactory {

    /**
     * Only consulted for default flow panels that use an inline header.
     */
    private final boolean isTablet;

    public PanelViewHolderFactory(boolean isTablet) {
        this.isTablet = isTablet;
    }

    public int getViewType(Panel panel) {
        int viewType;
        // The checks run in order and the first match wins, so a panel that is both a
        // VodProviderBannerPanel and a BannerPanel gets the provider banner type.
        if (panel instanceof HorizontalFlowPanel) {

            HorizontalFlowPanel flowPanel = (HorizontalFlowPanel) panel;
            switch (flowPanel.itemType()) {
                case CONTENT_ITEM_POSTER:
                    viewType = 2131624971;
                    break;
                case CONTENT_ITEM_PERSON:
                    viewType = 2131624970;
                    break;
                case ACTION_ITEM:
                    viewType = 2131624969;
                    break;
                default:
                    // The inline header layout is used only when both conditions hold; for
                    // example, an inline header on a phone falls back to the plain flow type.
                    boolean isInlineHeaderLayout = flowPanel.getHeaderStyle() == HorizontalFlowPanel.HeaderStyle.INLINE && isTablet;
                    viewType = isInlineHeaderLayout ? 2131624973 : 2131624968;
                    break;
            }
        } else if (panel instanceof SingleRowPanel) {
            viewType = 2131624985;
        } else if (panel instanceof TextPanel) {
            viewType = 2131624986;
        } else if (panel instanceof VodProviderBannerPanel) {
            viewType = 2131624988;
        } else if (panel instanceof BannerPanel) {
            viewType = 2131624960;
        } else if (panel instanceof SeriesSeasonEpisodesFlowPanel) {
            viewType = 2131624983;
        } else if (panel instanceof LoadingRowPanel) {
            viewType = 2131624975;
        } else {
            // Reached for any panel class not listed above. A null panel matches none of the
            // checks and fails here with a NullPointerException on getClass.
            throw new RuntimeException("No view type associated for instance " + panel.getClass().getSimpleName());
        }
        return viewType;
    }

    public PanelViewHolder getViewHolder(ViewGroup parent, int viewType) {
        PanelViewHolder holder;
        switch (viewType) {
            // The default flow type and the person-item type share the plain flow holder. They
            // stay separate view types, so the RecyclerView keeps separate recycled pools for
            // them.
            case 2131624968:
            case 2131624970:
                holder = HorizontalFlowPanelViewHolder.newInstance(parent);
                break;
            case 2131624971:
                holder = PosterHorizontalFlowPanelViewHolder.newInstance(parent);
                break;
            case 2131624969:
                holder = ActionItemsHorizontalFlowPanelViewHolder.newInstance(parent);
                break;
            case 2131624973:
                holder = HorizontalFlowPanelWithInlineHeaderViewHolder.newInstance(parent);
                break;
            case 2131624985:
                holder = SingleRowPanelViewHolder.newInstance(parent);
                break;
            case 2131624983:
                holder = SeriesSeasonEpisodesFlowPanelViewHolder.newInstance(parent);
                break;
            case 2131624986:
                holder = TextPanelViewHolder.newInstance(parent);
                break;
            case 2131624988:
                holder = VodProviderBannerPanelViewHolder.newInstance(parent);
                break;
            case 2131624960:
                holder = BannerPanelViewHolder.newInstance(parent);
                break;
            case 2131624975:
                holder = LoadingRowPanelViewHolder.newInstance(parent);
                break;
            default:
                throw new RuntimeException("No ViewHolder associated for viewType " + viewType);
        }
        return holder;
    }
}
