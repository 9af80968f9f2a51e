/*
 * Shows an ActionItem as square artwork with optional placeholder text, a caption and a background
 * resource. The @InjectView fields are filled by the companion injector class. `doBind` wires
 * three subscriptions into the given subscription manager: the image, which waits until the
 * artwork view has been measured, the text and the background. `doUnbind` undoes what it can reach
 * directly: it removes the pre-draw listener, cancels a pending image request and clears the image
 * and the text.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.support.design.R;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.ActionItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.util.CoreResourceMapper;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class ActionItemViewHolder extends DynamicItemViewHolder<ActionItem> {

    /**
     * The view is inflated with attachToRoot false, so it gets layout params from the parent but
     * is not added to it here.
     */
    public static DynamicItemViewHolder newInstance(ViewGroup parent, FlowPanel panel) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2130903232, parent, false);
        return new ActionItemViewHolder(view);
    }

    @InjectView(R.id.container)
    ViewGroup container;

    @InjectView(R.id.artwork)
    ImageView artwork;

    @InjectView(R.id.text)
    TextView textView;

    @InjectView(2131625553)
    FrameLayout root;

    @InjectView(R.id.dynamic_items_artwork_container)
    FrameLayout artworkContainer;

    @InjectView(R.id.artwork_place_holder)
    TextView artworkPlaceholder;

    /**
     * Kept in a field so `doUnbind` can remove the exact listener instance that `doBind` added.
     */
    private ViewLoaderPreDrawListener preDrawListener;

    public ActionItemViewHolder(View view) {
        super(view);
    }

    @Override
    protected void doBind(final ActionItem actionItem, final SCRATCHSubscriptionManager subscriptionManager) {
        // The image size depends on the measured artwork view. Loading therefore waits for a
        // pre-draw callback, which passes the width and height into `loadView`.
        preDrawListener = new ViewLoaderPreDrawListener(artwork) {
            @Override
            protected void loadView(int width, int height) {
                // The image subscription is registered with the bind's manager. Each ImageFlow
                // event gets its own subscription manager, which then receives that event's image
                // binding.
                subscriptionManager.add(actionItem.imageFlow(width, height)
                    .subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<ImageFlow>(subscriptionManager) {
                        @Override
                        protected void onEvent(SCRATCHSubscriptionManager subscriptionManager, ImageFlow imageFlow) {
                            MetaViewBinder.bindImageFlow(imageFlow, artwork, null, null, ArtworkRatio.RATIO_1x1, null,
                                subscriptionManager);
                            // The placeholder shows the image info's text through `setTextOrGone`.
                            ViewHelper.setTextOrGone(artworkPlaceholder, imageFlow.imageInfo().text());
                        }

                    }, UiThreadDispatchQueue.getSharedInstance()));
            }
        };
        artwork.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        // Delivered on the UI thread dispatch queue because the callback changes views.
        subscriptionManager.add(actionItem.text().subscribe(new SCRATCHObservable.Callback<CellText>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, CellText cellText) {
                MetaViewBinder.bindCellText(textView, cellText);
                // The line count comes from the cell text. With bottom gravity, a two-line caption
                // in a box sized for three lines sits at the bottom edge.
                textView.setLines(cellText.getMaxLines());
                textView.setGravity(Gravity.BOTTOM);
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(actionItem.background().subscribe(new SCRATCHObservable.Callback<ApplicationResource>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, ApplicationResource background) {
                // The background resource is mapped for the 1x1 ratio, the same ratio the artwork
                // is bound with.
                container.setBackgroundResource(CoreResourceMapper.getResourceForApplicationResource(background, ArtworkRatio.RATIO_1x1));
            }
        }));
    }

    @Override
    protected void doUnbind() {
        // Removing the listener before clearing the field stops a later pre-draw from starting an
        // image load for an item that is no longer bound.
        artwork.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        preDrawListener = null;
        GoImageLoader.cancelRequest(artwork.getContext(), artwork);
        // Resource id 0 clears the ImageView, so a recycled holder does not briefly show the
        // previous item's image.
        artwork.setImageResource(0);
        textView.setText(null);
    }

}
