/*
 * Cold observable that turns a list of person artworks into one ImageFlow sized to the stored
 * pixel dimensions. Nothing is computed until a subscriber connects. connect then wraps the
 * artworks in a PersonCellArtworkManager, asks it for artwork info at the stored width and height,
 * and converts that info into the ImageFlow it emits.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.person;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.card.impl.BaseCardArtworkManager;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowUtils;
import ca.evtara.fiberemote.core.vod.impl.PersonCellArtworkManager;

import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class PersonImageFlowObservable extends SCRATCHColdObservable<ImageFlow>
{

    private List<Artwork> artworks;
    private final int widthPixels;
    private final int heightPixels;

    public PersonImageFlowObservable(List<Artwork> artworks, int width, int height)
    {
        this.artworks = artworks;
        this.widthPixels = width;
        this.heightPixels = height;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        BaseCardArtworkManager assetCardManager = new PersonCellArtworkManager(artworks);
        // The manager is built on every connect, so it reads whatever list the artworks field
        // refers to at that moment.
        ImageFlow imageFlow = ImageFlowUtils.createFromArtworkInfo(assetCardManager.getArtworkInfo(widthPixels, heightPixels, false));
        notifyEventIfChanged(imageFlow);
    }

}
