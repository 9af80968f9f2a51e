/*
 * Binds people-search results to list rows. getView reuses the recycled cell or inflates a new one
 * from cell_people_search_result, then hands it the item at that position together with the value
 * dateProvider.now() returns.
 */
package ca.evtara.fiberemote.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.search.view.PeopleSearchResultCell;
import ca.evtara.fiberemote.search.viewdata.PeopleViewData;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;
import ca.evtara.fiberemote.R;

/**
 * Adapter for the results list of a people search.
 */
public class PersonListAdapter extends BaseListAdapter<PeopleViewData> {
    private DateProvider dateProvider;

    public PersonListAdapter(Context context, DateProvider dateProvider) {
        super(context);
        this.dateProvider = dateProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleSearchResultCell view = (PeopleSearchResultCell) convertView;
        PeopleViewData viewData = getItem(position);

        if (view == null) {
            view = (PeopleSearchResultCell) getInflater().inflate(R.layout.cell_people_search_result, parent, false);
        }
        // now() is read on every bind, so a recycled row is refreshed against the time it is
        // shown, not the time it was first built.
        view.setViewData(viewData, dateProvider.now());

        return view;
    }

}
