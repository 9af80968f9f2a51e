/*
 * Republishes device locations from an input observable, but only when a location differs enough
 * from the last one published. At construction it first emits the persisted location so that
 * subscribers and later comparisons start from it, and then subscribes to the input. Every
 * non-null input is written to the persisted cache, while the output only moves when isNewLocation
 * accepts it. Decisions are logged, and also shown as toasts when a debug toaster is supplied.
 */
package ca.evtara.fiberemote.core.authentication.location;

import ca.evtara.fiberemote.core.authentication.AuthnzLocationProvider;
import ca.evtara.fiberemote.core.cache.PersistedObjectCache;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocationImpl;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.StringToastImpl;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class FilteredAuthnzLocationProvider implements AuthnzLocationProvider
{
    /**
     * Holds the last accepted location; getLastResult() on it is the baseline every incoming
     * location is compared against.
     */
    private final SCRATCHObservableImpl<AuthnzLocation>            outputLocation    = new SCRATCHObservableImpl<AuthnzLocation>(true);
    private final Logger                                           logger            = LoggerFactory.withName(FilteredAuthnzLocationProvider.class).build();
    private final IsLocationFarEnoughPredicate                     isLocationFarEnoughPredicate;
    private final IsLocationTimestampExpiredPredicate              isTimestampExpiredPredicate;
    /**
     * Receives every non-null input, accepted or not, so after a restart the restored baseline is
     * the most recent raw reading rather than the last published one.
     */
    private final PersistedObjectCache<AuthnzLocation> persistedLocationCache;
    private final SCRATCHObservable<AuthnzLocation>                inputLocation;
    /**
     * Optional: it is not validated, and debug() skips toasts when it is null.
     */
    private final Toaster                                          debugToaster;

    public FilteredAuthnzLocationProvider(
            IsLocationFarEnoughPredicate isLocationFarEnoughPredicate,
            IsLocationTimestampExpiredPredicate isTimestampExpiredPredicate, PersistedObjectCache<AuthnzLocation> persistedLocationCache,
            SCRATCHObservable<AuthnzLocation> inputLocation,
            Toaster debugToaster)
    {
        Validate.notNull(isLocationFarEnoughPredicate);
        Validate.notNull(isTimestampExpiredPredicate);
        Validate.notNull(persistedLocationCache);
        Validate.notNull(inputLocation);

        this.isLocationFarEnoughPredicate = isLocationFarEnoughPredicate;
        this.isTimestampExpiredPredicate = isTimestampExpiredPredicate;
        this.persistedLocationCache = persistedLocationCache;
        this.inputLocation = inputLocation;
        this.debugToaster = debugToaster;

        // The cached value must be emitted before subscribing, or the first input would be
        // compared against an empty output and always be published.
        retrieveCachedVersion();
        bindToInputLocation();
    }

    @Override
    public SCRATCHObservable<AuthnzLocation> location()
    {
        return outputLocation;
    }

    private void retrieveCachedVersion()
    {
        AuthnzLocation restoredLocationFromSavedState = persistedLocationCache.get();
        debug("Restored from saved state: " + locationToString(restoredLocationFromSavedState));
        outputLocation.notifyEvent(persistedLocationCache.get());

    }

    private void bindToInputLocation()
    {
        inputLocation.subscribe(new SCRATCHObservable.Callback<AuthnzLocation>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthnzLocation newLocation)
            {
                if (newLocation != null)
                {
                    // Saved before the filter runs, so even discarded readings replace the cached
                    // value.
                    persistedLocationCache.set(newLocation);
                    if (isNewLocation(newLocation))
                    {
                        debug("New: " + locationToString(newLocation) + ". Old: " + locationToString(outputLocation.getLastResult()));
                        // This becomes the new baseline for the next comparison.
                        outputLocation.notifyEvent(newLocation);
                    }
                    else
                    {
                        debug("Keep: " + locationToString(outputLocation.getLastResult()) + ". Discard: " + locationToString(newLocation));
                    }
                }
                else
                {
                    debug("Keep: " + locationToString(outputLocation.getLastResult()) + ". Discard: " + "null");
                }
            }
        });
    }

    private void debug(String debugMessage)
    {
        if (debugToaster != null)
        {
            StringToastImpl toast = new StringToastImpl(debugMessage, Toast.Style.INFO);
            debugToaster.make(toast);

        }
        logger.i(debugMessage);
    }

    /**
     * newLocation is never null here because the subscriber filters nulls. If there is no previous
     * output, isNew stays true and the location is published. Otherwise the checks run in order:
     * identical apart from timestamp means rejected; a toggled location-service flag or a newly
     * gained postal code means accepted; otherwise it is accepted only if the previous one is
     * expired or the distance is large enough.
     */
    private boolean isNewLocation(AuthnzLocation newLocation)
    {
        boolean isNew = true;
        AuthnzLocation lastResult = outputLocation.getLastResult();
        
        // If the new location info is exactly the same as the older one, it is not a new location period!
        if (locationsAreEqualsExcludingTimestamp(lastResult, newLocation))
        {
            isNew = false;
        }
        else if ((lastResult == null) == (newLocation == null))
        {
            // This test show that both object are not null,
            // so both the output location and the new one has valid values
            Validate.notNull(lastResult);
            Validate.notNull(newLocation);
            
            // User has toggled their location services on/off, this is considered a new location
            if (newLocation.isLocationServiceEnabled() != lastResult.isLocationServiceEnabled())
            {
                isNew = true;
            }
            // Output has no postal code and new one does, this is considered a new location
            else if (lastResult.getPostalCode() == null && newLocation.getPostalCode() != null)
            {
                isNew = true;
            }
            // Check if the last location has expired or we have moved far enough to consider a new location
            else
            {
                // Expiry is judged on the previously published location's timestamp, not the new
                // one's, so a stationary device still republishes once the interval runs out.
                isNew = isTimestampExpiredPredicate.evaluate(lastResult.getTimestamp())
                        || isLocationFarEnoughPredicate.evaluate(lastResult, newLocation);
            }
        }
        return isNew;
    }


    private String locationToString(AuthnzLocation location)
    {
        // Shows four decimal places of latitude and longitude followed by the postal code; a null
        // location is shown as "null".
        return location != null ? String.format("(%.4f,%.4f)%s", location.getLatitude(), location.getLongitude(), location.getPostalCode()) : "" + location;
    }

    /**
     * Compares copies with the timestamp cleared so the originals keep their timestamps. When
     * exactly one side is null the result is false without building copies.
     */
    private boolean locationsAreEqualsExcludingTimestamp(AuthnzLocation location1, AuthnzLocation location2)
    {
        boolean equal = false;
        if ((location1 == null) == (location2 == null))
        {
            AuthnzLocationImpl copy1 = new AuthnzLocationImpl(location1);
            copy1.setTimestamp(null);
            
            AuthnzLocationImpl copy2 = new AuthnzLocationImpl(location2);
            copy2.setTimestamp(null);
            
            equal = copy1.equals(copy2);
        }
        return equal;
            
    }
}
