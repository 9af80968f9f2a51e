/*
 * Builds the image flow for a provider banner at one requested pixel size. When connected, it
 * lists image sources in order: a loading placeholder, then the provider artwork URL, then the
 * provider logo over a coloured background, then the title text over that background. Each step
 * after the placeholder is added as a fallback. The subscription flag is read twice: once to
 * choose artwork through VodProviderCellArtworkManager and once to pick the background. The
 * finished flow is built and emitted once per connection.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.card.impl.VodProviderCellArtworkManager;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowUtils;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class VodProviderBannerImageFlowObservable extends SCRATCHColdObservable<ImageFlow> {

    private final String title;
    private final int widthPixels;
    private final int heightPixels;
    private final List<Artwork> artworkList;
    private final boolean isSubscribed;

    public VodProviderBannerImageFlowObservable(String title, boolean isSubscribed, List<Artwork> artworks, int widthPixels, int heightPixels) {
        this.title = title;
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.artworkList = artworks;
        this.isSubscribed = isSubscribed;
    }

    /**
     * Rebuilds the whole flow on every connect, so each subscriber gets a flow made from the same
     * constructor values and the current artwork service.
     */
    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager) {
        ImageFlowUtils.ImageFlowBuilder builder = new ImageFlowUtils.ImageFlowBuilder();

        // The loading placeholder is added first, ahead of every URL or text fallback registered
        // below.
        builder.onSuccessContinueWith(ImageFlowUtils.createFromApplicationResource(ApplicationResource.PLACEHOLDER_PROVIDER_LOADING));

        VodProviderCellArtworkManager artworkManager = new VodProviderCellArtworkManager(artworkList, isSubscribed);
        ArtworkInfo artworkInfo = artworkManager.getArtworkInfo(widthPixels, heightPixels, false);
        String artworkUrl = artworkInfo.getArtworkUrl();
        // A blank or null artwork URL adds no step, so the chain goes straight to the logo or text
        // fallback.
        if (SCRATCHStringUtils.isNotBlank(artworkUrl)) {
            builder.continueWithFallback(ImageFlowUtils.fromUrl(artworkUrl));
        }
        // The logo is looked up separately from the artwork above, through the artwork service
        // with the LOGO preference and aspect-fit at the same width and height.
        String channelLogoUrl = getChannelLogoUrlForSize(widthPixels, heightPixels);
        if (SCRATCHStringUtils.isNotBlank(channelLogoUrl)) {
            builder.continueWithFallback(
                    ImageFlowUtils.fromUrlAndBackground(channelLogoUrl, getProviderBackgroundForSubscriptionState(isSubscribed))
            );
        }
        // The text step is always added last and has no URL, so the chain ends with the title even
        // when no artwork or logo URL is found.
        builder.continueWithFallback(ImageFlowUtils.fromTextWithBackground(title, getProviderBackgroundForSubscriptionState(isSubscribed))
        );

        notifyEventIfChanged(builder.build());
    }

    /**
     * Subscribed providers get PLACEHOLDER_PROVIDER and others get PLACEHOLDER_PROVIDER_GREY; the
     * logo and text steps both use this.
     */
    private ApplicationResource getProviderBackgroundForSubscriptionState(boolean isSubscribed) {
        return isSubscribed ? ApplicationResource.PLACEHOLDER_PROVIDER : ApplicationResource.PLACEHOLDER_PROVIDER_GREY;
    }

    public String getChannelLogoUrlForSize(int width, int height) {
        // Passed as a null list, so no artwork filters are given to the service.
        List<ArtworkFilter> filters = null;
        return getArtworkService().getArtworkUrl(artworkList, FonseArtworkPreferences.LOGO,
                ArtworkService.ContentMode.ASPECT_FIT, null, width, height, filters);
    }

    /**
     * Read from the static service factory on each call rather than held in a field.
     */
    private ArtworkService getArtworkService() {
        return EnvironmentFactory.currentServiceFactory.provideArtworkService();
    }
}
