/*
 * Reports the current date from whichever date provider the authentication service's serverTime()
 * observable last emitted. The provider and its subscription are transient, so both the
 * constructor and deserialization rebuild the subscription, and now() forwards to the stored
 * provider.
 */
package ca.evtara.fiberemote.core.dateprovider.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;

public class ServerTimeDateProviderImpl implements DateProvider, Serializable {

    /**
     * Set only by the serverTime() callback; now() requires that at least one provider has been
     * emitted first.
     */
    private transient SCRATCHDateProvider dateProvider;
    private transient SCRATCHSubscriptionManager subscriptionManager;
    private final AuthenticationService authenticationService;

    public ServerTimeDateProviderImpl(AuthenticationService authenticationService) {
        // Assigned before initializeTransients, which subscribes through it.
        this.authenticationService = authenticationService;
        initializeTransients();
    }

    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        // Restoring the non-transient authenticationService has to happen before
        // initializeTransients uses it to resubscribe.
        input.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients() {
        this.subscriptionManager = new SCRATCHSubscriptionManager();
        this.subscriptionManager.add(authenticationService.serverTime().subscribe(new OnServerTimeDateProviderChanged()));
    }

    @Override
    public Date now() {
        return this.dateProvider.now();
    }

    private class OnServerTimeDateProviderChanged implements SCRATCHObservable.Callback<SCRATCHDateProvider> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHDateProvider dateProvider) {
            ServerTimeDateProviderImpl strongThis = ServerTimeDateProviderImpl.this;
            if (strongThis != null) {
                strongThis.dateProvider = dateProvider;
            }
        }
    }
}
