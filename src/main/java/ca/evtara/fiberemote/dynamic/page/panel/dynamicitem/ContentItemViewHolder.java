/*
 * Renders one content item as a cell in either the list or the tile layout. Construction sizes the
 * artwork container, background, footer and root. It uses a SingleRowPanel's precomputed item
 * size, or else derives the width from the artwork ratio. It also picks the poster or footer
 * provider-info container and sizes the border once the root is drawn. doBind subscribes each
 * visual part to the item's observables, dispatches the callbacks on the UI thread and adds the
 * subscriptions to the given manager. doUnbind cancels image loads and the progress animation and
 * resets the views, so a recycled holder shows no leftover content.
 */
package ca.evtara.fiberemote.dynamic.page.panel.dynamicitem;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.ContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSize;
import ca.evtara.fiberemote.core.ui.dynamic.item.ItemSizeCalculator;
import ca.evtara.fiberemote.core.ui.dynamic.item.ProgressInfo;
import ca.evtara.fiberemote.core.ui.dynamic.item.RecordingStateMarker;
import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;
import ca.evtara.fiberemote.dynamic.page.panel.model.SingleRowPanel;
import ca.evtara.fiberemote.util.CoreResourceMapper;
import ca.evtara.fiberemote.util.FlowPanelUtils;
import ca.evtara.fiberemote.view.ProgressBarAnimation;
import ca.evtara.fiberemote.view.ViewLoaderPreDrawListener;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.imageloader.GoImageLoader;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.squareup.picasso.Transformation;

import java.util.List;

/**
 * View holder that represents a content.
 */
public class ContentItemViewHolder extends DynamicItemViewHolder<ContentItem> {

    @InjectView(R.id.dynamic_items_root)
    ViewGroup root;
    
    @InjectView(R.id.dynamic_items_border)
    @Optional
    View border;

    @InjectView(R.id.dynamic_items_artwork_container)
    View artworkContainer;

    @InjectView(R.id.dynamic_items_background)
    ImageView background;

    @InjectView(R.id.dynamic_items_artwork)
    ImageView artwork;

    @InjectView(R.id.dynamic_items_marker)
    ImageView primaryMarker;

    @InjectView(R.id.dynamic_items_recording_state_marker)
    ImageView recordingStateMarker;

    @InjectView(R.id.dynamic_items_texts_container)
    LinearLayout cellTextsContainer;

    @InjectView(R.id.dynamic_items_footer)
    @Optional
    LinearLayout footer;

    @InjectView(R.id.dynamic_items_text_placeholder)
    TextView textPlaceholder;

    @InjectView(R.id.dynamic_items_progress_bar)
    @Optional
    ProgressBar progressBar;
    
    /**
     * Channel logo size in pixels, chosen once in init and passed to channelLogoImageFlow when
     * binding.
     */
    private int providerLogoWidth;
    private int providerLogoHeight;
    /**
     * Holds the animation from the latest progress event so that doUnbind can cancel it.
     */
    private ProgressBarAnimation progressBarAnimation;
    /**
     * Whichever of the poster or footer provider containers init chose. It is null when the layout
     * has neither, and then providerArtwork, providerBackground and providerText stay null too.
     */
    FrameLayout providerInfoContainer;
    ImageView providerArtwork;
    ImageView providerBackground;
    TextView providerText;
    /**
     * Used in adjustArtworkContainer to turn a height into a width, and passed to image binding in
     * bindArtwork.
     */
    private final ArtworkRatio artworkRatio;
    private final boolean isListLayout;
    private final Transformation pictureTransformation;

