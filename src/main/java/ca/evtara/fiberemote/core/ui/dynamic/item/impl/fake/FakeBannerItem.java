/*
 * Stands in for a banner item whose picture comes from whichever CardArtworkManager was last
 * pushed into its observable. The constructor publishes a VOD-provider manager, then immediately
 * replaces it with a no-artwork manager whose placeholder depends on the seed. imageFlow maps each
 * published manager to an ImageFlow sized to the caller's request. execute does nothing.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.card.impl.NoArtworksCardManager;
import ca.evtara.fiberemote.core.card.impl.VodProviderCellArtworkManager;
import ca.evtara.fiberemote.core.ui.dynamic.item.BannerItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseDynamicItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowUtils;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.LogoArtworkInfoCardArtworkManagerDecorator;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class FakeBannerItem extends BaseDynamicItem implements BannerItem {

    SCRATCHObservableImpl<Boolean> canExecute = new SCRATCHObservableImpl<Boolean>(true, true);
    SCRATCHObservableImpl<CardArtworkManager> artworkManager = new SCRATCHObservableImpl<CardArtworkManager>(true);

    public FakeBannerItem(int randSeed) {
        this.artworkManager.notifyEvent(new VodProviderCellArtworkManager(null, true));
        // An even seed picks the TV show placeholder and any other picks the movie one: seed 0,
        // the default, gives TV_SHOW, while 3 or -3 give MOVIE, since -3 % 2 is -1.
        withArtworks(new NoArtworksCardManager(true, randSeed % 2 == 0 ? ArtworkInfo.Placeholder.TV_SHOW : ArtworkInfo.Placeholder.MOVIE));
    }

    public FakeBannerItem() {
        this(0);
    }

    @Override
    public SCRATCHObservable<ImageFlow> imageFlow(final int widthPixels, final int heightPixels) {
        // Recomputed for each manager that withArtworks publishes, using the width and height
        // captured from this call.
        return artworkManager.map(new SCRATCHFunction<CardArtworkManager, ImageFlow>() {
            @Override
            public ImageFlow apply(CardArtworkManager input) {
                ImageFlow flow;

                // A logo decorator carries its own background and placeholder text, which go into
                // the logo-specific builder. Any other manager only supplies artwork info for the
                // generic builder.
                if (input instanceof LogoArtworkInfoCardArtworkManagerDecorator) {
                    LogoArtworkInfoCardArtworkManagerDecorator decorator = (LogoArtworkInfoCardArtworkManagerDecorator) input;
                    flow = ImageFlowUtils.createFromLogoArtworkInfo(input.getArtworkInfo(widthPixels, heightPixels, false), decorator.background, decorator.placeholderText);
                } else {
                    flow = ImageFlowUtils.createFromArtworkInfo(input.getArtworkInfo(widthPixels, heightPixels, false));
                }

                return flow;
            }
        });
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        return canExecute;
    }

    @Override
    public void execute() {
        // do nothing
    }

    /**
     * Publishing a new manager makes every flow returned by imageFlow produce a new image from it.
     */
    public FakeBannerItem withArtworks(CardArtworkManager newArtworkManager) {
        artworkManager.notifyEvent(newArtworkManager);
        return this;
    }
}
