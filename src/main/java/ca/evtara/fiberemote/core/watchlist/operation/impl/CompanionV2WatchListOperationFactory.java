/*
 * Builds the watch-list operations against two configurable base URLs, one for favorites and one
 * for rentals. Each create method first checks the mandatory parameters, then passes in the
 * queues, request factory, header provider and token resolver inherited from HttpOperationFactory.
 * Fetching, adding and removing favorites all use the favorites URL, while fetching rentals uses
 * the rentals URL. The combined fetch receives the operation and dispatch queues plus this factory
 * itself instead of a URL.
 */
package ca.evtara.fiberemote.core.watchlist.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.watchlist.operation.AddVodFavoriteOperation;
import ca.evtara.fiberemote.core.watchlist.operation.FetchVodFavoritesOperation;
import ca.evtara.fiberemote.core.watchlist.operation.FetchVodRentalsOperation;
import ca.evtara.fiberemote.core.watchlist.operation.FetchWatchListsOperation;
import ca.evtara.fiberemote.core.watchlist.operation.RemoveVodFavoriteOperation;
import ca.evtara.fiberemote.core.watchlist.operation.WatchListOperationFactory;

import org.apache.commons.lang.Validate;

public class CompanionV2WatchListOperationFactory extends HttpOperationFactory implements WatchListOperationFactory
{
    /**
     * Held as MutableString; each new operation reads its value when constructed, so operations
     * created after a change use the new URL.
     */
    private final MutableString vodFavoritesBaseUrl;
    private final MutableString vodRentalsBaseUrl;

    /**
     * The constructor does no null check; a null URL is caught only when a create method calls
     * validateMandatoryParameters.
     */
    public CompanionV2WatchListOperationFactory(MutableString vodFavoritesBaseUrl, MutableString vodRentalsBaseUrl)
    {
        this.vodFavoritesBaseUrl = vodFavoritesBaseUrl;
        this.vodRentalsBaseUrl = vodRentalsBaseUrl;
    }

    @Override
    protected void validateMandatoryParameters()
    {
        // Base checks run first, then both URLs. Any null throws IllegalArgumentException before
        // an operation is built.
        super.validateMandatoryParameters();
        Validate.notNull(this.vodFavoritesBaseUrl);
        Validate.notNull(this.vodRentalsBaseUrl);
    }

    @Override
    public FetchWatchListsOperation createFetchWatchListsOperation()
    {
        validateMandatoryParameters();
        // Passing this lets the combined operation obtain its parts from the same factory
        // configuration.
        return new CombinedRentedAndFavoritesListsOperations(this.operationQueue, this.dispatchQueue, this);
    }

    @Override
    public FetchVodFavoritesOperation createFetchVodFavoritesOperation()
    {
        validateMandatoryParameters();
        // The parental control bundle is read from Environment.currentServiceFactory at creation,
        // so each fetch uses the bundle current at that moment.
        return new CompanionV2FetchVodFavoritesOperation(vodFavoritesBaseUrl, this.networkQueue, this.operationQueue, this.dispatchQueue, this.httpRequestFactory, headerProvider, this.tokenResolver, Environment.currentServiceFactory.getParentalControlBundle());
    }

    @Override
    public FetchVodRentalsOperation createFetchVodRentalsOperation()
    {
        validateMandatoryParameters();
        // Same as the favorites fetch except for the rentals URL.
        return new CompanionV2FetchVodRentalsOperation(vodRentalsBaseUrl, this.networkQueue, this.operationQueue, this.dispatchQueue, this.httpRequestFactory, headerProvider, this.tokenResolver, Environment.currentServiceFactory.getParentalControlBundle());
    }

    @Override
    public AddVodFavoriteOperation createAddVodFavoriteOperation(String assetId)
    {
        validateMandatoryParameters();
        // assetId is not checked here; the operation's constructor rejects a null id.
        return new CompanionV2AddVodFavoriteOperation(vodFavoritesBaseUrl, this.networkQueue, this.operationQueue, this.dispatchQueue, this.httpRequestFactory, headerProvider, this.tokenResolver, assetId);
    }

    @Override
    public RemoveVodFavoriteOperation createRemoveVodFavoriteOperation(String assetId)
    {
        validateMandatoryParameters();
        // Uses the favorites URL like the add operation; the operation itself appends the id to
        // the path.
        return new CompanionV2RemoveVodFavoriteOperation(vodFavoritesBaseUrl, this.networkQueue, this.operationQueue, this.dispatchQueue, this.httpRequestFactory, headerProvider, this.tokenResolver, assetId);
    }
}
