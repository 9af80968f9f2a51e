/*
 * Wraps business panels into panel view data and inflates the panel body and header layouts for
 * them. wrapPanelViewDataFromBO picks a wrapper by runtime type. PanelType then maps a wrapper
 * back to one body layout and two header layouts by interface match. The inflate methods choose
 * among those ids from the form factor and, for horizontal flow panels, from the header style. All
 * members are static.
 */
package ca.evtara.fiberemote.dynamiccontent.factory;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.view.panel.PanelView;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.BannerPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.BannerPanelViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.HeaderPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.HorizontalFlowPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.HorizontalFlowPanelViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.PanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.SeriesPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.SingleRowPanelUIViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.SpacerPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.TextPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.TextPanelViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.VerticalFlowPanelViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.VodProviderBannerPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.VodProviderBannerPanelViewDataImpl;
import ca.evtara.fiberemote.ui.dynamic.BannerPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.SeriesSeasonEpisodesFlowPanel;
import ca.evtara.fiberemote.ui.dynamic.TextPanel;
import ca.evtara.fiberemote.ui.dynamic.VerticalFlowPanel;
import ca.evtara.fiberemote.ui.dynamic.VodProviderBannerPanel;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

import java.util.Collections;
import java.util.List;

public class DynamicContentPanelFactory {

    /**
     * Resolves the body layout for the panel and inflates it unattached; the layout root must be a
     * PanelView, or the cast throws ClassCastException.
     */
    public static PanelView inflatePanelView(Context context, PanelViewData panelViewData, ViewGroup parent) {
        PanelType panelType = PanelType.valueOf(panelViewData);

        int layoutResourceId = panelType.layoutResId;

        // A zero id means the view data matched no constant and resolved to UNKNOWN_PANEL; this
        // branch only logs, and the inflate call below runs in either case.
        if (layoutResourceId == 0) {
            Log.d(DynamicContentPanelFactory.class.getName(), "No ResID");
        }

        return (PanelView) LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
    }

    /**
     * Tablets take the grid header and other devices take the list header. For example, a
     * horizontal flow panel on a phone resolves to the horizontal list header. If its header style
     * is INLINE, the inline header replaces that choice on any device.
     */
    public static View inflatePanelHeader(Context context, PanelViewData panelViewData, ViewGroup parent) {
        PanelType panelType = PanelType.valueOf(panelViewData);

        int layoutResourceId;
        if (FibeLayoutUtil.isTablet(context)) {
            layoutResourceId = panelType.gridHeaderLayoutResId;
        } else {
            layoutResourceId = panelType.listHeaderLayoutResId;
        }
        // Only horizontal flow panels are checked for a header style; other types keep the id from
        // their PanelType entry, which for six of the eight types is already the inline header.
        if (panelViewData instanceof HorizontalFlowPanelViewData) {
            HorizontalFlowPanelViewData horizontalFlowPanelViewData = (HorizontalFlowPanelViewData) panelViewData;
            if (horizontalFlowPanelViewData.getHeaderStyle().equals(HorizontalFlowPanel.HeaderStyle.INLINE)) {
                layoutResourceId = R.layout.dynamic_content_panel_inline_header;
            }
        }

        return LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
    }

    /**
     * Returns a one-element list holding the wrapper for a recognized panel, with headerId passed
     * to the wrapper's constructor. Any other type is logged and yields null, so callers must
     * check for null before iterating. The lists come from Collections.singletonList and cannot be
     * modified.
     */
    public static List<? extends PanelViewData> wrapPanelViewDataFromBO(Panel panel, int headerId) {

        List<? extends PanelViewData> panelViewDataList;

        if (panel instanceof HorizontalFlowPanel) {
            HorizontalFlowPanelViewData panelViewData = new HorizontalFlowPanelViewDataImpl((HorizontalFlowPanel) panel, headerId);
            panelViewDataList = Collections.singletonList(panelViewData);
        } else if (panel instanceof VerticalFlowPanel) {
            VerticalFlowPanelViewDataImpl panelViewData = new VerticalFlowPanelViewDataImpl((VerticalFlowPanel) panel, headerId);
            panelViewDataList = Collections.singletonList(panelViewData);
        } else if (panel instanceof TextPanel) {
            TextPanelViewData panelViewData = new TextPanelViewDataImpl((TextPanel) panel, headerId);
            panelViewDataList = Collections.singletonList(panelViewData);
        } else if (panel instanceof VodProviderBannerPanel) {
            VodProviderBannerPanelViewData panelViewData = new VodProviderBannerPanelViewDataImpl((VodProviderBannerPanel) panel, headerId);
            panelViewDataList = Collections.singletonList(panelViewData);
        } else if (panel instanceof BannerPanel) {
            BannerPanelViewData panelViewData = new BannerPanelViewDataImpl((BannerPanel) panel, headerId);
            panelViewDataList = Collections.singletonList(panelViewData);
        } else if (panel instanceof SeriesSeasonEpisodesFlowPanel) {
            SeriesPanelViewData panelViewData = new SeriesPanelViewData((SeriesSeasonEpisodesFlowPanel) panel, headerId);
            panelViewDataList = Collections.singletonList(panelViewData);
        } else {
            Log.d(DynamicContentPanelFactory.class.getSimpleName(), "Unable to construct panel view data in factory, verify to implement it: " + panel.getClass().getName());
            panelViewDataList = null;
        }
        return panelViewDataList;
    }

