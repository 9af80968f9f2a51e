/*
 * Turns a stream of artwork-list load states into ImageFlow events for one target width and
 * height. Each source event is sorted into one of three cases. A pending state emits a flow that
 * shows only the loading placeholder, and an error emits one that shows only the no-artwork
 * placeholder. Loaded data goes to the ArtworkService to pick a URL. When a URL comes back, the
 * flow shows the loading placeholder and then the remote image, with the no-artwork background as
 * its error continuation. A blank URL goes straight to that no-artwork background. The nested
 * Factory holds the inputs that do not depend on size and builds one observable per requested
 * size.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkPreference;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Collections;
import java.util.List;

/**
 * Creates an ImageFlow for a provided target size, using a list of Artwork.
 */
public class ArtworkListImageFlowObservable extends SCRATCHColdObservable<ImageFlow>
{
    /**
     * Target size in pixels. It is passed to the service directly and is also used to derive the
     * aspect ratio for the artwork lookup.
     */
    private final int                                                      widthPixels;
    private final int                                                      heightPixels;
    /**
     * Source of artwork-list load states. It is subscribed in connect through a callback built
     * with the subscription manager passed there.
     */
    private final SCRATCHObservable<SCRATCHObservableStateData<List<Artwork>>> artworksObservable;
    private final ArtworkPreference                                        artworkPreference;
    private final ArtworkService                                           artworkService;

    /**
     * Shown while the list is pending, and as the first step before a found URL's image.
     */
    private       ApplicationResource                                      loadingPlaceholder;
    /**
     * Shown on a load error and when the service returns no URL, and used as the error
     * continuation of the URL chain.
     */
    private       ApplicationResource                                      noArtworkPlaceholder;

    public ArtworkListImageFlowObservable(int widthPixels,
                                          int heightPixels,
                                          SCRATCHObservable<SCRATCHObservableStateData<List<Artwork>>> artworksObservable,
                                          ArtworkPreference artworkPreference,
                                          ApplicationResource loadingPlaceholder,
                                          ApplicationResource noArtworkPlaceholder,
                                          ArtworkService artworkService)
    {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.artworksObservable = artworksObservable;
        this.artworkPreference = artworkPreference;
        this.artworkService = artworkService;
        this.loadingPlaceholder = loadingPlaceholder;
        this.noArtworkPlaceholder = noArtworkPlaceholder;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Each source event produces at most one ImageFlow event, and nothing is pushed until the
        // source emits.
        artworksObservable.subscribe(new SCRATCHObservableCallback<SCRATCHObservableStateData<List<Artwork>>>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHObservableStateData<List<Artwork>> eventData)
            {
                // Pending is tested before errors, so a state that reports both shows the loading
                // placeholder.
                if (eventData.isPending())
                {
                    notifySinglePlaceholder(loadingPlaceholder);
                }
                else if (eventData.hasErrors())
                {
                    notifySinglePlaceholder(noArtworkPlaceholder);
                }
                else
                {
                    // Example: a 320 by 180 request passes the ratio that findMatchingRatioForSize
                    // returns for 320x180, plus 320 and 180 as the target size, USE_TARGET_SIZE
                    // mode and a one-element list holding ASPECT_FIT.
                    List<Artwork> artworks = eventData.getData();
                    String artworkUrl = artworkService.getArtworkUrl(artworks,
                                                                     artworkPreference,
                                                                     ArtworkService.ContentMode.USE_TARGET_SIZE,
                                                                     ArtworkRatio.findMatchingRatioForSize(widthPixels, heightPixels),
                                                                     widthPixels, heightPixels, Collections.singletonList(ArtworkFilter.ASPECT_FIT));

                    ImageFlowUtils.ImageFlowBuilder imageFlowBuilder = new ImageFlowUtils.ImageFlowBuilder();
                    // When the service returns a blank URL, the flow is a single step: empty text
                    // over the no-artwork background.
                    if (SCRATCHStringUtils.isBlank(artworkUrl))
                    {
                        imageFlowBuilder.onSuccessContinueWith(ImageFlowUtils.fromTextWithBackground("", noArtworkPlaceholder));
                    }
                    else
                    {
                        // Steps are appended in this order: the loading placeholder, then the
                        // remote image. The error continuation added after them uses empty text
                        // over the no-artwork background.
                        imageFlowBuilder.onSuccessContinueWith(ImageFlowUtils.createFromApplicationResource(loadingPlaceholder))
                                        .onSuccessContinueWith(ImageFlowUtils.fromUrl(artworkUrl))
                                        .onErrorContinueWith(ImageFlowUtils.fromTextWithBackground("", noArtworkPlaceholder));
                    }
                    // Loaded data always emits through notifyEvent, even when the built flow
                    // matches the previous one. The placeholder path below uses
                    // notifyEventIfChanged instead.
                    notifyEvent(imageFlowBuilder.build());
                }
            }
        });
    }

    /**
     * Builds a one-step flow from the given resource and emits it with notifyEventIfChanged rather
     * than notifyEvent. This lets repeated pending or error states be checked against the last
     * value instead of always emitting.
     */
    private void notifySinglePlaceholder(ApplicationResource appResource)
    {
        ImageFlowUtils.ImageFlowBuilder imageFlowBuilder = new ImageFlowUtils.ImageFlowBuilder();
        imageFlowBuilder.onSuccessContinueWith(ImageFlowUtils.createFromApplicationResource(appResource));
        ImageFlow imageFlow = imageFlowBuilder.build();
        notifyEventIfChanged(imageFlow);
    }

    /**
     * Keeps the inputs that do not depend on size so callers can ask for an observable per size.
     * Every observable it creates shares the same source artwork observable.
     */
    public static class Factory implements ImageFlowObservableFactory
    {
        private SCRATCHObservable<SCRATCHObservableStateData<List<Artwork>>> artworksObservable;
        private ArtworkPreference                                            artworkPreference;
        private ApplicationResource                                          loadingPlaceholder;
        private ApplicationResource                                          noArtworkPlaceholder;
        private ArtworkService                                               artworkService;

        public Factory(SCRATCHObservable<SCRATCHObservableStateData<List<Artwork>>> artworksObservable,
                       ArtworkPreference artworkPreference,
                       ApplicationResource loadingPlaceholder,
                       ApplicationResource noArtworkPlaceholder,
                       ArtworkService artworkService)
        {
            this.artworksObservable = artworksObservable;
            // The preference, both placeholders and the service are checked for null here, when
            // the factory is built, rather than when an event arrives.
            this.artworkPreference = Validate.notNull(artworkPreference);
            this.loadingPlaceholder = Validate.notNull(loadingPlaceholder);
            this.noArtworkPlaceholder = Validate.notNull(noArtworkPlaceholder);
            this.artworkService = Validate.notNull(artworkService);
        }

        @Override
        public SCRATCHObservable<ImageFlow> createForSize(int widthPixels, int heightPixels)
        {
            // Returns a new observable on every call, so two calls with the same size give two
            // distinct instances.
            return new ArtworkListImageFlowObservable(widthPixels,
                                                      heightPixels,
                                                      artworksObservable,
                                                      artworkPreference,
                                                      loadingPlaceholder,
                                                      noArtworkPlaceholder, artworkService);
        }
    }
}
