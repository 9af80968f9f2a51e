package ca.evtara.fiberemote.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.search.viewdata.ProgramSearchResultViewData;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Groups rows under one header per ShowType; items must be sorted so that each type forms a
 * contiguous run.
 */
public class ProgramListShowTypeAdapter extends ProgramListSeasonAdapter implements StickyListHeadersAdapter {

    public ProgramListShowTypeAdapter(Context context, DateProvider dateProvider) {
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
            // The header text and getHeaderId must both key on the show type, or the two would
            // disagree.
            text = getHeaderLabel(programSearchResult.getShowType());
        }

        // if it is the last item we display an empty cell to add a bottom padding to the list
        view.setText(text);

        return view;
    }

    private String getHeaderLabel(ShowType showType) {
        String label;

        // A null show type throws here; any type other than TV_SHOW and MOVIE gets an empty label
        // but keeps its own header group.
        switch (showType) {
            case TV_SHOW:
                label = getContext().getString(R.string.scheduled_program_search_filter_type_tvshow);
                break;
            case MOVIE:
                label = getContext().getString(R.string.scheduled_program_search_filter_type_movie);
                break;
            default:
                label = "";
                break;
        }

        return label;
    }

    @Override
    public long getHeaderId(int position) {
        if (position == getActualCount()) {
            // if it is the last item we use a different headerId to not share the header with the seasonPerDay item
            // above. Doing it ensure bottom of the list padding is present in this case.
            return -1;
        } else {
            ProgramSearchResultViewData programSearchResult = getItem(position);
            final ShowType showType = programSearchResult.getShowType();
            // An ordinal is never -1, so it cannot clash with the spacer id; the ids change if the
            // enum constants are reordered.
            return showType.ordinal();
        }
    }
}
