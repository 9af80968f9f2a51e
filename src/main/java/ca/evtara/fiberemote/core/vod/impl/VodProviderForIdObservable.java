/*
 * Maps the service's provider collection stream to the state of a single provider, matched by
 * provider id and sub-provider id. getSourceObservable supplies the collection stream, and
 * applyForSuccess turns each successful collection into either the matched provider or an error
 * state. The ids are set once in the constructor and used for every lookup.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.movetoscratch.SCRATCHMappedStateDataObservable;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.Collections;

public class VodProviderForIdObservable extends SCRATCHMappedStateDataObservable<VodProviderCollection, VodProvider> {

    /**
     * Both errors use code 0, so callers must tell them apart by instance or by message.
     */
    public static final SCRATCHOperationError ERROR_VOD_PROVIDER_NOT_FOUND = new SCRATCHError(0, "VodProvider not found");
    public static final SCRATCHOperationError ERROR_SOURCE_HAS_ERRORS = new SCRATCHError(0, "Source has errors");
    private final VodProvidersService vodProviderService;
    private String providerId;
    private String subProviderId;

    public VodProviderForIdObservable(VodProvidersService vodProviderService, String providerId, String subProviderId) {
        this.vodProviderService = Validate.notNull(vodProviderService);
        this.providerId = providerId;
        this.subProviderId = subProviderId;
    }

    @Override
    public SCRATCHObservableStateData<VodProvider> applyForSuccess(VodProviderCollection input) {
        // findById receives both ids together, so a provider with the right id but the wrong
        // sub-provider id does not match.
        VodProvider foundVodProvider = input.findById(providerId, subProviderId);
        // No match gives an error state with null data instead of a null success, so subscribers
        // can tell "not found" from a found provider.
        return foundVodProvider == null ? SCRATCHObservableStateData.<VodProvider>createWithErrors(Collections.singletonList(ERROR_VOD_PROVIDER_NOT_FOUND), null) : SCRATCHObservableStateData.createSuccess(foundVodProvider);
    }

    @Override
    protected SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> getSourceObservable() {
        // A new collection from the service triggers a new lookup.
        return vodProviderService.vodProviderCollection();
    }
}
