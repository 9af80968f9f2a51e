/*
 * Represents a banner panel identified by its title, carrying a target route, an artwork list and
 * a visibility observable. getBannerArtworkUrl asks the artwork service, fetched from the current
 * environment on each call, for a 4:1 channel-banner image at a requested size. It logs the choice
 * when debug logging is enabled.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkFilter;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.ui.dynamic.BannerPanel;
import ca.evtara.fiberemote.core.util.LazyInitReference;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.logging.SCRATCHLogLevel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class BannerPanelImpl extends AttachableMultipleTimes implements BannerPanel
{
    /**
     * The logger is built on first use, not when the class loads.
     */
    private static LazyInitReference<Logger> logger = new LazyInitReference<Logger>(new Callable<Logger>()
    {
        @Override
        public Logger call() throws Exception
        {
            return LoggerFactory.withName(BannerPanelImpl.class).build();
        }
    });

    /**
     * Visibility starts as true, and setIsVisible notifies subscribers only when the value
     * changes.
     */
    private final SCRATCHObservableImpl<Boolean> isVisible = new SCRATCHObservableImpl<Boolean>(true, true);
    /**
     * artworks is public and not set by the constructor, so it stays null until assigned.
     * getArtworks and getBannerArtworkUrl pass it through as it is.
     */
    public List<Artwork> artworks;
    public final String title;
    public final String route;

    public BannerPanelImpl(String title, String route) {
        this.title = title;
        this.route = route;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getId() {
        // The title doubles as the id, so two banners with equal titles report the same id.
        return title;
    }

    @Override
    public SCRATCHObservable<Boolean> isVisible() {
        return isVisible;
    }

    @Override
    public void setIsVisible(Boolean newVisibleState) {
        isVisible.notifyEventIfChanged(newVisibleState);
    }

    @Override
    public CmsContentType getContentType() {
        return CmsContentType.UNKNOWN;
    }

    @Override
    public List<Artwork> getArtworks()
    {
        return artworks;
    }

    @Override
    public String getBannerArtworkUrl(int width, int height)
    {
        // Requests the channel banner preference at the target size, with a 4:1 ratio and a single
        // aspect-fill filter, for the width and height given.
        String url = getArtworkService().getArtworkUrl(artworks, FonseArtworkPreferences.CHANNEL_BANNER, ArtworkService.ContentMode.USE_TARGET_SIZE,
                ArtworkRatio.RATIO_4x1, width, height, Collections.singletonList(ArtworkFilter.ASPECT_FILL));

        // The message is built only when debug level is enabled, which avoids the string work
        // otherwise. A null artwork list prints as null.
        if (logger.get().isEnabledFor(SCRATCHLogLevel.DEBUG))
        {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.getClass().getSimpleName()).append("\n");
            stringBuilder.append("Selected artwork url: ").append(url).append("\n");
            stringBuilder.append("All Artworks: ").append(artworks != null ? artworks.toString() : null).append("\n");

            logger.get().d(stringBuilder.toString());
        }

        return url;
    }

    protected ArtworkService getArtworkService()
    {
        // Protected, so a subclass can supply a different service instead of the one from the
        // environment's current service factory.
        return EnvironmentFactory.currentServiceFactory.provideArtworkService();
    }
}
