/*
 * Wraps one non-null artwork and resolves its URL each time it is asked. It requests an aspect-fit
 * URL at the artwork's original width and height from the artwork service.
 */
package ca.evtara.fiberemote.core.onboarding.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.onboarding.OnboardingIntroductionPanel;

import org.apache.commons.lang.Validate;

public class OnboardingIntroductionPanelImpl implements OnboardingIntroductionPanel
{

    private final Artwork artwork;

    public OnboardingIntroductionPanelImpl(Artwork artwork)
    {
        Validate.notNull(artwork);
        this.artwork = artwork;
    }

    private ArtworkService getArtworkService()
    {
        // The service is looked up on each call rather than stored, so it comes from whatever
        // service factory is current at that moment.
        return EnvironmentFactory.currentServiceFactory.provideArtworkService();
    }

    @Override
    public String getArtworkUrl()
    {
        return getArtworkService().getArtworkUrl(artwork, ArtworkService.ContentMode.ASPECT_FIT, artwork.getOriginalWidth(), artwork.getOriginalHeight(), null);
    }
}
