/*
 * Displays a panel of content cells as a horizontally scrolling list, with a background bitmap, a
 * header style and a height all chosen from the panel's view data. doConfigure sets up the
 * empty-row adapter with this view as its click listener, starts loading the background into a
 * BackgroundTarget, shows either the normal or the inline header, and then sizes the header or
 * shim to the cell height. When the layout has no inline header view but the style is inline, the
 * header is instead inserted as the first cell. Detaching from the window drops the sticky
 * header's click listener and prepares the view for reuse.
 */
package ca.evtara.fiberemote.dynamiccontent.view.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.dynamiccontent.factory.DynamicContentCellFactory;
import ca.evtara.fiberemote.dynamiccontent.view.panel.header.DynamicContentPanelHeader;
import ca.evtara.fiberemote.dynamiccontent.view.panel.header.DynamicContentStickyPanelHeader;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.CellViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.cell.InlineHeaderCellViewDataImpl;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.FlowPanelViewData;
import ca.evtara.fiberemote.dynamiccontent.viewdata.panel.HorizontalFlowPanelViewData;
import ca.evtara.fiberemote.main.RecordingActivity;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.util.FonseDisplayEmptyViewWhenEmptyAdapter;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;
import com.dralanor.imageloader.GoImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

/**
 * Acts as the empty row's click listener, so tapping the empty row navigates to the route it
 * carries.
 */
public class HorizontalFlowPanelView extends FlowPanelView implements FlowPanelEmptyRowClickListener {

    /**
     * Required, so binding fails if the layout lacks it; the three optional views below may stay
     * null, and every use of them in this class checks for null first.
     */
    @InjectView(R.id.flow_panel_cell_list)
    HListView cellListView;
    @InjectView(R.id.flow_panel_shim) @Optional
    View shim;
    @InjectView(R.id.panel_header) @Optional
    View panelHeader;
    @InjectView(R.id.flow_panel_inline_panel_header) @Optional
    View inlinePanelHeader;

    /**
     * The load currently in flight; kept so that the next background change can cancel it before
     * starting another.
     */
    private BackgroundTarget backgroundTarget;
    
    /**
     * Loads a bitmap and uses it as the view's background. The view's padding is captured just
     * before the swap and put back after it, so it reflects the padding at the moment the load
     * finished.
     */
    private static class BackgroundTarget implements Target {

        private View view;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        private boolean backgroundNoMinimumSize;

        public BackgroundTarget(View view, boolean backgroundNoMinimumSize) {
            this.view = view;
            this.backgroundNoMinimumSize = backgroundNoMinimumSize;
            this.paddingBottom = view.getPaddingBottom();
            this.paddingLeft = view.getPaddingLeft();
            this.paddingRight = view.getPaddingRight();
            this.paddingTop = view.getPaddingTop();
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            
            BitmapDrawable newBackground;
            // A zero minimum width and height stop the bitmap's pixel size from acting as a lower
            // bound on the view's size, so the view's own layout decides how big it is.
            if (backgroundNoMinimumSize) {
                newBackground = new BitmapDrawable(view.getResources(), bitmap) {
                    @Override
                    public int getMinimumWidth() {
                        return 0;
                    }

                    @Override
                    public int getMinimumHeight() {
                        return 0;
                    }
                };
            } else {
                newBackground = new BitmapDrawable(view.getResources(), bitmap);
            }
            
            // Makes sure that it fills the whole view regardless of its size
            newBackground.setGravity(Gravity.FILL);
            // Read again right before the swap, not taken from the constructor, because the load
            // can finish after doConfigure has changed the padding in changeHeaderBehavior;
            // restoring the constructor's values would undo that change.
            this.paddingBottom = view.getPaddingBottom();
            this.paddingLeft = view.getPaddingLeft();
            this.paddingRight = view.getPaddingRight();
            this.paddingTop = view.getPaddingTop();
            view.setBackgroundDrawable(newBackground);
            // Puts back the padding captured just above after the background has been
            // replaced.
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        /**
         * A failed load leaves the current background in place.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        /**
         * No placeholder is applied, so the previous background stays visible until the bitmap
         * arrives.
         */
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
        
    }
    
    public HorizontalFlowPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalFlowPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalFlowPanelView(Context context) {
        super(context);
    }

    /**
     * Supplies the adapter that shows the flow_panel_empty_row layout when there are no cells;
     * doConfigure casts cellAdapter to this type, so the two must stay in step.
     */
    @Override
    protected FonseDisplayEmptyViewWhenEmptyAdapter<CellViewData> getLoadingAdapter(BaseListAdapter<CellViewData> cellAdapter) {
        return new FonseDisplayEmptyViewWhenEmptyAdapter<CellViewData>(getContext(), cellAdapter, R.layout.flow_panel_empty_row);
    }

