/*
 * Lists schedule-item search results under sticky section headers. getView binds each row through
 * a ViewHolder stored in the row's tag. getHeaderView writes the section text of the item at a
 * position, and getHeaderId turns that same text into an id, so consecutive rows with equal text
 * share one header. A position equal to the item count is treated as a bottom spacer: it gets a
 * blank View, an empty header and header id -1. Time-dependent text is computed against
 * dateProvider.now() on each call.
 */
package ca.evtara.fiberemote.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.internal.view.QuotedTextView;
import ca.evtara.fiberemote.search.viewdata.ScheduleItemSearchResultViewData;
import ca.evtara.fiberemote.view.RecordingStateImageView;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;
import com.dralanor.coffeeshop.crema.util.StringUtil;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ScheduleItemListAdapter extends BaseListAdapter<ScheduleItemSearchResultViewData> implements StickyListHeadersAdapter {

    private final DateProvider dateProvider;

    public ScheduleItemListAdapter(Context context, DateProvider dateProvider) {
        super(context);
        this.dateProvider = dateProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (position == super.getCount()) {
            // if it is the last item we display an empty cell to add a bottom padding to the list
            view = new View(getContext());
        } else {
            final ScheduleItemSearchResultViewData item = getItem(position);

            final ViewHolder viewHolder;

            // A convertView without a tag, such as the blank spacer View, holds no ViewHolder. In
            // that case a fresh row is inflated instead of reused. The holder is tagged once here
            // and read back whenever the row is recycled.
            if (convertView == null || convertView.getTag() == null) {
                view = getInflater().inflate(2130903158, parent, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String seasonAndEpisodeNumber = item.getSeasonEpisodeNumber();
            // Example: an item whose season/episode string is null or "" gets a two-line title and
            // a GONE number view. An item with text gets a one-line title and a visible number.
            Boolean noEpisodeNumber = StringUtil.isNullOrEmpty(seasonAndEpisodeNumber);

            viewHolder.episodeTitle.setQuotingEnabled(item.titleNeedsQuotes());
            viewHolder.episodeTitle.setText(item.getTitle());
            viewHolder.episodeTitle.setMaxLines(noEpisodeNumber ? 2 : 1);
            viewHolder.seasonEpisodeNumber.setVisibility(noEpisodeNumber ? View.GONE : View.VISIBLE);
            viewHolder.seasonEpisodeNumber.setText(seasonAndEpisodeNumber);
            viewHolder.playTime.setText(item.getFormattedPlayTime(dateProvider.now()));
            viewHolder.recordingStateImageView.setRecordingState(item.getRecordingState());

        }
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final TextView view;
        if (convertView == null) {
            view = (TextView) getInflater().inflate(2130903146, parent, false);
        } else {
            view = (TextView) convertView;
        }

        String text;

        if (position == super.getCount()) {
            text = "";
        } else {
            ScheduleItemSearchResultViewData item = getItem(position);
            text = item.getSectionTime(dateProvider.now());
        }

        // if it is the last item we display an empty cell to add a bottom padding to the list
        view.setText(text);

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        if (position == super.getCount()) {
            // if it is the last item we use a different headerId to not share the header with the seasonPerDay item
            // above. Doing it ensure bottom of the list padding is present in this case.
            return -1;
        } else {
            ScheduleItemSearchResultViewData item = getItem(position);
            // Equal section strings give equal ids, which groups adjacent rows under a single
            // header; the -1 returned above keeps the spacer apart.
            return item.getSectionTime(dateProvider.now()).hashCode();
        }
    }

    static class ViewHolder {

        @InjectView(R.id.episode_title)
        QuotedTextView episodeTitle;

        @InjectView(R.id.season_episode_number)
        TextView seasonEpisodeNumber;

        @InjectView(R.id.play_time)
        TextView playTime;

        @InjectView(R.id.recording_state_image_view)
        RecordingStateImageView recordingStateImageView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
