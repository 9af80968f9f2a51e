/*
 * Lays out one row of dynamic items for a SingleRowPanel. For each cell, doBind gets a child
 * holder through getViewForDynamicItem, which also records it. It then sizes the holder's view
 * unless the panel uses the row layout, adds the view to rowContainer and binds it. After the
 * cells, it pads the row with empty frames up to the per-row count, sets the title and picks the
 * row's top margin. doUnbind clears the title, removes every child of the row, unbinds each
 * recorded holder and empties the list. doBind only adds views, so it relies on doUnbind having
 * emptied the row first.
 */
package ca.evtara.fiberemote.dynamic.page.panel;

import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.core.tuples.Pair;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.DynamicItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSize;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSizeCalculator;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.DynamicItemViewHolder;
import ca.evtara.fiberemote.dynamic.page.panel.dynamicitem.DynamicItemViewHolderFactory;
import ca.evtara.fiberemote.dynamic.page.panel.model.SingleRowPanel;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.List;

public class SingleRowPanelViewHolder extends PanelViewHolder<SingleRowPanel>
{
    /**
     * Read once from a dimension resource. It becomes the row's top margin only for adapter
     * position 0 when the title container is GONE.
     */
    private final int extraTopMarginForFirstRow;

    /**
     * The row's top margin as inflated. It is kept so a recycled holder leaving position 0 can get
     * the layout's margin back after doBind has overwritten it.
     */
    private final int defaultTopMarginForRow;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(2131625588)
    FrameLayout titleContainer;

    @InjectView(2131625589)
    LinearLayout rowContainer;

    /**
     * Child holders created by the current bind. doUnbind unbinds them and clears the list.
     */
    private final List<DynamicItemViewHolder> dynamicItemViewHolders = new ArrayList<DynamicItemViewHolder>();

    public static PanelViewHolder newInstance(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(2130903246, parent, false);
        return new SingleRowPanelViewHolder(view);
    }

    public SingleRowPanelViewHolder(View view)
    {
        super(view);
        extraTopMarginForFirstRow = view.getResources().getDimensionPixelSize(2131296365);
        // Captured in the constructor, before any bind changes the margin.
        defaultTopMarginForRow = ((MarginLayoutParams) view.findViewById(2131625589).getLayoutParams()).topMargin;
    }