    /**
     * Inflates the list or tile layout without attaching it to parent, since the RecyclerView adds
     * the view itself.
     */
    public static DynamicItemViewHolder newInstance(ViewGroup parent, FlowPanel panel, boolean isList) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isList ? R.layout.dynamic_item_list_layout : R.layout.dynamic_item_tile_layout, parent, false);
        return new ContentItemViewHolder(view, panel, isList);
    }

    /**
     * Uses fixed defaults: a 4x3 ratio, the tile layout and no picture transformation. Because
     * panel is null, init sizes the artwork from the height already in the layout and chooses the
     * footer provider container.
     */
    public ContentItemViewHolder(View view) {
        super(view);
        this.artworkRatio = ArtworkRatio.RATIO_4x3;
        this.isListLayout = false;
        this.pictureTransformation = null;
        init(view, null, false);
    }

    /**
     * The ratio and transformation come from the panel, so artworkRatio must be assigned before
     * init calls adjustArtworkContainer.
     */
    private ContentItemViewHolder(View view, FlowPanel panel, boolean isListLayout) {
        super(view);
        this.artworkRatio = FlowPanelUtils.getArtworkRatio(panel);
        this.isListLayout = isListLayout;
        this.pictureTransformation = FlowPanelUtils.getPictureTransformation(panel, isListLayout);
        init(view, panel, isListLayout);
    }

    /**
     * artworkContainer, background and root are dereferenced without null checks, so they must
     * already be set when this runs; footer and border may be null.
     */
    private void init(View view, FlowPanel panel, boolean isListLayout) {
        
        providerLogoWidth =  view.getResources().getDimensionPixelSize(R.dimen.channel_logo_width);
        // List layouts use their own logo height dimension, while the width is the same for both
        // layouts.
        providerLogoHeight =  isListLayout ? view.getResources().getDimensionPixelSize(R.dimen.channel_logo_height_list)
                : view.getResources().getDimensionPixelSize(R.dimen.channel_logo_height_default);

        // Only a SingleRowPanel carries a precomputed ItemSize. The USE_ROW_LAYOUT value, compared
        // by identity, means to fall back to ratio-based sizing like every other panel.
        if (panel instanceof SingleRowPanel) {
            SingleRowPanel singleRowPanel = (SingleRowPanel) panel;
            ItemSize itemSize = singleRowPanel.getItemSizeCalculatorResult();
            if (itemSize == ItemSizeCalculator.USE_ROW_LAYOUT) {
                adjustArtworkContainer(panel);
            } else {
                ViewGroup.LayoutParams artworkContainerLayoutParams = artworkContainer.getLayoutParams();
                artworkContainerLayoutParams.width = itemSize.itemWidth;
                // The artwork area takes the item height minus the band kept for the text lines.
                // For example, itemHeight 300 and linesBandHeight 80 give an artwork 220 tall, a
                // footer 80 tall and a root 300 tall.
                artworkContainerLayoutParams.height = itemSize.itemHeight - itemSize.linesBandHeight;
                artworkContainer.setLayoutParams(artworkContainerLayoutParams);

                ViewGroup.LayoutParams backgroundLayoutParams = background.getLayoutParams();
                // The background copies the container size because bindArtwork reads the
                // background's layout params as the image size to request.
                backgroundLayoutParams.width = artworkContainer.getLayoutParams().width;
                backgroundLayoutParams.height = artworkContainer.getLayoutParams().height;
                background.setLayoutParams(backgroundLayoutParams);

                if (footer != null) {
                    ViewGroup.LayoutParams footerLayoutParams = footer.getLayoutParams();
                    footerLayoutParams.height = itemSize.linesBandHeight;
                    footer.setLayoutParams(footerLayoutParams);
                }

                ViewGroup.LayoutParams rootLayoutParams = root.getLayoutParams();
                rootLayoutParams.height = itemSize.itemHeight;
                root.setLayoutParams(rootLayoutParams);
            }
        } else {
            adjustArtworkContainer(panel);
        }

        FrameLayout providerPosterInfoContainer = (FrameLayout) ButterKnife.findById(
                view, R.id.dynamic_items_provider_info_container);
        FrameLayout providerFooterInfoContainer = (FrameLayout) ButterKnife.findById(
                view, R.id.dynamic_items_provider_footer_info_container);
        if (providerPosterInfoContainer != null || providerFooterInfoContainer != null) {
            // Poster panels show provider info over the artwork, and all other panels use the
            // footer container. Each container is hidden when the other one is in use.
            boolean isPosterLayout = panel != null
                    && panel.itemType() == FlowPanel.ItemType.CONTENT_ITEM_POSTER;
            if (providerPosterInfoContainer != null) {
                providerPosterInfoContainer.setVisibility(isPosterLayout ? View.VISIBLE : View.GONE);
            }
            if (providerFooterInfoContainer != null) {
                providerFooterInfoContainer.setVisibility(isPosterLayout ? View.GONE : View.VISIBLE);
            }
            providerInfoContainer = isPosterLayout ? providerPosterInfoContainer :
                    providerFooterInfoContainer;
            // Views are looked up inside the chosen container using the id set that matches the
            // layout. If the chosen container is missing, the provider fields stay null and
            // bindProviderArtwork does nothing.
            if (providerInfoContainer != null) {
                providerArtwork = (ImageView) ButterKnife.findById(providerInfoContainer,
                        isPosterLayout ? R.id.dynamic_items_provider_info_logo
                                : R.id.dynamic_items_footer_provider_info_logo);
                providerBackground = (ImageView) ButterKnife.findById(providerInfoContainer,
                        isPosterLayout ? R.id.dynamic_items_provider_info_background
                                : R.id.dynamic_items_footer_provider_info_background);
                providerText = (TextView) ButterKnife.findById(providerInfoContainer,
                        isPosterLayout ? R.id.dynamic_items_provider_info_text
                                : R.id.dynamic_items_footer_provider_info_text);
            }
        }

        // Copies the width and height handed to loadView onto the border's layout params, which is
        // only possible once the root has been laid out.
        if (border != null) {
            root.getViewTreeObserver().addOnPreDrawListener(new ViewLoaderPreDrawListener(root) {
                @Override
                protected void loadView(int width, int height) {
                    ViewGroup.LayoutParams layoutParams = border.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    border.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Poster panels take their height from the vflow_poster_height dimension, while other panels
     * keep the height already in the layout params. The width is then derived from that height
     * through artworkRatio, and the background is given the same size.
     */
    private void adjustArtworkContainer(FlowPanel panel) {
        ViewGroup.LayoutParams artworkContainerLayoutParams = artworkContainer.getLayoutParams();

        boolean isPosterLayout = panel != null
                && panel.itemType() == FlowPanel.ItemType.CONTENT_ITEM_POSTER;

        artworkContainerLayoutParams.height = isPosterLayout ? artworkContainer.getResources()
                    .getDimensionPixelSize(R.dimen.vflow_poster_height)
                : artworkContainerLayoutParams.height;

        artworkContainerLayoutParams.width = artworkRatio.calculateWidth(artworkContainerLayoutParams.height);
        artworkContainer.setLayoutParams(artworkContainerLayoutParams);

        ViewGroup.LayoutParams backgroundLayoutParams = background.getLayoutParams();
        backgroundLayoutParams.width = artworkContainer.getLayoutParams().width;
        backgroundLayoutParams.height = artworkContainer.getLayoutParams().height;
        background.setLayoutParams(backgroundLayoutParams);
    }

    /**
     * The parameter named panel is the ContentItem being shown. Every bind step adds its
     * subscription to subscriptionManager, so whoever owns that manager controls how long these
     * updates keep arriving.
     */
    @Override
    protected void doBind(final ContentItem panel, SCRATCHSubscriptionManager subscriptionManager) {
        bindArtwork(panel, subscriptionManager);
        bindPrimaryMarker(panel, subscriptionManager);
        bindRecordingStateMarker(panel, subscriptionManager);
        bindCellTexts(panel, subscriptionManager);
        bindProviderArtwork(panel, subscriptionManager);
        bindProgressBar(panel, subscriptionManager);
    }

    @Override
    protected void doUnbind() {
        // Pending image requests are cancelled before the views are cleared, so a load still in
        // flight cannot fill them after the reset.
        GoImageLoader.cancelRequest(artwork.getContext(), artwork);
        GoImageLoader.cancelRequest(background.getContext(), background);
        background.setImageResource(0);
        artwork.setImageDrawable(null);
        primaryMarker.setImageResource(0);
        recordingStateMarker.setImageResource(0);
        cellTextsContainer.removeAllViews();
        if (providerArtwork != null) {
            // The provider logo is replaced by a transparent drawable instead of being set to
            // null.
            providerArtwork.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (providerText != null) {
            providerText.setText(null);
        }
        // Cancelling the stored animation and clearing the bar's animation stops a fill that would
        // otherwise keep running on the recycled view.
        if (progressBarAnimation != null) {
            progressBarAnimation.cancel();
        }
        if (progressBar != null) {
            progressBar.clearAnimation();
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the layout has no progress bar.
     */
    private void bindProgressBar(ContentItem panel, SCRATCHSubscriptionManager subscriptionManager) {
        if (progressBar != null) {
            subscriptionManager.add(
                panel.progress().subscribe(new SCRATCHObservable.Callback<VisibilityDecorator<ProgressInfo>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, VisibilityDecorator<ProgressInfo> progressDecorator) {
                        // Each event first resets the bar to 0 and stops any running animation, so
                        // a hidden or empty event leaves no old progress behind.
                        progressBar.clearAnimation();
                        progressBar.setProgress(0);
                        progressBar.setVisibility(CoreResourceMapper.getVisibility(progressDecorator.visibility()));
                        ProgressInfo progressInfo = progressDecorator.data();
                        if (progressDecorator.visibility() == Visibility.VISIBLE && progressInfo != null) {
                            // The code treats 1000 as the full value, so percentage() is scaled by
                            // 1000. A value of 0.25 gives 250, and the animation then runs from
                            // 250 to 1000 over the remaining milliseconds. The new animation is
                            // stored so doUnbind can cancel it.
                            int progress = (int) (1000.0 * progressInfo.percentage());
                            progressBar.setProgress(progress);
                            progressBarAnimation = new ProgressBarAnimation(progressBar, progressBar.getProgress(), 1000.0F);
                            progressBarAnimation.setDuration(progressInfo.timeUntilCompletionInMilliseconds());
                            progressBar.startAnimation(progressBarAnimation);
                        }
                    }
                }, UiThreadDispatchQueue.getSharedInstance())
            );
        }
    }

    private void bindRecordingStateMarker(ContentItem panel, SCRATCHSubscriptionManager subscriptionManager) {
        subscriptionManager.add(
            panel.recordingStateMarker()
                .subscribe(new SCRATCHObservable.Callback<RecordingStateMarker>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, RecordingStateMarker marker) {
                        // The marker value is mapped to a drawable resource by CoreResourceMapper.
                        recordingStateMarker.setImageResource(CoreResourceMapper.getResourceForRecordingStateMarker(marker));
                    }
                }, UiThreadDispatchQueue.getSharedInstance())
        );
    }

    private void bindPrimaryMarker(ContentItem panel, SCRATCHSubscriptionManager subscriptionManager) {
        subscriptionManager.add(
            panel.marker()
                .subscribe(new SCRATCHObservable.Callback<CellMarker>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, CellMarker cellMarker) {
                        // List layouts use a different set of marker drawables from tiles.
                        primaryMarker.setImageResource(isListLayout ? CoreResourceMapper.getResourceForListCellMarker(cellMarker)
                                : CoreResourceMapper.getResourceForCellMarker(cellMarker));
                    }
                }, UiThreadDispatchQueue.getSharedInstance())
        );
    }

    private void bindCellTexts(ContentItem panel, SCRATCHSubscriptionManager subscriptionManager) {
        subscriptionManager.add(
            panel.lines()
                .subscribe(new SCRATCHObservable.Callback<List<CellText>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, List<CellText> cellTexts) {
                        // Each event replaces all lines, so the old TextViews are removed first.
                        // An empty list leaves the container empty.
                        cellTextsContainer.removeAllViews();
                        for (CellText text : cellTexts) {
                            TextView cellText = new TextView(cellTextsContainer.getContext());
                            // Each line gets its own TextView that fills the container's width,
                            // and MetaViewBinder applies the line's content to it.
                            cellText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            MetaViewBinder.bindCellText(cellText, text);
                            cellTextsContainer.addView(cellText);
                        }
                    }
                }, UiThreadDispatchQueue.getSharedInstance())
        );
    }

    /**
     * Runs only when init found a provider logo view.
     */
    private void bindProviderArtwork(ContentItem panel, SCRATCHSubscriptionManager subscriptionManager) {
        if (providerArtwork != null) {
            subscriptionManager.add(
                panel.channelLogoImageFlow(providerLogoWidth, providerLogoHeight)
                    .subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<VisibilityDecorator<ImageFlow>>(subscriptionManager) {
                        @Override
                        protected void onEvent(SCRATCHSubscriptionManager eventSubscriptionManager,
                                               VisibilityDecorator<ImageFlow> visibilityDecorator) {
                            // The container's visibility follows the decorator even when its data
                            // is null, and in that case nothing is bound. Otherwise the logo is
                            // bound with a fixed 2:1 ratio and no transformation, and the image
                            // binding's own subscriptions go to the eventSubscriptionManager
                            // passed to onEvent.
                            providerInfoContainer.setVisibility(CoreResourceMapper.getVisibility(visibilityDecorator.visibility()));
                            ImageFlow imageFlow = visibilityDecorator.data();
                            if (imageFlow != null) {
                                MetaViewBinder.bindImageFlow(
                                        imageFlow, providerArtwork, providerBackground, 
                                        textPlaceholder, ArtworkRatio.RATIO_2x1, null, 
                                        eventSubscriptionManager);
                            }
                        }
                    }, UiThreadDispatchQueue.getSharedInstance())
            );
        }
    }

    private void bindArtwork(ContentItem panel, SCRATCHSubscriptionManager subscriptionManager) {
        // These are the sizes set in init, so the requested image matches the laid-out artwork
        // area.
        int backgroundWidth = background.getLayoutParams().width;
        int backgroundHeight = background.getLayoutParams().height;
        subscriptionManager.add(
                panel.imageFlow(backgroundWidth, backgroundHeight)
                        .subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<ImageFlow>(subscriptionManager) {
                            @Override
                            public void onEvent(SCRATCHSubscriptionManager eventSubscriptionManager, ImageFlow imageFlow) {
                                MetaViewBinder.bindImageFlow(imageFlow, artwork, background, textPlaceholder, artworkRatio, pictureTransformation, eventSubscriptionManager);
                            }
                        }, UiThreadDispatchQueue.getSharedInstance())
        );
    }
}
