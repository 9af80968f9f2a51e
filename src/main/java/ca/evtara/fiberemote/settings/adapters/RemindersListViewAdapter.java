/*
 * Binds each reminder meta view to a row: two artwork images loaded once their views have a size,
 * title and date labels bound through MetaViewBinder, and a delete button that runs the reminder's
 * delete action. setRemindersMetaView swaps the whole list and redraws every row, and a null list
 * counts as zero items. Artwork loads and label bindings go into the row's own manager, so only
 * the subscriptions from a row's latest bind stay live.
 */
package ca.evtara.fiberemote.settings.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.settings.ReminderMetaView;
import ca.evtara.fiberemote.util.CoreResourceMapper;
import ca.evtara.fiberemote.view.TintedStateButton;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

/**
 * RecyclerView adapter for reminder rows. Every subscription made while binding goes into a
 * per-row manager held by the manager passed in; a row cancels its own when it is rebound.
 */
public class RemindersListViewAdapter extends RecyclerView.Adapter<RemindersListViewAdapter.ViewHolder> {
    
    /**
     * Fields are filled by ButterKnife in the constructor, so every view is present once the
     * holder exists.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.programArtworkView)
        ImageView programArtworkView;

        @InjectView(R.id.channelArtworkView)
        ArtworkView channelArtworkView;

        @InjectView(android.support.design.R.id.title)
        TextView title;
        
        @InjectView(R.id.time)
        TextView scheduledTime;

        @InjectView(R.id.delete)
        TintedStateButton deleteButton;

        /**
         * Null until the first bind; after that it holds only the current bind's subscriptions.
         */
        private SCRATCHSubscriptionManager rowSubscriptionManager;
        
        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            
        }
        
        /**
         * Each bind cancels the row's earlier subscriptions and adds new ones to a fresh row
         * manager held by the shared manager, so they also end when that manager is cancelled.
         */
        public void bind(final ReminderMetaView reminderMetaView, final SCRATCHSubscriptionManager subscriptionManager) {
            // Cancelling first keeps artwork or label updates for the previous reminder from
            // reaching views that now show another one.
            if (rowSubscriptionManager != null) {
                rowSubscriptionManager.cancel();
            }
            rowSubscriptionManager = new SCRATCHSubscriptionManager();
            // Adding the row manager to the shared one lets the fragment's single cancel end the
            // row subscriptions too.
            subscriptionManager.add(rowSubscriptionManager);
            bindProgramArtwork(reminderMetaView, rowSubscriptionManager);
            bindChannelArtwork(reminderMetaView, rowSubscriptionManager);
            MetaViewBinder.bindMetaLabel(reminderMetaView.title(), title, rowSubscriptionManager);
            MetaViewBinder.bindMetaLabel(reminderMetaView.date(), scheduledTime, rowSubscriptionManager);
            // Replaces any earlier listener, so a click deletes the reminder bound last.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reminderMetaView.deleteButton().execute();
                }
            });
        }

        private void bindProgramArtwork(final ReminderMetaView reminderMetaView, final SCRATCHSubscriptionManager subscriptionManager) {
            // Loading waits for a pre-draw pass so that the view's size in dp is known, and the
            // artwork request asks for that size.
            programArtworkView.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(programArtworkView) {

                @Override
                protected void loadView(int widthInDp, int heightInDp) {
                    // The subscription goes into the row manager passed in, so the next bind
                    // cancels it.
                    subscriptionManager.add(reminderMetaView.programArtworks(widthInDp, heightInDp).subscribe(new SCRATCHObservable.Callback<ArtworkInfo>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, ArtworkInfo artworkInfo) {
                            // The placeholder resource is derived from the same artwork info and
                            // set on the loader along with the artwork URL.
                            CoreResourceMapper.CardPlaceHolderProvider_Foreground cardPlaceHolderProviderForeground = new CoreResourceMapper.CardPlaceHolderProvider_Foreground(artworkInfo);
                            int placeHolderResource = cardPlaceHolderProviderForeground.provideLoadingImagePlaceHolderResource();
                            GoImageLoader.newInstance(artworkInfo.getArtworkUrl(), programArtworkView, programArtworkView.getContext()).setPlaceholder(placeHolderResource).startLoading();
                        }
                    }, UiThreadDispatchQueue.getSharedInstance()));
                }
            });
        }

        private void bindChannelArtwork(final ReminderMetaView reminderMetaView, final SCRATCHSubscriptionManager subscriptionManager) {
            channelArtworkView.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(channelArtworkView) {

                @Override
                protected void loadView(int widthInDp, int heightInDp) {
                    // Same pattern as the program artwork, except that ArtworkView takes the URL
                    // itself instead of going through GoImageLoader.
                    subscriptionManager.add(reminderMetaView.channelArtworks(widthInDp, heightInDp).subscribe(new SCRATCHObservable.Callback<ArtworkInfo>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, ArtworkInfo artworkInfo) {
                            channelArtworkView.setArtworkUrl(artworkInfo.getArtworkUrl());
                        }
                    }, UiThreadDispatchQueue.getSharedInstance()));
                }
            });
        }
    }

    private List<ReminderMetaView> remindersMetaView;
    /**
     * Supplied by the fragment; every row manager is added to it.
     */
    private final SCRATCHSubscriptionManager subscriptionManager;

    public RemindersListViewAdapter(SCRATCHSubscriptionManager subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // There is a single view type, so viewType is ignored.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scheduled_reminder_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list or a position past its end leaves the holder as it was.
        if (remindersMetaView != null && position < remindersMetaView.size()) {
            holder.bind(remindersMetaView.get(position), subscriptionManager);
        }
    }

    @Override
    public int getItemCount() {
        // Null means no data yet, which is reported as zero rows.
        return remindersMetaView == null ? 0 : remindersMetaView.size();
    }

    public void setRemindersMetaView(List<ReminderMetaView> remindersMetaView) {
        this.remindersMetaView = remindersMetaView;
        // Signals a full data change, so visible rows are rebound and each one cancels its old
        // subscriptions.
        notifyDataSetChanged();
    }
}