    /**
     * The header listener is installed again by doConfigure on a later configuration;
     * prepareForReuse then clears the panel's content.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (panelHeader != null && panelHeader instanceof DynamicContentStickyPanelHeader) {
            DynamicContentStickyPanelHeader header = (DynamicContentStickyPanelHeader) panelHeader;
            header.setOnHeaderClickListener(null);
        }
        prepareForReuse();
    }

    @Override
    protected void doConfigure(FlowPanelViewData viewData) {
        super.doConfigure(viewData);

        // Hands the empty-row adapter this view as its click listener plus the panel's empty info
        // and item size, so the empty row can be drawn and can navigate.
        if (cellAdapter != null) {
            FonseDisplayEmptyViewWhenEmptyAdapter<CellViewData> emptyCellAdapter = (FonseDisplayEmptyViewWhenEmptyAdapter<CellViewData>) this.cellAdapter;
            emptyCellAdapter.setEmptyRowClickListener(this);
            emptyCellAdapter.setEmptyInfo(viewData.getPanel().getEmptyInfo());
            emptyCellAdapter.setItemSize(viewData.getPanel().getItemsSize());
        }

        HorizontalFlowPanelViewData flowPanelViewData = (HorizontalFlowPanelViewData) viewData;
        changeBackgroundColor(flowPanelViewData.getBackground());
        // Order matters: adjustHeight reads the top and bottom padding that changeHeaderBehavior
        // sets, and BackgroundTarget reapplies whatever padding is current when the bitmap
        // finishes loading.
        changeHeaderBehavior(flowPanelViewData);
        adjustHeight(viewData.getPanel().getItemsSize());

        // Only a sticky header gets the listener that scrolls the list back to its first item;
        // other header types are left without one.
        if (panelHeader != null && panelHeader instanceof DynamicContentStickyPanelHeader) {
            DynamicContentStickyPanelHeader header = (DynamicContentStickyPanelHeader) panelHeader;
            header.setOnHeaderClickListener(headerClickListener);
        }
    }

    @Override
    protected void doSetAdapterOnListView() {
        cellListView.setAdapter(cellAdapter);
    }

    /**
     * If the FlowPanelViewData has an inline header, display it. If not, then display a normal header or nothing.
     */
    private void changeHeaderBehavior(HorizontalFlowPanelViewData horizontalFlowPanelViewData) {
        switch (horizontalFlowPanelViewData.getHeaderStyle()) {
            // CHOSE AN INLINE STYLE TITLE
            case INLINE:

                if (panelHeader != null) {
                    panelHeader.setVisibility(GONE);
                }

                // An inline header view of another type is left as it is, neither titled nor
                // shown.
                if (inlinePanelHeader != null) {
                    if (inlinePanelHeader instanceof  DynamicContentPanelHeader) {
                        ((DynamicContentPanelHeader) inlinePanelHeader).setTitle(horizontalFlowPanelViewData.getTitle());
                        ((DynamicContentPanelHeader) inlinePanelHeader).setSubTitle(horizontalFlowPanelViewData.getSubTitle());
                        inlinePanelHeader.setVisibility(VISIBLE);
                    }
                } else {
                    // No inline header view: removing the left padding
                    setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                }

                break;

            // NORMAL HEADER
            default:
                // Normal style pads top and bottom by fe_dp24 and right by zero; the left padding
                // is fe_dp24 only when a panel header exists. For example, with fe_dp24 at 72 px,
                // a panel with a header gets padding (72, 72, 0, 72) and one without gets (0, 72,
                // 0, 72).
                int dp24 = getContext().getResources().getDimensionPixelSize(R.dimen.fe_dp24);
                if (panelHeader != null) {
                    panelHeader.setVisibility(VISIBLE);
                    setPadding(dp24, dp24, 0, dp24);
                } else {
                    setPadding(0, dp24, 0, dp24);
                }

                if (inlinePanelHeader != null) {
                    inlinePanelHeader.setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * backgroundStyle must not be null, since switching on a null enum throws
     * NullPointerException. The two hero backgrounds drop the bitmap's minimum size unless items
     * are LARGE; the default background always keeps it.
     */
    private void changeBackgroundColor(HorizontalFlowPanel.Background backgroundStyle) {
        switch(backgroundStyle) {
            case HERO_BLUE_1:
                boolean backgroundNoMinimumSize1 = !(viewData.getPanel().getItemsSize()).equals(FlowPanel.ItemsSize.LARGE);
                updateBackgroundResourceWithRetainedPadding(R.drawable.panel_background_blue_bg1, backgroundNoMinimumSize1);
                break;
            case HERO_BLUE_2:
                boolean backgroundNoMinimumSize2 = !viewData.getPanel().getItemsSize().equals(FlowPanel.ItemsSize.LARGE);
                updateBackgroundResourceWithRetainedPadding(R.drawable.panel_background_blue_bg2, backgroundNoMinimumSize2);
                break;
            default:
                updateBackgroundResourceWithRetainedPadding(R.drawable.panel_background_default, false);
                break;
        }
    }

    /**
     * Cancels the load still pending for the old target before creating a fresh target, which
     * captures the view and the minimum-size choice, and starting the new load into it.
     */
    private void updateBackgroundResourceWithRetainedPadding(int resourceID, boolean backgroundNoMinimumSize) {
        if (backgroundTarget != null) {
            GoImageLoader.cancelRequest(getContext(), backgroundTarget);
        }
        backgroundTarget = new BackgroundTarget(this, backgroundNoMinimumSize);
        GoImageLoader.newInstance(resourceID, backgroundTarget, getContext())
                .startLoading();
    }

    /**
     * MEDIUM and any unlisted size share the card height. The hover margin is added only when a
     * header or shim exists to resize, and the panel header takes precedence, so the shim is
     * untouched when both exist. For example, a 200 px cell with a 16 px hover margin sets the
     * header to 216 px; with neither view, the bare 200 px goes on to the final step.
     */
    private void adjustHeight(FlowPanel.ItemsSize itemSizes) {
        int height;
        switch (itemSizes) {
            case LARGE:
                height = getResources().getDimensionPixelSize(R.dimen.dc_cell_video_horizontal_height);
                break;
            case MEDIUM:
                height = getResources().getDimensionPixelSize(R.dimen.dc_cell_card_horizontal_height);
                break;
            case SMALL:
                height = getResources().getDimensionPixelSize(R.dimen.dc_cell_small_horizontal_height);
                break;
            default:
                height = getResources().getDimensionPixelSize(R.dimen.dc_cell_card_horizontal_height);
                break;
        }

        int hoverExtraMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dc_cell_hover_margin_all);
        if (panelHeader != null) {
            height += hoverExtraMargin;
            ViewGroup.LayoutParams layoutParams = panelHeader.getLayoutParams();
            layoutParams.height = height;
            panelHeader.setLayoutParams(layoutParams);
        } else if (shim != null) {
            height += hoverExtraMargin;
            ViewGroup.LayoutParams layoutParams = shim.getLayoutParams();
            layoutParams.height = height;
            shim.setLayoutParams(layoutParams);
        }

        applyHackToFixHeightInRecordingsToPreventCoversFromNotLoading(height);
    }

    /**
     * Only inside RecordingActivity, the whole panel's height becomes top padding plus height plus
     * bottom padding, e.g. 72 + 216 + 72 = 360 px. It needs layout params to be present already,
     * since getLayoutParams is used without a null check.
     */
    private void applyHackToFixHeightInRecordingsToPreventCoversFromNotLoading(int height) {
        if (getContext() instanceof RecordingActivity) {
            getLayoutParams().height = (getPaddingTop() + height + getPaddingBottom());
            setLayoutParams(getLayoutParams());
        }
    }

    /**
     * dynamicContentNavigationListener must have been set before an empty row can be clicked, as
     * it is called without a null check.
     */
    @Override
    public void onEmptyRowClick(String routeStr) {
        dynamicContentNavigationListener.onNavigateToRoute(routeStr);
    }

    /**
     * A first child scrolled partly off the left edge counts as passed, so the next item is
     * reported. For example, first visible position 3 with its left edge at -40 px gives 4; with
     * the left edge at 0 it stays 3.
     */
    @Override
    protected int getCurrentPosition() {
        int position = cellListView.getFirstVisiblePosition();

        View firstChild = cellListView.getChildAt(0);
        if (firstChild != null && firstChild.getLeft() < 0) {
            position++;
        }

        return position;
    }

    @Override
    protected void restoreListViewPosition(FlowPanelViewData viewData) {
        // A negative stored position is ignored, leaving the list where it already is.
        int position = viewData.getCellPagerList().getCurrentPosition();
        if (position >= 0) {
            cellListView.setSelection(position);
        }
    }

    @Override
    protected void addInlineHeaderIfRequired(List<CellViewData> cellViewDatas) {
        // The inline header becomes a cell only when the layout has no dedicated inline header
        // view; it takes its title from the base view data, its subtitle from the horizontal view
        // data, and the panel's cell size, and it is inserted at index 0 of the given list, which
        // is changed in place.
        if (inlinePanelHeader == null &&
                HorizontalFlowPanel.HeaderStyle.INLINE.equals(getHorizontalFlowPanelViewData().getHeaderStyle())) {
            InlineHeaderCellViewDataImpl inlineHeaderCellViewData = new InlineHeaderCellViewDataImpl(viewData.getTitle(), getHorizontalFlowPanelViewData().getSubTitle());
            inlineHeaderCellViewData.setCellSize(DynamicContentCellFactory.getCellSizeFromPanelSize(viewData));
            cellViewDatas.add(0, inlineHeaderCellViewData);
        }

    }

    private HorizontalFlowPanelViewData getHorizontalFlowPanelViewData() {
        return (HorizontalFlowPanelViewData) viewData;
    }

    /**
     * Scrolls the list back to its first item when the sticky header is tapped.
     */
    private DynamicContentStickyPanelHeader.HeaderClickListener headerClickListener = new DynamicContentStickyPanelHeader.HeaderClickListener() {
        @Override
        public void onHeaderClick() {
            cellListView.smoothScrollToPosition(0);
        }
    };
}
