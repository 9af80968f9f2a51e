package ca.evtara.fiberemote.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.search.view.ProgramSearchResultCell;
import ca.evtara.fiberemote.search.viewdata.ProgramSearchResultViewData;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter for the results list of a program search, with sticky headers by season.
 */
public class ProgramListSeasonAdapter extends BaseListAdapter<ProgramSearchResultViewData> implements
        StickyListHeadersAdapter {
    protected final DateProvider dateProvider;

    public ProgramListSeasonAdapter(Context context, DateProvider dateProvider) {
        super(context);
        this.dateProvider = dateProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        // A position equal to the base count gets a blank spacer view, built fresh each time and
        // never recycled.
        if (position == getActualCount()) {
            view = new View(getContext());
        } else {
            // A recycled view may be the plain spacer view, so it is reused only when it really is
            // a result cell.
            ProgramSearchResultCell programSearchResult = (convertView instanceof ProgramSearchResultCell) ?
                    (ProgramSearchResultCell) convertView : null;

            ProgramSearchResultViewData viewData = getItem(position);

            if (programSearchResult == null) {
                programSearchResult = (ProgramSearchResultCell) getInflater().inflate(2130903236, parent, false);
            }

            programSearchResult.setViewData(viewData, dateProvider.now());

            view = programSearchResult;
        }

        return view;
    }

    @Override
    public int getCount() {
        // Adds one extra position for the bottom-padding spacer; getActualCount exists so subclasses
        // can test for the spacer position on their own.
        return super.getCount() + 1;
    }

    protected int getActualCount() {
        return super.getCount();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views always come from the same inflated layout as TextViews, so a recycled
        // header can be cast directly.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) getInflater().inflate(2130903146, parent, false);
        }

        String text;

        if (position == getActualCount()) {
            text = "";
        } else {
            ProgramSearchResultViewData programSearchResult = getItem(position);
            text = programSearchResult.getSeasonLabel();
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
            // Consecutive items with equal ids share one sticky header, so items must be ordered
            // by season label; two labels with the same hash would merge into one header.
            return programSearchResult.getSeasonLabel().hashCode();
        }
    }
}
