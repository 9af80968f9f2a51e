/*
 * Shows VOD asset search results in a list with sticky headers taken from each item's header
 * title. getHeaderId hashes that title, so adjacent items with the same title fall under one
 * header. getHeaderView writes the title into a reused or newly inflated TextView. getView binds
 * each row cell with its item and dateProvider.now().
 */
package ca.evtara.fiberemote.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.search.view.AssetSearchResultCell;
import ca.evtara.fiberemote.search.viewdata.SearchAssetViewData;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class VodAssetsListAdapter extends BaseListAdapter<SearchAssetViewData> implements StickyListHeadersAdapter {
    private DateProvider dateProvider;

    public VodAssetsListAdapter(Context context, DateProvider dateProvider) {
        super(context);
        this.dateProvider = dateProvider;
    }

    @Override
    public long getHeaderId(int position) {
        // Unlike the schedule adapter, this one has no spacer check, so every position is looked
        // up directly as an item.
        SearchAssetViewData viewData = getItem(position);
        return viewData.getHeaderTitle().hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) getInflater().inflate(2130903146, parent, false);
        }

        SearchAssetViewData viewData = getItem(position);
        view.setText(viewData.getHeaderTitle());

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AssetSearchResultCell view = (AssetSearchResultCell) convertView;
        SearchAssetViewData programSearchResult = getItem(position);

        if (view == null) {
            view = (AssetSearchResultCell) getInflater().inflate(2130903148, parent, false);
        }

        // The date is read on each bind, so a recycled cell shows values computed for the moment
        // it is displayed.
        view.setViewData(programSearchResult, dateProvider.now());

        return view;
    }

}
