/*
 * Supplies a channel logo image flow for an EpgChannel observable at a requested pixel size.
 * BaseLogoImageFlowObservable does the work and asks this class for two things per channel: the
 * artwork list and a text placeholder, which here is the channel's call sign. The constructor is
 * private, so instances come only from the nested Factory.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseLogoImageFlowObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ChannelLogoImageFlowObservableFactory;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.List;

public class EpgChannelLogoImageFlowObservable extends BaseLogoImageFlowObservable<EpgChannel> {

    private EpgChannelLogoImageFlowObservable(ArtworkService artworkService, SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> sourceObservable, int widthPixels, int heightPixels) {
        super(artworkService, sourceObservable, widthPixels, heightPixels);
    }

    @Override
    protected String getTextPlaceholder(EpgChannel data) {
        return data.getCallSign();
    }

    @Override
    protected List<Artwork> getArtworkList(EpgChannel data) {
        return data.getArtworks();
    }

    /**
     * Holds the artwork service and channel observable once, then builds a separate observable for
     * each size the UI asks for; both inputs are null-checked at construction.
     */
    public static class Factory implements ChannelLogoImageFlowObservableFactory {
        private ArtworkService artworkService;
        private SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> epgChannelObservable;

        public Factory(ArtworkService artworkService, SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> epgChannelObservable) {
            this.artworkService = Validate.notNull(artworkService);
            this.epgChannelObservable = Validate.notNull(epgChannelObservable);
        }

        @Override
        public SCRATCHObservable<VisibilityDecorator<ImageFlow>> createForSize(int widthPixels, int heightPixels) {
            return new EpgChannelLogoImageFlowObservable(artworkService, epgChannelObservable, widthPixels, heightPixels);
        }
    }
}
