/*
 * Maps a stream of load states for some source value into logo ImageFlow events tagged with a
 * visibility. Subclasses say how to pull the artwork list and a text placeholder out of the loaded
 * value. The base class then asks the ArtworkService for a logo URL at a fixed 2x1 ratio and the
 * requested size. Pending or failed loads emit GONE, a success with no URL emits INVISIBLE, and a
 * found URL emits a VISIBLE logo flow.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallback;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

/**
 * Base class producing a logo ImageFlow from the artworks of some source data.
 */
public abstract class BaseLogoImageFlowObservable<T> extends SCRATCHColdObservable<VisibilityDecorator<ImageFlow>>
{
    /**
     * Required, and checked for null in the constructor.
     */
    private final SCRATCHObservable<SCRATCHObservableStateData<T>> sourceDataObservable;
    private       ArtworkService                                   artworkService;
    private final int                                              widthPixels;
    private final int                                              heightPixels;

    public BaseLogoImageFlowObservable(ArtworkService artworkService, SCRATCHObservable<SCRATCHObservableStateData<T>> sourceDataObservable, int widthPixels, int heightPixels)
    {
        this.artworkService = artworkService;
        this.sourceDataObservable = Validate.notNull(sourceDataObservable);
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
    }

    @Override
    protected void connect(SCRATCHSubscriptionManager subscriptionManager)
    {
        sourceDataObservable.subscribe(new SCRATCHObservableCallback<SCRATCHObservableStateData<T>>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHObservableStateData<T> eventData)
            {
                // Every pending or error event emits GONE with the blank logo, without comparing
                // to the previous value. A state that is none of pending, error or success emits
                // nothing.
                if (eventData.isPending() || eventData.hasErrors())
                {
                    notifyEvent(new VisibilityDecoratorImpl<ImageFlow>(Visibility.GONE, ImageFlowUtils.BLANK_LOGO));
                }
                else if (eventData.isSuccess())
                {
                    // Both hooks receive the same loaded value.
                    List<Artwork> artworkList = getArtworkList(eventData.getData());
                    String textPlaceholder = getTextPlaceholder(eventData.getData());

                    // Uses the LOGO preference, ASPECT_FIT mode, the 2x1 ratio whatever the
                    // requested size, and a null filter list. For example, a 200x50 request still
                    // asks for 2x1 artwork fitted into 200 by 50.
                    String logoArtworkUrl = artworkService.getArtworkUrl(artworkList, FonseArtworkPreferences.LOGO,
                            ArtworkService.ContentMode.ASPECT_FIT, ArtworkRatio.RATIO_2x1, widthPixels, heightPixels, null);

                    // A blank URL yields INVISIBLE rather than GONE, which separates loaded data
                    // without a logo from data not loaded yet.
                    if (SCRATCHStringUtils.isBlank(logoArtworkUrl))
                    {
                        notifyEvent(new VisibilityDecoratorImpl<ImageFlow>(Visibility.INVISIBLE, ImageFlowUtils.BLANK_LOGO));
                    }
                    else
                    {
                        // The text placeholder travels with the URL into the logo flow.
                        ImageFlow imageFlow = ImageFlowUtils.createLogoImageFlow(logoArtworkUrl, textPlaceholder);
                        notifyEvent(new VisibilityDecoratorImpl<ImageFlow>(Visibility.VISIBLE, imageFlow));
                    }
                }
            }
        });
    }

    /**
     * Returns the artworks that the logo lookup searches within the loaded value.
     */
    protected abstract List<Artwork> getArtworkList(T sourceData);

    protected abstract String getTextPlaceholder(T sourceData);
}
