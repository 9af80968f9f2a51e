/*
 * A banner item for a VOD provider that holds the title, artworks and subscription flag and turns
 * them into an image flow for any requested size. Its executability is fixed at construction from
 * whether a callback was supplied.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.ui.dynamic.item.BannerItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseDynamicItem;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

import java.util.List;

public class VodProviderBannerItem extends BaseDynamicItem implements BannerItem {

    private final String title;
    private final List<Artwork> allArtworks;
    private final boolean isSubscribed;
    private final Executable.Callback executeCallback;
    /**
     * True exactly when a callback was passed in, and never changes after construction.
     */
    private final SCRATCHSingleValueObservable<Boolean> canExecute;


    public VodProviderBannerItem(String title, List<Artwork> allArtworks, boolean isSubscribed,
                                 Executable.Callback cellExecuteCallback) {
        this.title = title;
        this.allArtworks = allArtworks;
        this.isSubscribed = isSubscribed;
        this.executeCallback = cellExecuteCallback;
        this.canExecute = new SCRATCHSingleValueObservable<Boolean>(executeCallback != null);
    }

    @Override
    public SCRATCHObservable<ImageFlow> imageFlow(int widthPixels, int heightPixels) {
        // Returns a new cold observable on every call, one per requested size, sharing this item's
        // artwork list.
        return new VodProviderBannerImageFlowObservable(title, isSubscribed, allArtworks, widthPixels, heightPixels);
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute() {
        return canExecute;
    }

    @Override
    public void execute() {
        // Hands this item to the callback. When no callback was given, canExecute reports false,
        // so callers must check it first.
        this.executeCallback.onExecute(this);
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }
}
