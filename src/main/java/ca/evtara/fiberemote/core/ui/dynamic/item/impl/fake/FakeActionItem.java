/*
 * Stands in for an action item by keeping its background, logo and text in observables that the
 * with* methods overwrite and that return this for chaining. The constructor publishes a flat blue
 * background and a logo with no artworks and "Placeholder" text before any chained call. imageFlow
 * maps each published logo to an ImageFlow, asking the current artwork service for a logo URL and
 * falling back to the placeholder text. execute does nothing.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.item.ActionItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseDynamicItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowUtils;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.Arrays;
import java.util.List;

public class FakeActionItem extends BaseDynamicItem implements ActionItem {
    /**
     * The execute flag is never changed by this class after construction.
     */
    private final SCRATCHObservableImpl<Boolean> canExecute = new SCRATCHObservableImpl<>(true, true);
    private final SCRATCHObservableImpl<ApplicationResource> background = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<Logo> logo = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<CellText> text = new SCRATCHObservableImpl<>(true);

    public FakeActionItem(int randSeed) {
        withBackground(ApplicationResource.CELL_BACKGROUND_FLAT_BLUE);
        withLogo(null, "Placeholder");
    }

    public FakeActionItem() {
        this(0);
    }

    @Override
    public SCRATCHObservable<ApplicationResource> background() {
        return background;
    }

    @Override
    public SCRATCHObservable<ImageFlow> imageFlow(final int widthPixels, final int heightPixels) {
        // Each logo value published by withLogo is turned into a new ImageFlow for the requested
        // size, so callers get a fresh image whenever the logo changes.
        return logo.map(new SCRATCHFunction<Logo, ImageFlow>() {
            @Override
            public ImageFlow apply(Logo input) {

                // The artwork service is fetched from the environment each time a logo is mapped,
                // not when the item is created. It is asked for a square logo at the target size,
                // with aspect-fit filtering.
                final String logoArtworkUrl = EnvironmentFactory.currentServiceFactory.provideArtworkService().getArtworkUrl(
                        input.artworks(),
                        FonseArtworkPreferences.LOGO,
                        ArtworkService.ContentMode.USE_TARGET_SIZE,
                        ArtworkRatio.RATIO_1x1,
                        widthPixels,
                        heightPixels,
                        Arrays.asList(ArtworkFilter.ASPECT_FIT));

                ImageFlowUtils.ImageFlowBuilder imageFlowBuilder = new ImageFlowUtils.ImageFlowBuilder();

                // A null, empty or whitespace-only URL skips the image entirely and shows the
                // placeholder text. Otherwise the URL is loaded, and the text is used only if that
                // load fails.
                boolean hasImageUrl = SCRATCHStringUtils.isNotBlank(logoArtworkUrl);
                if (hasImageUrl) {
                    imageFlowBuilder.onSuccessContinueWith(ImageFlowUtils.fromUrlAndBackground(logoArtworkUrl, ApplicationResource.NONE));
                    imageFlowBuilder.onErrorContinueWith(ImageFlowUtils.fromText(input.textPlaceholder()));
                } else {
                    imageFlowBuilder.onSuccessContinueWith(ImageFlowUtils.fromText(input.textPlaceholder()));
                }

                return imageFlowBuilder.build();
            }
        });
    }

    @Override
    public SCRATCHObservable<CellText> text() {
        return text;
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        return canExecute;
    }

    @Override
    public void execute() {
        // do nothing
    }

    public FakeActionItem withBackground(ApplicationResource applicationResource) {
        background.notifyEvent(applicationResource);
        return this;
    }

    public FakeActionItem withLogo(List<Artwork> artworks, String fallbackPlaceholderText) {
        logo.notifyEvent(new Logo(artworks, fallbackPlaceholderText));
        return this;
    }

    public FakeActionItem withText(String text) {
        // A null argument is turned into "" before conversion, so text observers always receive a
        // CellText.
        this.text.notifyEvent(FakeDynamicItemUtils.stringToCellText(text == null ? "" : text));
        return this;
    }

    /**
     * Holds the artworks and fallback text together, so one notifyEvent publishes both and a
     * mapped image never mixes an old list with new text.
     */
    private static class Logo {
        private final List<Artwork> artworks;
        private final String textPlaceholder;

        Logo(List<Artwork> artworks, String textPlaceholder) {
            this.artworks = artworks;
            this.textPlaceholder = textPlaceholder;
        }

        public List<Artwork> artworks() {
            return artworks;
        }

        public String textPlaceholder() {
            return textPlaceholder;
        }
    }
}
