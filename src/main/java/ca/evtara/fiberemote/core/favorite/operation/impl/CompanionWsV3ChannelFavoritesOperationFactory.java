/*
 * Builds fetch, add and delete operations for channel favorites that wait for a session
 * configuration before calling the connector. Each wrapper's start subscribes once to the session
 * configuration observable. When a configuration arrives, the wrapper reads the master TV account
 * id, asks the connector for the real operation, relays that operation's finish result into its
 * own observable, and then starts it. The connector is called only from inside these callbacks, so
 * nothing is sent before start runs and a configuration is emitted. Each wrapper keeps its
 * subscriptions and inner operation in its own subscription manager, which cancel and
 * cleanupEventsAndCancel tear down.
 */
package ca.evtara.fiberemote.core.favorite.operation.impl;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavorite;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavoritesConnector;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavoritesOperationFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.List;

public class CompanionWsV3ChannelFavoritesOperationFactory implements ChannelFavoritesOperationFactory {

    /**
     * Supplies the inner operations that do the actual work. Every wrapper created by this factory
     * shares this connector.
     */
    private final ChannelFavoritesConnector channelFavoritesConnector;
    /**
     * Source of the session whose master TV account id scopes every connector call. All three
     * wrappers read it on start.
     */
    private final SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable;

    public CompanionWsV3ChannelFavoritesOperationFactory(ChannelFavoritesConnector channelFavoritesConnector, SCRATCHObservable<SessionConfiguration> sessionConfigurationObservable) {
        this.channelFavoritesConnector = channelFavoritesConnector;
        this.sessionConfigurationObservable = sessionConfigurationObservable;
    }

