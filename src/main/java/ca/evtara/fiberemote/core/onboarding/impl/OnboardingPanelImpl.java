/*
 * Wraps one artwork and builds its URL through the artwork service from the current environment's
 * service factory, using aspect-fit at the artwork's original size.
 */
package ca.evtara.fiberemote.core.onboarding.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.onboarding.OnboardingPanel;

import com.dralanor.scratch.core.Validate;

public class OnboardingPanelImpl implements OnboardingPanel {

    private final Artwork artwork;

    public OnboardingPanelImpl(Artwork artwork) {
        // Rejecting a null artwork here means getArtworkUrl can always dereference it.
        Validate.notNull(artwork);
        this.artwork = artwork;
    }

    /**
     * The service is looked up on every call rather than cached, so it follows whatever service
     * factory is current.
     */
    private ArtworkService getArtworkService() {
        return EnvironmentFactory.currentServiceFactory.provideArtworkService();
    }

    @Override
    public String getArtworkUrl() {
        return getArtworkService().getArtworkUrl(artwork, ArtworkService.ContentMode.ASPECT_FIT, artwork.getOriginalWidth(), artwork.getOriginalHeight(), null);
    }

}
