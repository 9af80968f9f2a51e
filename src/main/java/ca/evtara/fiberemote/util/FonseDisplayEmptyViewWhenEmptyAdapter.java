/*
 * Extends the loading adapter so that, once loading has finished and the wrapped adapter has no
 * items, the list shows one disabled empty row instead. Each adapter override checks showEmptyRow
 * first and otherwise defers to the loading adapter. The row is a PanelEmptyView filled from the
 * info given to setEmptyInfo, sized from setItemSize and wired to the listener from
 * setEmptyRowClickListener.
 */
package ca.evtara.fiberemote.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import ca.evtara.fiberemote.dynamiccontent.view.panel.FlowPanelEmptyRowClickListener;
import ca.evtara.fiberemote.dynamiccontent.view.panel.PanelEmptyView;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.FlowPanelEmptyInfo;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

public class FonseDisplayEmptyViewWhenEmptyAdapter<T> extends FonseLoadingAdapter<T>
{

    private FlowPanelEmptyInfo emptyInfo;
    private FlowPanelEmptyRowClickListener clickListener;
    private FlowPanel.ItemsSize size;

    public FonseDisplayEmptyViewWhenEmptyAdapter(Context context, BaseListAdapter wrappedAdapter, int loadingViewLayout)
    {
        super(context, wrappedAdapter, loadingViewLayout);
    }

    @Override
    public int getCount()
    {
        // Example: not loading and the wrapped count is 0 gives 1; while loading, the superclass
        // count is used.
        return showEmptyRow() ? 1 : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return showEmptyRow() ? getEmptyView(getContext(), convertView, parent) : super.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position)
    {
        // ITEM_VIEW_TYPE_IGNORE keeps the list from recycling the empty row with the wrapped
        // adapter's item views.
        return showEmptyRow() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : super.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position)
    {
        // The empty row is never clickable as a list item; only its own click listener reacts.
        return showEmptyRow() ? false : super.isEnabled(position);
    }

    private boolean showEmptyRow()
    {
        // Calls super.getCount so it reads the loading adapter's count and does not recurse into
        // this class's getCount.
        return !getLoading() && (super.getCount() == 0);
    }

    protected View getEmptyView(Context context, View convertView, ViewGroup parent)
    {
        // A recycled convertView is cast and returned unchanged; content is set only on a newly
        // created view, so setters called later affect only views created afterwards.
        PanelEmptyView view = (PanelEmptyView) convertView;
        if (view == null)
        {
            view = new PanelEmptyView(context);
            if (emptyInfo != null)
            {
                view.setSize(evaluateSize());
                view.setTitle(emptyInfo.getTitle());
                view.setDescription(emptyInfo.getDescription());
                view.setDisplayRoute(emptyInfo.getDisplayRoute());
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The listener is read at click time, so one set after the view was built
                        // is still used.
                        if (clickListener != null)
                        {
                            clickListener.onEmptyRowClick(emptyInfo.getRoute());
                        }
                    }
                });
            }
            else
            {
                // Without info, the row shows blank text and has no click handler.
                view.setTitle("");
                view.setDescription("");
                view.setDisplayRoute("");
                view.setOnClickListener(null);
            }
        }

        return view;

    }

    private PanelEmptyView.Size evaluateSize()
    {
        // Only SMALL maps to SMALL; a null or any other size gives NORMAL.
        return ((size == FlowPanel.ItemsSize.SMALL) ? PanelEmptyView.Size.SMALL : PanelEmptyView.Size.NORMAL);
    }

    /**
     * Should be called before the empty row is first built, since existing views are not
     * refreshed.
     */
    public void setEmptyInfo(FlowPanelEmptyInfo emptyInfo)
    {
        this.emptyInfo = emptyInfo;
    }

    public void setEmptyRowClickListener(FlowPanelEmptyRowClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setItemSize(FlowPanel.ItemsSize size)
    {
        this.size = size;
    }
}
