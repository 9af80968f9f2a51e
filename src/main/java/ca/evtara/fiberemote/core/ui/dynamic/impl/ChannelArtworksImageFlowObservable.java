/*
 * Produces a channel-logo image flow for one target size, recomputed each time canPlay, the
 * artwork list or the placeholder text changes. While any of the three inputs is still pending it
 * emits a loading placeholder. Once all have settled, it asks the artwork service for a padded 2x1
 * logo URL and builds a flow that shows the loading image, then the logo. That flow falls back to
 * the text placeholder on error, or goes straight to the text when no URL is found. A coloured or
 * grey background is chosen depending on whether the channel can be played, and the nested Factory
 * creates one such observable per requested size.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowObservableFactory;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowUtils;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Collections;
import java.util.List;

public class ChannelArtworksImageFlowObservable extends SCRATCHColdObservable<ImageFlow>
{
    /**
     * These are kept as sources and only subscribed to when connect runs.
     */
    private SCRATCHObservable<SCRATCHObservableStateData<List<Artwork>>> artworks;
    private SCRATCHObservable<SCRATCHObservableStateData<String>> textPlaceholder;
    private int widthPixels;
    private int heightPixels;
    private final SCRATCHObservable<SCRATCHObservableStateData<Boolean>> canPlay;
    private ArtworkService artworkService;

    public ChannelArtworksImageFlowObservable(
            SCRATCHObservable<SCRATCHObservableStateData<List<Artwork>>> artworkList,
            SCRATCHObservable<SCRATCHObservableStateData<String>> textPlaceholder,
            int widthPixels,
            int heightPixels,
            SCRATCHObservable<SCRATCHObservableStateData<Boolean>> canPlay,
            ArtworkService artworkService)
    {
        artworks = artworkList;
        this.textPlaceholder = textPlaceholder;
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.canPlay = canPlay;
        this.artworkService = artworkService;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The argument order fixes the event array layout: index 0 is canPlay, 1 is the artwork
        // list and 2 is the placeholder text.
        final SCRATCHObservableCombineLatest combinedObservable = new SCRATCHObservableCombineLatest(true, canPlay, artworks, textPlaceholder);

        subscriptionManager.add(combinedObservable.subscribe(new SCRATCHObservable.Callback<Object[]>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData)
            {
                @SuppressWarnings("unchecked")
                SCRATCHObservableStateData<Boolean> canPlay = (SCRATCHObservableStateData<Boolean>) eventData[0];
                @SuppressWarnings("unchecked")
                final SCRATCHObservableStateData<List<Artwork>> artworks = (SCRATCHObservableStateData<List<Artwork>>) eventData[1];
                @SuppressWarnings("unchecked")
                final SCRATCHObservableStateData<String> textPlaceholder = (SCRATCHObservableStateData<String>) eventData[2];

                ImageFlowUtils.ImageFlowBuilder imageFlowBuilder = new ImageFlowUtils.ImageFlowBuilder();
                // A single pending input is enough to show the loading image, so a partial result
                // is never rendered.
                boolean isPending = canPlay.isPending() || artworks.isPending() || textPlaceholder.isPending();

                if (isPending)
                {
                    imageFlowBuilder.onSuccessContinueWith(ImageFlowUtils.createFromApplicationResource(ApplicationResource.PLACEHOLDER_CHANNEL_LOADING));
                }
                else
                {
                    final ApplicationResource channelLogoBackground = getBackgroundForCanPlayData(canPlay);
                    // The padding filter is built from the target height and the fraction 0.25,
                    // and it is the only filter passed with the logo request.
                    final ArtworkFilter paddingFilter = new ArtworkFilter.PaddingPercentageFilter(heightPixels, 0.25);
                    // The logo is requested in the 2x1 ratio at exactly this observable's width
                    // and height.
                    String logoArtworkUrl = artworkService.getArtworkUrl(artworks.getData(),
                            FonseArtworkPreferences.LOGO,
                            ArtworkService.ContentMode.USE_TARGET_SIZE,
                            ArtworkRatio.RATIO_2x1,
                            widthPixels,
                            heightPixels,
                            Collections.<ArtworkFilter> singletonList(paddingFilter));

                    // A blank URL means there is no usable logo, so the text placeholder is shown
                    // directly without a loading step.
                    if (SCRATCHStringUtils.isBlank(logoArtworkUrl))
                    {
                        imageFlowBuilder.onSuccessContinueWith(ImageFlowUtils.fromTextWithBackground(textPlaceholder.getData(), channelLogoBackground));
                    }
                    else
                    {
                        // The loading image shows first and is replaced by the logo on success; if
                        // loading the logo fails, the text placeholder on the same background is
                        // shown instead.
                        imageFlowBuilder
                                .onSuccessContinueWith(ImageFlowUtils.createFromApplicationResource(ApplicationResource.PLACEHOLDER_CHANNEL_LOADING))
                                .onSuccessContinueWith(ImageFlowUtils.fromUrlAndBackground(logoArtworkUrl, channelLogoBackground))
                                .onErrorContinueWith(ImageFlowUtils.fromTextWithBackground(textPlaceholder.getData(), channelLogoBackground));
                    }
                }
                // Every combined emission builds and emits a fresh flow; earlier flows are not
                // updated.
                notifyEvent(imageFlowBuilder.build());
            }
        }));
    }

    private ApplicationResource getBackgroundForCanPlayData(SCRATCHObservableStateData<Boolean> canPlayData)
    {
        // Only a successful true gives the coloured background. A false value, a failure or any
        // other state gives grey; for example, an errored canPlay yields PLACEHOLDER_CHANNEL_GREY.
        return canPlayData.isSuccess() && canPlayData.getData() ?
                ApplicationResource.PLACEHOLDER_CHANNEL :
                ApplicationResource.PLACEHOLDER_CHANNEL_GREY;
    }

    /**
     * Captures the shared sources once, so observables created for different sizes all read the
     * same inputs.
     */
    public static class Factory implements ImageFlowObservableFactory
    {
        private final SCRATCHObservable<SCRATCHObservableStateData<List<Artwork>>> artworks;
        private final ArtworkService artworkService;
        private final SCRATCHObservable<SCRATCHObservableStateData<String>> textPlaceholder;
        private final SCRATCHObservable<SCRATCHObservableStateData<Boolean>> canPlay;

        public Factory(
                SCRATCHObservable<SCRATCHObservableStateData<List<Artwork>>> artworks,
                ArtworkService artworkService,
                SCRATCHObservable<SCRATCHObservableStateData<String>> textPlaceholder,
                SCRATCHObservable<SCRATCHObservableStateData<Boolean>> canPlay)
        {
            this.artworks = artworks;
            this.artworkService = artworkService;
            this.textPlaceholder = textPlaceholder;
            this.canPlay = canPlay;
        }

        @Override
        public SCRATCHObservable<ImageFlow> createForSize(int widthPixels, int heightPixels)
        {
            return new ChannelArtworksImageFlowObservable(artworks, textPlaceholder, widthPixels, heightPixels, this.canPlay, this.artworkService);
        }
    }
}
