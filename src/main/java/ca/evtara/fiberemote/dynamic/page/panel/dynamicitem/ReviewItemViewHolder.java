/*
 * Shows one critic review in a dynamic panel: an icon, the reviewer's name and source, and the
 * quote. newInstance inflates the item layout, and the constructor reads the artwork ratio from
 * the owning panel. Binding waits for a pre-draw pass on root. Once a height is known, root is
 * resized to the ratio's width, then four subscriptions on the ReviewItem's observables fill the
 * views. All four are registered with the supplied subscription manager. doUnbind clears the shown
 * text and image.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.support.design.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.CriticIcon;
import ca.evtara.fiberemote.core.ui.dynamic.item.ReviewItem;
import ca.evtara.fiberemote.util.CoreResourceMapper;
import ca.evtara.fiberemote.util.FlowPanelUtils;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class ReviewItemViewHolder extends DynamicItemViewHolder<ReviewItem> {

	public static ReviewItemViewHolder newInstance(ViewGroup parent, FlowPanel flowPanel) {
		View view = LayoutInflater.from(parent.getContext()).inflate(2130903243, parent, false);
		return new ReviewItemViewHolder(view, flowPanel);
	}

	@InjectView(R.id.icon)
	ImageView icon;

	@InjectView(R.id.txt_reviewer_name)
	TextView reviewerName;

	@InjectView(R.id.txt_reviewer_source)
	TextView reviewerSource;

	@InjectView(R.id.txt_quote)
	TextView quote;

	@InjectView(R.id.root)
	LinearLayout root;

	/**
	 * Read once per holder from the panel given to the constructor; it turns a measured height
	 * into the card width.
	 */
	private final ArtworkRatio artworkRatio;

	public ReviewItemViewHolder(View itemView, FlowPanel flowPanel) {
		super(itemView);
		this.artworkRatio = FlowPanelUtils.getArtworkRatio(flowPanel);
	}

	@Override
	protected void doBind(final ReviewItem reviewItem, final SCRATCHSubscriptionManager subscriptionManager) {
		// The width passed in is discarded and replaced by the ratio's width for the measured
		// height. For example, if calculateWidth maps 300 to 200, root is laid out 200 wide by 300
		// high.
		root.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(root) {
			@Override
			protected void loadView(int width, int height) {
				width = artworkRatio.calculateWidth(height);
				ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
				layoutParams.height = height;
				layoutParams.width = width;
				root.setLayoutParams(layoutParams);

				// Subscriptions start only after the resize, and each goes to subscriptionManager,
				// so their lifetime follows that manager.
				bindCriticIcon(reviewItem, subscriptionManager);
				bindReviewerName(reviewItem, subscriptionManager);
				bindReviewerSource(reviewItem, subscriptionManager);
				bindReview(reviewItem, subscriptionManager);
			}
		});
	}

	private void bindReview(ReviewItem reviewItem, SCRATCHSubscriptionManager subscriptionManager) {
		subscriptionManager.add(reviewItem.quote().subscribe(new SCRATCHObservable.Callback<String>() {
			@Override
			public void onEvent(SCRATCHObservable.Token token, String quote) {
				ViewHelper.setTextOrGone(ReviewItemViewHolder.this.quote, quote);
			}
		}));
	}

	private void bindReviewerSource(ReviewItem reviewItem, SCRATCHSubscriptionManager subscriptionManager) {
		subscriptionManager.add(reviewItem.sourceName().subscribe(new SCRATCHObservable.Callback<String>() {
			@Override
			public void onEvent(SCRATCHObservable.Token token, String source) {
				ViewHelper.setTextOrGone(ReviewItemViewHolder.this.reviewerSource, source);
			}
		}));
	}

	private void bindReviewerName(ReviewItem reviewItem, SCRATCHSubscriptionManager subscriptionManager) {
		subscriptionManager.add(reviewItem.reviewerName().subscribe(new SCRATCHObservable.Callback<String>() {
			@Override
			public void onEvent(SCRATCHObservable.Token token, String name) {
				ViewHelper.setTextOrGone(ReviewItemViewHolder.this.reviewerName, name);
			}
		}));
	}

	private void bindCriticIcon(ReviewItem reviewItem, SCRATCHSubscriptionManager subscriptionManager) {
		// Only this subscription passes a dispatch queue, the shared UI-thread instance, for
		// delivering icon events.
		subscriptionManager.add(reviewItem.reviewIcon()
				.subscribe(new SCRATCHObservable.Callback<CriticIcon>() {
					@Override
					public void onEvent(SCRATCHObservable.Token token, CriticIcon criticIcon) {
						int resourceForCriticIcon = CoreResourceMapper.getResourceForCriticIcon(criticIcon);
						// A resource id of 0 means the mapper has no drawable for this icon.
						// setImageResource(0) leaves the image empty, and the view is set to GONE
						// instead of showing blank space.
						boolean hasIconResource = resourceForCriticIcon != 0;
						icon.setImageResource(resourceForCriticIcon);
						icon.setVisibility(hasIconResource ? View.VISIBLE : View.GONE);
					}
				}, UiThreadDispatchQueue.getSharedInstance()));
	}

	@Override
	protected void doUnbind() {
		// Clears content so a recycled holder does not show the previous review; icon visibility
		// stays as the last bind left it.
		icon.setImageResource(0);
		reviewerName.setText(null);
		reviewerSource.setText(null);
		quote.setText(null);
	}
}