    /**
     * Each constant lists the body layout, then the list header, then the grid header, then the
     * view-data interface used to recognize it.
     */
    public enum PanelType {

        HORIZONTAL_FLOW_PANEL(R.layout.dynamic_content_panel_flowable, R.layout.dynamic_content_panel_horizontal_list_header, R.layout.dynamic_content_panel_horizontal_grid_header, HorizontalFlowPanelViewData.class),
        TEXT_PANEL(R.layout.dynamic_content_panel_text, R.layout.dynamic_content_panel_inline_header, R.layout.dynamic_content_panel_inline_header, TextPanelViewData.class),
        VOD_PROVIDER_BANNER_PANEL(R.layout.dynamic_content_panel_vod_provider_banner, R.layout.dynamic_content_panel_inline_header, R.layout.dynamic_content_panel_inline_header, VodProviderBannerPanelViewData.class),
        BANNER_PANEL(R.layout.dynamic_content_panel_banner, R.layout.dynamic_content_panel_inline_header, R.layout.dynamic_content_panel_inline_header, BannerPanelViewData.class),
        SERIES_PANEL(R.layout.dynamic_content_panel_series_season_episodes_list, R.layout.dynamic_content_panel_inline_header, R.layout.dynamic_content_panel_inline_header, SeriesPanelViewData.class),
        /**
         * Single-row panels share both header layouts with horizontal flow panels but have their
         * own body layout.
         */
        SINGLE_ROW_PANEL(R.layout.dynamic_content_panel_single_row_panel, R.layout.dynamic_content_panel_horizontal_list_header, R.layout.dynamic_content_panel_horizontal_grid_header, SingleRowPanelUIViewData.class),
        HEADER_PANEL(R.layout.dynamic_content_panel_header, R.layout.dynamic_content_panel_inline_header, R.layout.dynamic_content_panel_inline_header, HeaderPanelViewData.class),
        FOOTER_PANEL(R.layout.dynamic_content_panel_footer, R.layout.dynamic_content_panel_inline_header, R.layout.dynamic_content_panel_inline_header, SpacerPanelViewData.class),
        /**
         * Fallback from valueOf with every layout id zero; its null class keeps the lookup loop
         * from ever matching it.
         */
        UNKNOWN_PANEL(0, 0, 0, null);

        public final int layoutResId;

        public final int listHeaderLayoutResId;

        public final int gridHeaderLayoutResId;

        public final Class associatedClass;

        private PanelType(int layoutResId, int listHeaderLayoutResId, int gridHeaderLayoutResId, Class associatedClass) {
            this.layoutResId = layoutResId;
            this.listHeaderLayoutResId = listHeaderLayoutResId;
            this.gridHeaderLayoutResId = gridHeaderLayoutResId;
            this.associatedClass = associatedClass;
        }

        /**
         * Returns the first constant in declaration order whose associated class is assignable
         * from the runtime class, so constant order decides the result for a wrapper that
         * implements several of these interfaces. With no match, it logs and returns
         * UNKNOWN_PANEL, never null.
         */
        public static PanelType valueOf(PanelViewData panelViewData) {
            for (PanelType panelType : values()) {
                if (panelType.associatedClass != null && panelType.associatedClass.isAssignableFrom(panelViewData.getClass())) {
                    return panelType;
                }
            }
            Log.d(DynamicContentPanelFactory.class.getSimpleName(), "Unable to get panel view type in factory, verify to implement it: " + panelViewData.getClass().getName());
            return UNKNOWN_PANEL;
        }
    }
}
