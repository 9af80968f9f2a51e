/*
 * Shows a BannerItem as artwork over a background image, with placeholder text. The constructor
 * fixes the artwork ratio from the panel. For single-row panels with a computed item size, it also
 * sets the root's width and height. Binding waits for the artwork's pre-draw to learn its size
 * before subscribing to the image flow. Unbinding cancels requests on both image views and clears
 * them.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.BannerItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSize;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSizeCalculator;
import ca.evtara.fiberemote.dynamic.page.panel.model.SingleRowPanel;
import ca.evtara.fiberemote.util.FlowPanelUtils;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class BannerItemViewHolder extends DynamicItemViewHolder<BannerItem> {

    @InjectView(2131625555)
    FrameLayout root;

    @InjectView(R.id.background)
    ImageView background;

    @InjectView(R.id.artwork)
    ImageView artwork;

    @InjectView(2131625556)
    TextView placeholder;

    private final ArtworkRatio artworkRatio;

    public static DynamicItemViewHolder newInstance(ViewGroup parent, FlowPanel flowPanel) {
        return newInstance(parent, flowPanel, false);
    }

    /**
     * `forceListLayout` chooses between two layouts; the two-argument overload always passes
     * false.
     */
    public static DynamicItemViewHolder newInstance(ViewGroup parent, FlowPanel flowPanel, boolean forceListLayout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                forceListLayout ? 2130903234 : 2130903233, parent, false);
        return new BannerItemViewHolder(view, flowPanel);
    }

    public BannerItemViewHolder(View v, FlowPanel panel) {
        super(v);
        // Computed once per holder and reused for every item bound to it.
        artworkRatio = FlowPanelUtils.getArtworkRatio(panel);

        // `root` is read right after `super(v)`, so it must already be injected by then, or
        // `getLayoutParams` fails.
        if (panel instanceof SingleRowPanel) {
            ItemSize itemSize = ((SingleRowPanel) panel).getItemSizeCalculatorResult();
            // `USE_ROW_LAYOUT` is compared by reference. When it is returned, the inflated
            // layout's own size is kept. Any other result, such as 300 by 200, sets the root to
            // width 300 and height 200.
            if (itemSize != ItemSizeCalculator.USE_ROW_LAYOUT) {
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                layoutParams.width = itemSize.itemWidth;
                layoutParams.height = itemSize.itemHeight;
                // Setting the changed params back on the view makes the new size take effect.
                root.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected void doBind(final BannerItem bannerItem, final SCRATCHSubscriptionManager subscriptionManager) {

        // Image loading waits until the artwork view is measured so that the flow is requested at
        // the actual width and height.
        artwork.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(artwork) {

            @Override
            protected void loadView(int w, int h) {
                subscriptionManager.add(bannerItem.imageFlow(w, h)
                    .subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<ImageFlow>(subscriptionManager) {
                        @Override
                        protected void onEvent(SCRATCHSubscriptionManager subscriptionManager, ImageFlow imageFlow) {
                            // The artwork, background and placeholder are all passed, so one
                            // ImageFlow event can update all three with the panel's ratio.
                            MetaViewBinder.bindImageFlow(imageFlow, artwork, background, placeholder, artworkRatio, null,
                                subscriptionManager);

                        }
                    }, UiThreadDispatchQueue.getSharedInstance()));
            }
        });
    }

    @Override
    protected void doUnbind() {
        // Both image views can receive images from `bindImageFlow`, so pending requests are
        // cancelled on each before their images are cleared.
        GoImageLoader.cancelRequest(artwork.getContext(), artwork);
        GoImageLoader.cancelRequest(background.getContext(), background);
        artwork.setImageResource(0);
        background.setImageResource(0);
    }
}
