/*
 * Supplies a provider logo image flow for VOD content, reading the logo artworks from a provider
 * observable through the shared logo base class. TVOD content swaps the real provider source for a
 * fixed error state before the base class sees it, so no provider data reaches the logo logic for
 * that type. The nested Factory keeps the service, provider observable and product type, and makes
 * one observable per requested size.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseLogoImageFlowObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ChannelLogoImageFlowObservableFactory;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodProvider;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;
import java.util.List;

public class VodProviderChannelLogoImageFlowObservable extends BaseLogoImageFlowObservable<VodProvider> {

    private VodProviderChannelLogoImageFlowObservable(ArtworkService artworkService, SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> vodProviderObservable, ProductType productType,
                                                      int widthPixels, int heightPixels) {
        super(artworkService, replaceSourceNoLogo(vodProviderObservable, productType), widthPixels, heightPixels);
    }

    /**
     * Only TVOD is replaced. Every other product type, including a null one, returns the given
     * source unchanged.
     */
    private static SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> replaceSourceNoLogo(SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> source,
                                                                                                  ProductType productType) {
        if (productType == ProductType.TVOD) {
            // Error code 1 with null data is wrapped in a single-value observable, so the base
            // class receives one state holding this error and no provider.
            SCRATCHError error = new SCRATCHError(1, "TVOD providers do not have artworks");
            source = new SCRATCHSingleValueObservable<SCRATCHObservableStateData<VodProvider>>(
                    SCRATCHObservableStateData.<VodProvider>createWithErrors(Collections.<SCRATCHOperationError>singletonList(error), null)
            );
        }

        return source;
    }

    @Override
    protected String getTextPlaceholder(VodProvider data) {
        // The empty text means no text placeholder is offered for the logo.
        return "";
    }

    @Override
    protected List<Artwork> getArtworkList(VodProvider data) {
        // Logo artworks come straight from the provider's own artwork list.
        return data.getArtworks();
    }

    public static class Factory implements ChannelLogoImageFlowObservableFactory {
        private ArtworkService artworkService;
        private SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> vodProviderObservable;
        private final ProductType productType;

        /**
         * Service and provider observable are checked for null here. The product type is not
         * checked, and a null product type takes the non-TVOD path.
         */
        public Factory(ArtworkService artworkService, SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> vodProviderObservable, ProductType productType) {
            this.artworkService = Validate.notNull(artworkService);
            this.vodProviderObservable = Validate.notNull(vodProviderObservable);
            this.productType = productType;
        }

        @Override
        public SCRATCHObservable<VisibilityDecorator<ImageFlow>> createForSize(int widthPixels, int heightPixels) {
            // Each size gets a new observable, but all of them share the same provider observable.
            return new VodProviderChannelLogoImageFlowObservable(artworkService, vodProviderObservable, productType, widthPixels, heightPixels);
        }

    }
}