    @Override
    protected void doBind(final SingleRowPanel panel, SCRATCHSubscriptionManager subscriptionManager)
    {

        final List<Pair<Cell, Integer>> cells = panel.getCells();
        for (int i = 0; i < cells.size(); i++)
        {
            Pair<Cell, Integer> cell = cells.get(i);

            final DynamicItem dynamicItem = (DynamicItem) cell.value0;
            // All cells of a panel share one ItemSize result.
            final ItemSize itemSize = panel.getItemSizeCalculatorResult();
            DynamicItemViewHolder dynamicItemView = getViewForDynamicItem(panel, dynamicItem);

            // In row layout the item view keeps the params it was inflated with; otherwise width,
            // height and margins come from the ItemSize.
            if (itemSize == ItemSizeCalculator.USE_ROW_LAYOUT)
            {
                rowContainer.addView(dynamicItemView.itemView);
            }
            else
            {
                final boolean isFirst = i == 0;
                // A cell counts as last only when the cells exactly fill the row. With 4 per row
                // and 3 cells, the third cell keeps its right margin, because a filler frame
                // follows it and takes the zero right margin.
                final boolean isRowFilledWithCells = (cells.size() == panel.getItemSizeCalculatorResult().numberOfItemsPerRow);
                final boolean isLastInRow = ((i == cells.size() - 1) && isRowFilledWithCells);

                final MarginLayoutParams itemViewLayoutParams = (MarginLayoutParams) dynamicItemView.itemView.getLayoutParams();
                applyLayoutParamsForItemSize(itemSize, isFirst, isLastInRow, itemViewLayoutParams);

                dynamicItemView.itemView.setLayoutParams(itemViewLayoutParams);
                rowContainer.addView(dynamicItemView.itemView);
            }
            dynamicItemView.bind(dynamicItem, subscriptionManager);
        }

        // Pads the row up to numberOfItemsPerRow; with 4 per row and 3 children, one filler is
        // added.
        fillRowWithEmptyView(panel.getItemSizeCalculatorResult());

        // When isShowTitle is false, the title and its container stay as doUnbind left them, both
        // GONE.
        if (panel.isShowTitle())
        {
            ViewHelper.setTextOrGone(this.title, panel.getTitle());
            // The container copies the title's visibility after setTextOrGone, so both hide
            // together.
            titleContainer.setVisibility(title.getVisibility());
        }

        MarginLayoutParams layoutParams = (MarginLayoutParams) rowContainer.getLayoutParams();
        // Only the first adapter item with no visible title gets the extra top margin. Otherwise
        // the margin from the layout is used.
        boolean isExtraPaddingNeeded = getAdapterPosition() == 0 && titleContainer.getVisibility() == View.GONE;
        layoutParams.topMargin = isExtraPaddingNeeded ? extraTopMarginForFirstRow : defaultTopMarginForRow;
        // Re-setting the params applies the changed margin to the layout.
        rowContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void doUnbind()
    {
        title.setText(null);
        // Setting GONE here keeps a later bind with isShowTitle false from showing a stale title.
        title.setVisibility(View.GONE);

        titleContainer.setVisibility(title.getVisibility());

        // Removes both item views and filler frames before the holders are unbound.
        rowContainer.removeAllViews();
        for (DynamicItemViewHolder dynamicItemViewHolder : dynamicItemViewHolders)
        {
            dynamicItemViewHolder.unbind();
        }
        dynamicItemViewHolders.clear();
    }

    private void fillRowWithEmptyView(ItemSize itemSize)
    {
        // Counts the children actually in the row. Zero or a negative result adds no fillers.
        int numberOfEmptyFrameToAdd = itemSize.numberOfItemsPerRow - rowContainer.getChildCount();

        for (int i = 0; i < numberOfEmptyFrameToAdd; i++)
        {
            FrameLayout itemViewContainer = new FrameLayout(rowContainer.getContext());
            rowContainer.addView(itemViewContainer);

            // addView without params gives the frame LinearLayout default params, which are
            // MarginLayoutParams, so the cast holds.
            final MarginLayoutParams layoutParams = (MarginLayoutParams) itemViewContainer.getLayoutParams();
            // A filler is never treated as first, and only the final filler drops its right
            // margin.
            applyLayoutParamsForItemSize(itemSize, false, i == numberOfEmptyFrameToAdd - 1, layoutParams);
            itemViewContainer.setLayoutParams(layoutParams);
        }
    }

    private void applyLayoutParamsForItemSize(ItemSize itemSize, boolean isFirst, boolean isLast, MarginLayoutParams itemViewLayoutParams)
    {
        // Each item gets half the spacing on every side, so two neighbours add up to the full
        // spacing. With a spacing of 16, the margins are 8 on each side, and the first item's left
        // and the last item's right become 0. Integer division drops an odd remainder: 15 gives 7.
        int inter = itemSize.interItemSpacing == 0 ? 0 : itemSize.interItemSpacing / 2;
        int left = isFirst ? 0 : inter;
        int right = isLast ? 0 : inter;
        itemViewLayoutParams.width = itemSize.itemWidth;
        itemViewLayoutParams.height = itemSize.itemHeight;
        itemViewLayoutParams.setMargins(left, inter, right, inter);
    }

    private DynamicItemViewHolder getViewForDynamicItem(SingleRowPanel panel, DynamicItem dynamicItem)
    {
        final int viewType = DynamicItemViewHolderFactory.getViewType(dynamicItem);
        // A list-style holder is used for the row layout; any other ItemSize gets the regular
        // holder.
        final boolean isRowLayout = panel.getItemSizeCalculatorResult() == ItemSizeCalculator.USE_ROW_LAYOUT;
        DynamicItemViewHolder listViewHolder;

        if (isRowLayout)
        {
            listViewHolder = DynamicItemViewHolderFactory.getListViewHolder(rowContainer, viewType, panel);
        }
        else
        {
            listViewHolder = DynamicItemViewHolderFactory.getViewHolder(rowContainer, viewType, panel);
        }

        // Recorded so doUnbind can unbind it later.
        dynamicItemViewHolders.add(listViewHolder);
        return listViewHolder;
    }
}
