package ca.evtara.fiberemote.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.search.viewdata.ProgramSearchResultViewData;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Same rows as the season adapter, but headers group items by their time section instead of their
 * season label.
 */
public class ProgramListDaysAdapter extends ProgramListSeasonAdapter implements StickyListHeadersAdapter {

    public ProgramListDaysAdapter(Context context, DateProvider dateProvider) {
        super(context, dateProvider);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) getInflater().inflate(2130903146, parent, false);
        }

        String text;

        if (position == getActualCount()) {
            text = "";
        } else {
            ProgramSearchResultViewData programSearchResult = getItem(position);
            // The label depends on the current time, so the same item can fall under a different
            // header later on.
            text = programSearchResult.getSectionTime(dateProvider.now());
        }

        // if it is the last item we display an empty cell to add a bottom padding to the list
        view.setText(text);

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        if (position == getActualCount()) {
            // if it is the last item we use a different headerId to not share the header with the seasonPerDay item
            // above. Doing it ensure bottom of the list padding is present in this case.
            return -1;
        } else {
            ProgramSearchResultViewData programSearchResult = getItem(position);
            // Must use the same key as getHeaderView, or a run of rows would share a header
            // showing another section's label.
            return programSearchResult.getSectionTime(dateProvider.now()).hashCode();
        }

    }
}
