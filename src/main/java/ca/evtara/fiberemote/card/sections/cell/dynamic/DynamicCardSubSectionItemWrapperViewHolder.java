/*
 * Displays one DynamicCardSubSectionItem inside a dynamic card cell and keeps the display in step
 * with that item. newInstance inflates the cell layout, and the constructor injects its views.
 * doBind fills the views through bindItem, subscribes to the item's updated and highlighted
 * events, and then attaches the item, handing each result to the caller's
 * SCRATCHSubscriptionManager. An update event clears every view with doUnbind and rebinds from the
 * same item, so each rebind starts from reset views. Most of the view filling is delegated to the
 * inherited subSectionPresenter.
 */
package ca.evtara.fiberemote.card.sections.cell.dynamic;

import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.card.sections.cell.DynamicCellViewHolder;
import ca.evtara.fiberemote.card.sections.cell.subsection.DynamicCardSubSectionItemWrapper;
import ca.evtara.fiberemote.core.card.cardsection.subsections.items.DynamicCardSubSectionItem;
import ca.evtara.fiberemote.main.SectionLoader;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

public class DynamicCardSubSectionItemWrapperViewHolder extends DynamicCellViewHolder<DynamicCardSubSectionItemWrapper> {

    @InjectView(2131625449)
    ViewGroup root;

    @InjectView(2131625450)
    ViewGroup channelSection;

    @InjectView(R.id.watch_on_tv_channel_logo)
    ArtworkView channelArtwork;

    @InjectView(R.id.channel_number)
    TextView channelNumber;

    @InjectView(R.id.artwork)
    ImageView artwork;

    @InjectView(2131625451)
    ImageView artworkMarker;

    @InjectView(2131625452)
    ViewGroup statesContainer;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(2131625453)
    ViewGroup subtitlesContainer;

    /**
     * inflate is given the parent with attachToRoot false, so the new view takes the parent's
     * layout parameters but is not added to the parent here.
     */
    public static DynamicCardSubSectionItemWrapperViewHolder newInstance(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903175, parent, false);
        return new DynamicCardSubSectionItemWrapperViewHolder(view);
    }

    /**
     * Injection must happen here, before doBind or doUnbind touch any field, or those fields would
     * still be null.
     */
    protected DynamicCardSubSectionItemWrapperViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    protected void doBind(final DynamicCardSubSectionItemWrapper subSection, final SCRATCHSubscriptionManager subscriptionManager, SectionLoader sectionLoader) {
        final DynamicCardSubSectionItem item = subSection.item;
        bindItem(item);
        subscriptionManager.add(item.updated().subscribe(new SCRATCHObservable.Callback<SCRATCHNoContent>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHNoContent data) {
                // Clearing first empties the state and subtitle containers, cancels image requests
                // and drops the click listener, so the rebind starts from blank views.
                doUnbind();
                bindItem(item);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(item.highlighted().subscribe(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isHighlighted) {
                root.setActivated(isHighlighted);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        // attach() is called only after both listeners are subscribed, and its return value goes
        // into the same manager as the two subscriptions.
        subscriptionManager.add(item.attach());
    }

    @Override
    protected void doUnbind() {
        channelArtwork.prepareForReuse();
        channelNumber.setText(null);
        // Each image request is cancelled before its view is cleared with resource 0, which leaves
        // the ImageView with no drawable.
        GoImageLoader.cancelRequest(artwork.getContext(), artwork);
        artwork.setImageResource(0);
        GoImageLoader.cancelRequest(artworkMarker.getContext(), artworkMarker);
        artworkMarker.setImageResource(0);
        statesContainer.removeAllViews();
        title.setText(null);
        subtitlesContainer.removeAllViews();
        // Only the view state is reset here; the updated and highlighted subscriptions are not
        // touched and stay with the subscription manager.
        root.setOnClickListener(null);
    }

    /**
     * Fills the views from the item in order: channel views first, then artwork, cell marker,
     * state icons, title and subtitles, and last a click listener that runs item.execute().
     */
    private void bindItem(final DynamicCardSubSectionItem item) {
        bindChannelViews(item);
        subSectionPresenter.bindArtwork(artwork, item);
        subSectionPresenter.bindCellMarker(artworkMarker, item.getMarker());

        subSectionPresenter.bindStateMarker(statesContainer, item.getStateIcons());

        title.setText(item.getTitle());
        subSectionPresenter.bindSubtitles(subtitlesContainer, item.getSubtitles());
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.blockDoubleClicks(v);
                item.execute();
            }
        });
    }

    /**
     * The channel block is shown only when the item has a provider artwork placeholder. For null
     * or empty text the whole section becomes GONE, and neither getProviderChannelNumber nor the
     * channel artwork is read.
     */
    private void bindChannelViews(DynamicCardSubSectionItem item) {
        String artworkPlaceholder = item.getProviderArtworkPlaceholder();
        if (SCRATCHStringUtils.isNullOrEmpty(artworkPlaceholder)) {
            channelSection.setVisibility(View.GONE);
        } else {
            channelSection.setVisibility(View.VISIBLE);
            channelNumber.setText(item.getProviderChannelNumber().toString());
            subSectionPresenter.bindChannelArtwork(channelArtwork, item);
        }
    }
}
