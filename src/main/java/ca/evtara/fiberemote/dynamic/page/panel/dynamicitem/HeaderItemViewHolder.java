/*
 * Renders a HeaderItem into a row with a logo, a title and a subtitle. doBind subscribes to the
 * item's three observables and adds every subscription to the caller's manager, so cancelling that
 * manager stops the updates. doUnbind, which the base class runs before each rebind, cancels the
 * icon's image request and blanks the views, so a recycled row keeps nothing from its previous
 * item.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.support.design.R;
import android.util.TypedValue;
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
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class HeaderItemViewHolder extends DynamicItemViewHolder<HeaderItem> {

    @InjectView(2131625575)
    FrameLayout artworkContainer;

    @InjectView(R.id.icon)
    ImageView icon;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.subtitle)
    TextView subtitle;

    @InjectView(2131625574)
    View root;

    public static DynamicItemViewHolder newInstance(ViewGroup viewGroup, FlowPanel flowPanel) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The parent only supplies layout params here; with attachToRoot false the row is not
        // added to it, which leaves attaching to the RecyclerView.
        View itemView = inflater.inflate(2130903238, viewGroup, false);
        return new HeaderItemViewHolder(itemView);
    }

    public HeaderItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void doBind(HeaderItem item, SCRATCHSubscriptionManager subscriptionManager) {
        bindArtwork(item, subscriptionManager);
        bindTitle(item, subscriptionManager);
        bindSubtitle(item, subscriptionManager);
    }

    @Override
    protected void doUnbind() {
        GoImageLoader.cancelRequest(icon.getContext(), icon);
        // Resource id 0 clears the background and the drawable, and null empties both texts.
        artworkContainer.setBackgroundResource(0);
        icon.setImageResource(0);
        title.setText(null);
        subtitle.setText(null);
    }

    private void bindArtwork(HeaderItem item, SCRATCHSubscriptionManager subscriptionManager) {
        // These are the sizes declared in the layout params, not measured ones; a MATCH_PARENT or
        // WRAP_CONTENT declaration arrives as its negative constant and is passed on unchanged.
        int width = artworkContainer.getLayoutParams().width;
        int height = artworkContainer.getLayoutParams().height;
        subscriptionManager.add(item.imageFlow(width, height)
                .subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<ImageFlow>(subscriptionManager) {
                    @Override
                    public void onEvent(SCRATCHSubscriptionManager eventSubscriptionManager, ImageFlow imageFlow) {
                        MetaViewBinder.bindImageFlow(imageFlow, icon, null, null, ArtworkRatio.RATIO_1x1, null, eventSubscriptionManager);
                    }
                }, UiThreadDispatchQueue.getSharedInstance())
        );
    }

    private void bindSubtitle(HeaderItem item, SCRATCHSubscriptionManager subscriptionManager) {
        subscriptionManager.add(item.subtitle().subscribe(new SCRATCHObservable.Callback<CellText>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, CellText eventData) {
                MetaViewBinder.bindCellText(subtitle, eventData);
                // The size is set after bindCellText, so this dimension wins over any size that
                // call applied; getDimension already returns pixels, which is why the unit is PX.
                subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitle.getResources().getDimension(2131296345));
            }
        }));
    }

    private void bindTitle(HeaderItem item, SCRATCHSubscriptionManager subscriptionManager) {
        subscriptionManager.add(item.title().subscribe(new SCRATCHObservable.Callback<CellText>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, CellText eventData) {
                MetaViewBinder.bindCellText(title, eventData);
                // Same order as the subtitle: text first, then a fixed size from the title's own
                // dimension.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getResources().getDimension(2131296346));
            }
        }));
    }
}
