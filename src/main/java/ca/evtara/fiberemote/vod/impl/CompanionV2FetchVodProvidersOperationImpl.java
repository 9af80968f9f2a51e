/*
 * Builds the collection of VOD providers in two stages. start asks the CMS index service for the
 * content index. That callback then runs up to three fetches in parallel: the subscriptions fetch,
 * plus one links fetch each for English and French provider files when the index lists them. Each
 * fetch callback stores its result in a field and reports completion to a ParallelOperationList.
 * When all have reported, onAllOperationCompleted merges the stored lists into provider entries
 * with subscribed flags, or reports one error. The fields for subscriptions and both language
 * lists are the state shared between these callbacks. null in any of them means that result was
 * never received.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilterImpl;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.ParallelOperationList;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperation;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.vod.VodProvider;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProviderImpl;
import ca.evtara.fiberemote.vod.fetch.FetchCmsIndexOperation;
import ca.evtara.fiberemote.vod.fetch.FetchCmsLinksOperation;
import ca.evtara.fiberemote.vod.fetch.FetchVodProvidersOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompanionV2FetchVodProvidersOperationImpl extends FonseScratchOperation<VodProviderCollection> implements ParallelOperationList.AllOperationCompletedListener, FetchVodProvidersOperation {

    private final CmsIndexService cmsIndexService;
    private final FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory;
    /**
     * Holds the ParallelOperationList so that cancel can stop the parallel fetches, including
     * before they have started.
     */
    private final CancelableManager cancelableManager;

    /**
     * Set in the index callback; fetchVodProviderLinks reads it, so it must be assigned before
     * either language lookup.
     */
    private CmsContentIndex cmsContentIndex;


    /**
     * Stays null when the index lists no provider links file for the language; the completion
     * callbacks also read these fields.
     */
    private FetchCmsLinksOperation fetchEnglishProvidersLinksOperation;
    private FetchCmsLinksOperation fetchFrenchProvidersLinksOperation;
    /**
     * Created once in the constructor but only started when the parallel list runs, after the CMS
     * index arrives.
     */
    private final FetchVodSubscriptionsOperation fetchSubscriptionsOperation;

    /**
     * Stays null unless the subscriptions fetch executed; onAllOperationCompleted treats null as
     * failure.
     */
    private FetchVodSubscriptionsOperation.Result subscriptions;

    /**
     * NB : These are set to {@code null} to indicate that
     * the fetch operations haven't been resolved yet.
     */
    public List<CmsContentFile> englishVodProviders;
    /**
     * Set to an empty list rather than left null when there is no French links file, so a missing
     * file counts as no providers instead of a failure.
     */
    public List<CmsContentFile> frenchVodProviders;


    /**
     * The account id and authentication service go only to the subscriptions operation built here.
     * The other HTTP dependencies are shared with it too.
     */
    private CompanionV2FetchVodProvidersOperationImpl(final String baseUrl, final NetworkQueue networkQueue, final OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                      final HttpRequestFactory httpRequestFactory,
                                                      final HttpHeaderProvider authenticationProvider,
                                                      final TokenResolver tokenResolver,
                                                      final CmsIndexService cmsIndexService,
                                                      final FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory,
                                                      final AuthenticationService authenticationService,
                                                      String tvAccountId) {
        super(operationQueue, dispatchQueue);
        this.fetchCmsLinksOperationFactory = fetchCmsLinksOperationFactory;
        this.cancelableManager = new CancelableManager();

        fetchSubscriptionsOperation = new FetchVodSubscriptionsOperation(baseUrl, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, authenticationProvider, tokenResolver, authenticationService, tvAccountId);

        this.cmsIndexService = cmsIndexService;
    }

    /**
     * The parallel list is built and registered for cancellation when this callback is created,
     * that is during start. A cancel issued while the index is still loading therefore reaches it.
     */
    private FetchCmsIndexOperation.Callback onFetchCmsIndexOperationCompleted() {
        final ParallelOperationList parallelOperationList = new ParallelOperationList(this);
        cancelableManager.add(parallelOperationList);

        return new FetchCmsIndexOperation.Callback() {
            @Override
            public void didFinish(final FetchCmsIndexOperation.Result operationResult) {
                // Errors are checked before cancellation, and all index errors are forwarded. In
                // both of these branches no parallel fetch is started.
                if (operationResult.hasErrors()) {
                    dispatchOperationResultWithErrors(operationResult.getErrors());
                } else if (operationResult.isCancelled()) {
                    dispatchCancelledOperationResult();
                } else {
                    cmsContentIndex = operationResult.getResultValue();

                    // Each links operation is created with its callback already attached. Those
                    // callbacks read the operation fields, which are assigned here before
                    // startAll, when completions can begin.
                    fetchEnglishProvidersLinksOperation = fetchVodProviderLinks("en", onEnglishVodProvidersReceived(parallelOperationList));
                    fetchFrenchProvidersLinksOperation = fetchVodProviderLinks("fr", onFrenchVodProvidersReceived(parallelOperationList));
                    fetchSubscriptionsOperation.setCallback(onFetchSubscriptionsOperationCompleted(parallelOperationList));

                    // The subscriptions fetch is always part of the group. A language fetch is
                    // added only when its links file exists. Otherwise its list is set empty so
                    // the final null check can still pass.
                    parallelOperationList.add(fetchSubscriptionsOperation);
                    if (fetchEnglishProvidersLinksOperation != null) {
                        parallelOperationList.add(fetchEnglishProvidersLinksOperation);
                    } else {
                        englishVodProviders = Collections.emptyList();
                    }
                    if (fetchFrenchProvidersLinksOperation != null) {
                        parallelOperationList.add(fetchFrenchProvidersLinksOperation);
                    } else {
                        frenchVodProviders = Collections.emptyList();
                    }
                    parallelOperationList.startAll();
                }
            }
        };
    }

    @Override
    protected void internalRun() {

    }

    @Override
    public void start() {
        // Work starts from the index fetch, with its callback dispatched on this operation's
        // dispatch queue. internalRun is left empty.
        cmsIndexService.fetchCmsIndex(onFetchCmsIndexOperationCompleted(), dispatchQueue);
    }

    @Override
    public synchronized void cancel() {
        // Cancels the parallel fetches first, then marks this operation cancelled through the base
        // class.
        cancelableManager.cancelAll();
        super.cancel();
    }

    private OperationCallback<SimpleOperationResult<FetchVodSubscriptionsOperation.Result>> onFetchSubscriptionsOperationCompleted(final ParallelOperationList parallelOperationList) {
        return new OperationCallback<SimpleOperationResult<FetchVodSubscriptionsOperation.Result>>() {
            @Override
            public void didFinish(SimpleOperationResult<FetchVodSubscriptionsOperation.Result> operationResult) {
                // The result is stored only when the fetch executed, but completion is always
                // reported. A failed subscriptions fetch therefore still ends the group and leads
                // to the error branch at the end.
                if (operationResult.isExecuted()) {
                    subscriptions = operationResult.getResultValue();
                }
                parallelOperationList.operationCompleted(fetchSubscriptionsOperation, operationResult);
            }
        };
    }

    /**
     * Looks in the CMS index for a links item with qualifier svodProviders=true in the given
     * language. The local variable holds that item for either language. The returned operation has
     * its dispatch queue and callback set but is not started; the parallel list starts it. Returns
     * null when the index has no matching item.
     */
    private FetchCmsLinksOperation fetchVodProviderLinks(String language, final FetchCmsLinksOperation.Callback fetchCmsLinksOperationCallback) {
        final FetchCmsLinksOperation fetchProvidersOperation;
        final CmsContentIndexFileItemFilterImpl vodProvidersFilter = new CmsContentIndexFileItemFilterImpl()
                .findLinks()
                .hasQualifier("svodProviders", "true");
        vodProvidersFilter.language(language);
        final CmsContentFile englishProvidersLinks = cmsContentIndex.findItem(vodProvidersFilter);
        if (englishProvidersLinks != null) {
            fetchProvidersOperation = fetchCmsLinksOperationFactory.createNew(
                    englishProvidersLinks.getPath(),
                    FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_VOD.getKey(),
                    null
            );
            fetchProvidersOperation.setDispatchQueue(dispatchQueue);
            fetchProvidersOperation.setCallback(fetchCmsLinksOperationCallback);
        } else {
            fetchProvidersOperation = null;
        }
        return fetchProvidersOperation;
    }

    private FetchCmsLinksOperation.Callback onEnglishVodProvidersReceived(final ParallelOperationList parallelOperationList) {
        return new FetchCmsLinksOperation.Callback() {
            @Override
            public void didFinish(final FetchCmsLinksOperation.Result operationResult) {
                // Same pattern as the subscriptions callback: the result is stored only when the
                // fetch executed, and completion is always reported.
                if (operationResult.isExecuted()) {
                    englishVodProviders = (List) operationResult.getResultValue();
                }
                parallelOperationList.operationCompleted(fetchEnglishProvidersLinksOperation, operationResult);
            }
        };
    }

    private FetchCmsLinksOperation.Callback onFrenchVodProvidersReceived(final ParallelOperationList parallelOperationList) {
        return new FetchCmsLinksOperation.Callback() {
            @Override
            public void didFinish(final FetchCmsLinksOperation.Result operationResult) {
                if (operationResult.isExecuted()) {
                    // Mirrors the English callback for the French list and operation field.
                    frenchVodProviders = (List) operationResult.getResultValue();
                }
                parallelOperationList.operationCompleted(fetchFrenchProvidersLinksOperation, operationResult);
            }
        };
    }

    @Override
    public void onAllOperationCompleted(ParallelOperationList sender) {
        // Success needs all three results. An empty language list is allowed, but a null one means
        // that fetch did not execute and the whole result becomes one error with code -1.
        if (subscriptions != null && englishVodProviders != null && frenchVodProviders != null) {
            // A set gives constant-time membership checks; duplicate subscription ids collapse
            // into one.
            Set<String> subscribedVodProviderSet = new HashSet<String>(subscriptions.subscriptionIds);
            List<VodProvider> vodProviderList = new ArrayList<>();

            // Fill the list with subscribable providers and subscribed status
            List<CmsContentFile> allVodProviders = new ArrayList<>();
            // English entries come before French ones. There is no de-duplication, so a provider
            // file listed in both languages produces two entries.
            allVodProviders.addAll(englishVodProviders);
            allVodProviders.addAll(frenchVodProviders);
            for (CmsContentFile vodProviderCmsContentFile : allVodProviders) {
                VodProviderImpl vodProvider = new VodProviderImpl();
                vodProvider.id = (String) vodProviderCmsContentFile.getQualifiers().get("providerId");
                vodProvider.name = vodProviderCmsContentFile.getTitle();
                vodProvider.subProviderId = (String) vodProviderCmsContentFile.getQualifiers().get("subProviderId");
                vodProvider.artworks = vodProviderCmsContentFile.getArtworks();
                // Every provider that comes from a CMS links file is marked as having a content
                // page, whether or not it is subscribed.
                vodProvider.isVodContentPageAvailable = true;
                vodProvider.isSubscribed = subscribedVodProviderSet.contains(vodProvider.id);
                vodProviderList.add(vodProvider);
            }

            // Add the subscribed providers that are not listed in the CMS provider links
            addSubscriptionsNotListedInKnownProviders(subscribedVodProviderSet, vodProviderList);
            // The subscription token is carried into the collection alongside the merged list.
            final VodProviderCollection vodProviderCollection = new VodProviderCollection(vodProviderList, subscriptions.subscriptionToken);
            dispatchSuccessResult(vodProviderCollection);
        } else {
            List<ca.evtara.fiberemote.core.epg.entity.Error> errorList = new ArrayList<>();
            ca.evtara.fiberemote.core.epg.entity.Error error = new ca.evtara.fiberemote.core.epg.entity.Error(-1, "Cannot fetch VOD providers", null);
            errorList.add(error);
            dispatchOperationResultWithErrors(errorList);
        }
    }

    /**
     * Adds entries for subscribed ids that match no listed provider id, using the id as the name.
     * These entries have no artworks or sub-provider, no content page, and are marked subscribed.
     * For example, subscriptions {A, B, C} with CMS providers A and B add one entry named C. The
     * list is modified in place.
     */
    private void addSubscriptionsNotListedInKnownProviders(final Set<String> subscribedVodProviderSet, final List<VodProvider> vodProviderList) {
        Set<String> subscriptionsNotListedInKnownProviders = new HashSet<>(subscribedVodProviderSet);
        for (VodProvider vodProvider : vodProviderList) {
            subscriptionsNotListedInKnownProviders.remove(vodProvider.getId());
        }

        for (String providerId : subscriptionsNotListedInKnownProviders) {
            VodProviderImpl vodProvider = new VodProviderImpl();
            vodProvider.id = providerId;
            vodProvider.name = providerId;
            vodProvider.subProviderId = null;
            vodProvider.artworks = null;
            vodProvider.isVodContentPageAvailable = false;
            vodProvider.isSubscribed = true;

            vodProviderList.add(vodProvider);
        }
    }

    /**
     * Keeps the CMS index service, links factory and authentication service that the shared HTTP
     * factory does not provide. createNew builds one operation per TV account id.
     */
    public static class Factory extends HttpOperationFactory implements FetchVodProvidersOperation.Factory {
        private final CmsIndexService cmsIndexService;
        private final FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory;
        private final AuthenticationService authenticationService;

        public Factory(final CmsIndexService cmsIndexService,
                       FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory,
                       AuthenticationService authenticationService) {
            this.cmsIndexService = cmsIndexService;
            this.fetchCmsLinksOperationFactory = fetchCmsLinksOperationFactory;
            this.authenticationService = authenticationService;
        }

        @Override
        public FetchVodProvidersOperation createNew(String tvAccountId) {
            return new CompanionV2FetchVodProvidersOperationImpl(
                    baseUrl.getValue(),
                    networkQueue,
                    operationQueue,
                    dispatchQueue,
                    httpRequestFactory,
                    headerProvider,
                    tokenResolver,
                    cmsIndexService,
                    fetchCmsLinksOperationFactory,
                    authenticationService,
                    tvAccountId);
        }
    }
}