    @Override
    public SCRATCHOperation<List<ChannelFavorite>> getFetchChannelFavoritesOperation() {
        return new WrappedFetchChannelFavoritesOperation();
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> getAddChannelFavoriteOperation(ChannelFavorite channelFavorite) {
        return new WrappedAddChannelFavoritesOperation(channelFavorite);
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> getDeleteChannelFavoriteOperation(ChannelFavorite channelFavorite) {
        return new WrappedDeleteChannelFavoritesOperation(channelFavorite);
    }

    /**
     * Runs a delete for one favorite once a session is known. Its own result observable stands in
     * for the connector operation, which does not yet exist when callers subscribe to
     * didFinishEvent.
     */
    private class WrappedDeleteChannelFavoritesOperation implements SCRATCHOperation<SCRATCHNoContent> {


        /**
         * Assigned only inside the session callback, so it is null until start has run and a
         * configuration has been emitted.
         */
        private SCRATCHOperation<SCRATCHNoContent> wrappedOperation;
        private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        private final SCRATCHObservableImpl<SCRATCHOperationResult<SCRATCHNoContent>> resultObservable = new SCRATCHObservableImpl<SCRATCHOperationResult<SCRATCHNoContent>>(true);
        private final ChannelFavorite channelFavorite;

        protected WrappedDeleteChannelFavoritesOperation(ChannelFavorite channelFavorite) {
            this.channelFavorite = channelFavorite;
        }

        @Override
        public void start() {
            // Registering the session subscription with the manager lets cancel drop it even
            // before any configuration arrives, in which case the connector is never called.
            subscriptionManager.add(sessionConfigurationObservable.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData) {
                    // The delete call needs only the channel id, whereas the add call passes the
                    // whole favorite.
                    wrappedOperation = channelFavoritesConnector.deleteChannelFavorite(eventData.getMasterTvAccount().getTvAccountId(), channelFavorite.getChannelId());
                    // Adding the inner operation to the manager ties its lifetime to this
                    // wrapper's cancel.
                    subscriptionManager.add(wrappedOperation);
                    // The finish subscription is made before start is called below, so a result
                    // produced while starting still reaches this wrapper.
                    subscriptionManager.add(wrappedOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>() {

                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<SCRATCHNoContent> eventData) {
                            // Relays the inner result unchanged, so callers see the connector's
                            // success or error exactly as reported.
                            resultObservable.notifyEvent(eventData);
                        }

                    }));
                    wrappedOperation.start();
                }
            }));

        }

        @Override
        public void cancel() {
            // Only tears down what the manager holds. Unlike cleanupEventsAndCancel, it makes no
            // direct call on the inner operation.
            subscriptionManager.cancel();
        }

        @Override
        public void cleanupEventsAndCancel() {
            // The null check covers cleanup requested before the session callback has created the
            // inner operation.
            if (wrappedOperation != null) {
                wrappedOperation.cleanupEventsAndCancel();
            }
            subscriptionManager.cancel();
        }

        @Override
        public SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> didFinishEvent() {
            return resultObservable;
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
            // Forwards to the inner operation. This reaches it only after the session callback has
            // assigned wrappedOperation. Before that the field is null.
            wrappedOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
            // Same ordering rule as the error strategy: the inner operation must already exist for
            // this to apply.
            wrappedOperation.setDispatchQueue(dispatchQueue);
        }


    }

    /**
     * Same deferred pattern as the delete wrapper, but it adds a favorite.
     */
    private class WrappedAddChannelFavoritesOperation implements SCRATCHOperation<SCRATCHNoContent> {
        private SCRATCHOperation<SCRATCHNoContent> wrappedOperation;
        private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        private final SCRATCHObservableImpl<SCRATCHOperationResult<SCRATCHNoContent>> resultObservable = new SCRATCHObservableImpl<>(true);
        private final ChannelFavorite channelFavorite;

        protected WrappedAddChannelFavoritesOperation(ChannelFavorite channelFavorite) {
            this.channelFavorite = channelFavorite;
        }

        @Override
        public void start() {
            subscriptionManager.add(sessionConfigurationObservable.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData) {
                    // Hands the connector the full ChannelFavorite rather than only its channel
                    // id.
                    wrappedOperation = channelFavoritesConnector.addChannelFavorite(eventData.getMasterTvAccount().getTvAccountId(), channelFavorite);
                    subscriptionManager.add(wrappedOperation);
                    subscriptionManager.add(wrappedOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<SCRATCHNoContent> eventData) {
                            resultObservable.notifyEvent(eventData);
                        }
                    }));
                    wrappedOperation.start();
                }
            }));
        }

        @Override
        public void cancel() {
            subscriptionManager.cancel();
        }

        @Override
        public void cleanupEventsAndCancel() {
            // Cleanup can run before any configuration arrives, when no inner operation exists
            // yet.
            if (wrappedOperation != null) {
                wrappedOperation.cleanupEventsAndCancel();
            }
            subscriptionManager.cancel();
        }

        @Override
        public SCRATCHObservable<SCRATCHOperationResult<SCRATCHNoContent>> didFinishEvent() {
            return resultObservable;
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
            // Usable only after the session callback has run, because wrappedOperation is null
            // before then.
            wrappedOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
            wrappedOperation.setDispatchQueue(dispatchQueue);
        }
    }

    /**
     * Deferred fetch of all favorites for the session's master account. Its result is the
     * connector's list, relayed as is.
     */
    private class WrappedFetchChannelFavoritesOperation implements SCRATCHOperation<List<ChannelFavorite>> {
        private SCRATCHOperation<List<ChannelFavorite>> wrappedOperation;
        private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        private final SCRATCHObservableImpl<SCRATCHOperationResult<List<ChannelFavorite>>> resultObservable = new SCRATCHObservableImpl<SCRATCHOperationResult<List<ChannelFavorite>>>(true);

        @Override
        public void start() {

            subscriptionManager.add(sessionConfigurationObservable.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData) {
                    // The account id is the only input, so repeated starts on separate wrappers
                    // issue identical requests.
                    wrappedOperation = channelFavoritesConnector.getChannelFavorites(eventData.getMasterTvAccount().getTvAccountId());
                    subscriptionManager.add(wrappedOperation);
                    subscriptionManager.add(wrappedOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<ChannelFavorite>>>() {

                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<ChannelFavorite>> eventData) {
                            resultObservable.notifyEvent(eventData);
                        }

                    }));
                    wrappedOperation.start();
                }
            }));

        }

        @Override
        public void cancel() {
            subscriptionManager.cancel();

        }

        @Override
        public void cleanupEventsAndCancel() {
            if (wrappedOperation != null) {
                // The inner operation exists only if a configuration has already been received.
                wrappedOperation.cleanupEventsAndCancel();
            }
            subscriptionManager.cancel();

        }

        @Override
        public SCRATCHObservable<SCRATCHOperationResult<List<ChannelFavorite>>> didFinishEvent() {
            return resultObservable;
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
            // Like the other wrappers, this depends on the inner operation having been created by
            // the session callback.
            wrappedOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
            wrappedOperation.setDispatchQueue(dispatchQueue);
        }
    }
}
