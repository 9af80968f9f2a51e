/*
 * Produces the image shown for a program cell by combining the program's data (show type and
 * artworks) with whether the content can be played. connect merges the two state-data inputs with
 * a combine-latest and reacts to every combined event. While either input is pending it shows a
 * loading placeholder. If the program data failed it shows a TV-show placeholder, coloured or grey
 * by playability, and otherwise it shows artwork chosen for the requested pixel size. Factory
 * holds the two inputs so one instance can be built per requested size, and the two
 * createProgramData helpers supply program data either from fixed values or by mapping a
 * program-detail stream.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.CancellableObjectRetainer;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.core.card.impl.BaseCardArtworkManager;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHMappedStateDataObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowObservableFactory;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowUtils;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHColdObservable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCallbackWithChildSubscriptionManager;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.Serializable;
import java.util.List;

public class ProgramContentImageFlowObservable extends SCRATCHColdObservable<ImageFlow>
{
    /**
     * The requested cell size is used twice: to pick the artwork ratio and to ask the artwork
     * manager for artwork info at that size.
     */
    private final int widthPixels;
    private final int heightPixels;
    private final SCRATCHObservable<SCRATCHObservableStateData<ProgramData>> programDataObservable;
    private final SCRATCHObservable<SCRATCHObservableStateData<Boolean>> canPlayObservable;

    public ProgramContentImageFlowObservable(SCRATCHObservable<SCRATCHObservableStateData<ProgramData>> programDataObservable,
            SCRATCHObservable<SCRATCHObservableStateData<Boolean>> canPlayObservable, int widthPixels, int heightPixels)
    {
        // Both input streams must be non-null, while the pixel size is stored as given without
        // checks.
        this.programDataObservable = Validate.notNull(programDataObservable);
        this.canPlayObservable = Validate.notNull(canPlayObservable);
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
    }

    @Override
    protected void connect(final SCRATCHSubscriptionManager subscriptionManager)
    {
        // Each addObservable call returns a typed key, which is later used to read that input's
        // latest value out of the combined Object[] event.
        SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();

        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<ProgramData>> programDataKey = builder.addObservable(programDataObservable);
        final SCRATCHObservableCombineLatest.TypedValue<SCRATCHObservableStateData<Boolean>> canPlayKey = builder.addObservable(canPlayObservable);

        SCRATCHObservableCombineLatest combinedObservable = builder.build();

        // The combined observable is registered with the subscription manager through a retainer,
        // so the manager keeps a reference to it next to the subscription made below.
        subscriptionManager.add(new CancellableObjectRetainer<>(combinedObservable));

        combinedObservable.subscribe(new SCRATCHObservableCallbackWithChildSubscriptionManager<Object[]>(subscriptionManager)
        {
            @Override
            protected void onEvent(SCRATCHSubscriptionManager eventSubscriptionManager, Object[] eventData)
            {
                SCRATCHObservableStateData<ProgramData> programData = programDataKey.getFromArray(eventData);
                SCRATCHObservableStateData<Boolean> canPlayStateData = canPlayKey.getFromArray(eventData);
                // Pending on either side takes priority over everything else. For example, a
                // successful MOVIE program whose playability is still pending shows the movie
                // loading placeholder, not artwork.
                if (programData.isPending() || canPlayStateData.isPending())
                {
                    notifyImageFlowForResource(resolveLoadingPlaceholder(programData));
                }
                else
                {
                    // Even when the program data failed, playability still decides the
                    // placeholder. A playability error counts as not playable, so it gives the
                    // grey variant.
                    if (programData.hasErrors())
                    {
                        if (resolveCanPlay(canPlayStateData))
                        {
                            notifyImageFlowForResource(ApplicationResource.PLACEHOLDER_TV_SHOW);
                        }
                        else
                        {
                            notifyImageFlowForResource(ApplicationResource.PLACEHOLDER_TV_SHOW_GREY);
                        }
                    }
                    else
                    {
                        // Once past the pending and error checks, the program data is expected to
                        // be a success, and this is checked before getData is read.
                        Validate.isTrue(programData.isSuccess());
                        boolean canPlay = resolveCanPlay(canPlayStateData);
                        List<Artwork> artworks = programData.getData().artworks;
                        // The ratio comes from the requested pixel size. The artwork manager then
                        // picks artwork using that ratio, the show type, the artwork list and
                        // playability.
                        ArtworkRatio matchingRatioForSize = ArtworkRatio.findMatchingRatioForSize(widthPixels, heightPixels);
                        BaseCardArtworkManager assetCardManager = AssetCardArtworkManagerFactory.createAssetCardManagerForCell(matchingRatioForSize, programData.getData().showType, artworks,
                                canPlay);

                        ImageFlow imageFlow = ImageFlowUtils.createFromArtworkInfo(assetCardManager.getArtworkInfo(widthPixels, heightPixels, false));
                        notifyEventIfChanged(imageFlow);
                    }
                }
            }
        });

    }

    /**
     * Picks the loading placeholder, which is the movie one only when the program data is already
     * a success of type MOVIE. That case arises when only playability is pending; a pending or
     * failed program gives the TV-show loading placeholder.
     */
    private ApplicationResource resolveLoadingPlaceholder(SCRATCHObservableStateData<ProgramData> programData)
    {
        ApplicationResource result;
        if (programData.isSuccess() && programData.getData().showType == ShowType.MOVIE)
        {
            result = ApplicationResource.PLACEHOLDER_MOVIE_LOADING;
        }
        else
        {
            result = ApplicationResource.PLACEHOLDER_TV_SHOW_LOADING;
        }
        return result;
    }

    /**
     * Only a successful state contributes its value. Pending and error states both count as not
     * playable.
     */
    private boolean resolveCanPlay(SCRATCHObservableStateData<Boolean> canPlayState)
    {
        return canPlayState.isSuccess() ? canPlayState.getData() : false;
    }

    /**
     * Wraps a built-in application resource in an image flow and emits it through the same
     * notifyEventIfChanged path as artwork-based flows.
     */
    private void notifyImageFlowForResource(ApplicationResource appResource)
    {
        notifyEventIfChanged(ImageFlowUtils.createFromApplicationResource(appResource));
    }

    /**
     * Fixed-data variant: wraps the values in a single-value observable that is already in the
     * success state, so this input is never pending or in error.
     */
    public static SCRATCHObservable<SCRATCHObservableStateData<ProgramData>> createProgramData(ShowType showType, List<Artwork> artworks)
    {
        return new SCRATCHSingleValueObservable<SCRATCHObservableStateData<ProgramData>>(SCRATCHObservableStateData.createSuccess(new ProgramData(showType, artworks)));
    }

    /**
     * Stream-based variant: the program data follows the state of the given program-detail stream.
     */
    public static SCRATCHObservable<SCRATCHObservableStateData<ProgramData>> createProgramData(
            SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetailObservable)
    {
        return new ProgramDetailToProgramDataObservable(programDetailObservable);
    }

    /**
     * Only the success case is supplied here, where show type and artworks are copied out of the
     * program detail. Pending and error states are handled by SCRATCHMappedStateDataObservable.
     */
    private static class ProgramDetailToProgramDataObservable extends SCRATCHMappedStateDataObservable<ProgramDetail, ProgramData>
    {

        ProgramDetailToProgramDataObservable(SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetailObservable)
        {
            super(programDetailObservable);
        }

        @Override
        public SCRATCHObservableStateData<ProgramData> applyForSuccess(ProgramDetail successInput)
        {
            return SCRATCHObservableStateData.createSuccess(new ProgramData(successInput.getShowType(), successInput.getArtworks()));
        }
    }

    /**
     * Holds the two values the image flow needs. The artwork list reference is stored as passed,
     * not copied.
     */
    static class ProgramData implements Serializable
    {
        public final ShowType showType;
        public final List<Artwork> artworks;

        ProgramData(ShowType showType, List<Artwork> artworks)
        {
            this.showType = showType;
            this.artworks = artworks;
        }
    }

    /**
     * Every createForSize call builds a new observable, and all of them share the same two input
     * streams captured here.
     */
    public static class Factory implements ImageFlowObservableFactory
    {
        private final SCRATCHObservable<SCRATCHObservableStateData<ProgramData>> programData;
        private final SCRATCHObservable<SCRATCHObservableStateData<Boolean>> canPlayObservable;

        public Factory(SCRATCHObservable<SCRATCHObservableStateData<ProgramData>> programData, SCRATCHObservable<SCRATCHObservableStateData<Boolean>> canPlayObservable)
        {
            this.programData = programData;
            this.canPlayObservable = canPlayObservable;
        }

        @Override
        public SCRATCHObservable<ImageFlow> createForSize(int widthPixels, int heightPixels)
        {
            return new ProgramContentImageFlowObservable(programData, canPlayObservable, widthPixels, heightPixels);
        }
    }
}
