/*
 * Builds the VOD provider collection for a TV account in two chained steps. The first step
 * launches the provider-list HTTP request and the CMS index fetch side by side and pairs their
 * finish events. The second step reads that pair and stops with a cancelled or error result if
 * either side did not succeed. Otherwise it marks each provider as subscribed or not and as having
 * a CMS content page or not. The account is read in both steps: for request parameters, then for
 * subscriptions and the subscriptions token.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProviderImpl;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsIndexOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodProvidersOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.http.SCRATCHUriBuilder;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompanionV3FetchVodProvidersOperationImpl extends SCRATCHSequentialOperation<VodProviderCollection> implements FetchVodProvidersOperation
{
    CompanionV3FetchVodProvidersOperationImpl(final StringApplicationPreferenceKey basePath,
                                              SCRATCHOperationQueue operationQueue,
                                              SCRATCHDispatchQueue dispatchQueue,
                                              final HttpOperationFactory httpOperationFactory,
                                              final TvAccount tvAccount,
                                              final CmsIndexService cmsIndexService)
    {
        super(VodProviderCollection.class, operationQueue, dispatchQueue);
        
        // This step's output is the pair of the two sub-results, not a collection yet; a failure
        // of either fetch travels inside the pair and is examined only in the next step.
        beginWith(new SCRATCHContinuation<Void, SCRATCHObservableCombinePair.PairValue<SCRATCHOperationResult<List<VodProviderImpl>>, SCRATCHOperationResult<CmsContentIndex>>>()
        {
            @Override
            public void then(SCRATCHOperationResult<Void> previousResult, SCRATCHContinuation.ResultDispatcher<SCRATCHObservableCombinePair.PairValue<SCRATCHOperationResult<List<VodProviderImpl>>, SCRATCHOperationResult<CmsContentIndex>>> resultDispatcher)
            {
                SCRATCHOperation<List<VodProviderImpl>> fetchAllProvidersOperation = createFetchAllVodProvidersOperation(httpOperationFactory, basePath.getKey(), tvAccount);
                // Registered so that cancelling this sequential operation also cancels the HTTP
                // request.
                registerCancellable(fetchAllProvidersOperation);
                fetchAllProvidersOperation.start();

                // The shallow operation adapts the callback-style CMS index service into something
                // with a didFinishEvent, so both fetches can be paired the same way.
                final SCRATCHShallowOperation<CmsContentIndex> fetchCmsIndexOperation = new SCRATCHShallowOperation<CmsContentIndex>();
                cmsIndexService.fetchCmsIndex(new FetchCmsIndexOperation.Callback()
                {
                    @Override
                    public void didFinish(FetchCmsIndexOperation.Result operationResult)
                    {
                        fetchCmsIndexOperation.dispatchResult(operationResult.toSCRATCHOperationResult());
                    }
                }, null);

                // Pairs the providers result with the CMS index result; the next step reads
                // first() as the providers and second() as the index, so the argument order here
                // must match.
                SCRATCHObservable<SCRATCHObservableCombinePair.PairValue<SCRATCHOperationResult<List<VodProviderImpl>>, SCRATCHOperationResult<CmsContentIndex>>> combinedOperationsResult = new SCRATCHObservableCombinePair<SCRATCHOperationResult<List<VodProviderImpl>>, SCRATCHOperationResult<CmsContentIndex>>(fetchAllProvidersOperation.didFinishEvent(),
                                                                                                                                                                                                                                                          fetchCmsIndexOperation.didFinishEvent());
                dispatchObservableAsSuccess(combinedOperationsResult, resultDispatcher);
            }
        }).continueWith(new SCRATCHContinuation<SCRATCHObservableCombinePair.PairValue<SCRATCHOperationResult<List<VodProviderImpl>>, SCRATCHOperationResult<CmsContentIndex>>, VodProviderCollection>()
        {
            @Override
            public void then(SCRATCHOperationResult<SCRATCHObservableCombinePair.PairValue<SCRATCHOperationResult<List<VodProviderImpl>>, SCRATCHOperationResult<CmsContentIndex>>> previousResult,
                             ResultDispatcher<VodProviderCollection> resultDispatcher)
            {
                SCRATCHOperationResult<List<VodProviderImpl>> allProvidersOpResult = previousResult.getSuccessValue().first();
                SCRATCHOperationResult<CmsContentIndex> fetchCmsIndexOpResult = previousResult.getSuccessValue().second();

                // The success values below are read only after this check has passed for both
                // results.
                if(checkForErrorAndDispatch(allProvidersOpResult, fetchCmsIndexOpResult))
                {
                    return;
                }

                List<VodProviderImpl> allVodProviders = allProvidersOpResult.getSuccessValue();
                CmsContentIndex cmsIndex = fetchCmsIndexOpResult.getSuccessValue();
                // Copied into a HashSet for constant-time lookups, with duplicate ids collapsing.
                // Example: account providers ["a","b"] mark a provider with id "b" as subscribed
                // and one with id "c" as not.
                Set<String> subscribedVodProviderSet = new HashSet<String>(tvAccount.getProviders());
                for(VodProviderImpl vodProvider : allVodProviders)
                {
                    vodProvider.isSubscribedField = subscribedVodProviderSet.contains(vodProvider.id);
                    // The CMS filter is built from both the provider id and the sub-provider id,
                    // so two sub-providers of one provider can differ; a null match means no
                    // content page.
                    CmsContentFile vodProviderCmsFile = cmsIndex.findItem(VodProviderPage.generateFilter(vodProvider.getId(), vodProvider.getSubProviderId()));
                    vodProvider.isVodContentPageAvailableField = vodProviderCmsFile != null;
                }
                // The collection carries the account's subscriptions token alongside the flagged
                // providers.
                VodProviderCollection vodProviderCollection = new VodProviderCollection(allVodProviders, tvAccount.getSubscriptionsToken());
                dispatchSuccessResult(vodProviderCollection);
            }
        });
    }

    /**
     * Reports at most one outcome for the whole step: cancellation wins over errors, and errors
     * from all results are merged. Returns true whenever something was dispatched, telling the
     * caller to stop.
     */
    private boolean checkForErrorAndDispatch(SCRATCHOperationResult<?>... operations) {
        for(SCRATCHOperationResult<?> operation : operations)
        {
            // One cancelled result is enough, and errors are not looked at until every result has
            // been checked for cancellation.
            if(operation.isCancelled())
            {
                // Shortcut return to avoid redundant errors
                dispatchCancelledOperationResult();
                return true;
            }
        }

        boolean hasErrors = false;
        List<SCRATCHOperationError> errorList = new ArrayList<SCRATCHOperationError>();

        // Example: the providers fetch failing with one error and the index fetch with two gives a
        // single dispatch carrying three errors, in argument order.
        for (SCRATCHOperationResult<?> operation : operations) {
            if (operation.hasErrors()) {
                hasErrors = true;
                errorList.addAll(operation.getErrors());
            }
        }
        if (hasErrors) {
            dispatchOperationResultWithErrors(errorList);
        }

        return hasErrors;
    }

    /**
     * Builds the request but does not start it; the caller does. The URL is the resolved base path
     * token plus a providers segment, with tvService and vodProviderMap query parameters taken
     * from the account, and each element of the returned JSON list is mapped by the shared
     * providers mapper.
     */
    private SCRATCHOperation<List<VodProviderImpl>> createFetchAllVodProvidersOperation(HttpOperationFactory httpOperationFactory, String basePath, TvAccount tvAccount) {
        return httpOperationFactory
                .newReadObjectListHttpOperation(VodProviderImpl.class)
                .httpRequestParameter(new SCRATCHUriBuilder()
                        .setBasePath(TokenResolver.createToken(basePath))
                        .addPathSegment("providers")
                        .addQueryParameter("tvService", tvAccount.getTvService().getKey())
                        .addQueryParameter("vodProviderMap", tvAccount.getVodProviderMap())
                        .asHttpGetRequestParameter()
                )
                .httpJsonResponseMapper(CompanionV3FetchVodProvidersMapper.instance.get().<VodProviderImpl>asHttpRequestMapperList())
                .build();
    }
}
