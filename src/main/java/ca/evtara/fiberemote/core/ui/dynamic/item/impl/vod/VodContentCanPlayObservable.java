/*
 * Turns the state of a VOD provider stream into a playability flag for one asset. Only the success
 * case is defined here, where the strategy decides from the provider and the asset's product type.
 * Pending and error states are handled by SCRATCHMappedStateDataObservable.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.movetoscratch.SCRATCHMappedStateDataObservable;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodProvider;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

public class VodContentCanPlayObservable extends SCRATCHMappedStateDataObservable<VodProvider, Boolean>
{
    private final ProductType productType;
    private final CanPlayVodAssetStrategy canPlayVodAssetStrategy;

    public VodContentCanPlayObservable(SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> vodProviderForId, ProductType productType,
            CanPlayVodAssetStrategy canPlayVodAssetStrategy)
    {
        super(vodProviderForId);
        this.productType = productType;
        this.canPlayVodAssetStrategy = canPlayVodAssetStrategy;
    }

    @Override
    public SCRATCHObservableStateData<Boolean> applyForSuccess(VodProvider successInput)
    {
        // Called for each successful provider value, so playability is re-evaluated whenever the
        // provider changes.
        return SCRATCHObservableStateData.createSuccess(canPlayVodAssetStrategy.canPlay(successInput, productType));
    }
}
