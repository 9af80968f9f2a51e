/*
 * Base class for cards. It fetches the services that card subclasses use from the current service
 * factory. It keeps a list of listeners for card updates and holds the artwork manager that every
 * artwork getter delegates to. Subclasses override the null or false defaults for title, subtitle
 * and status label, do their loading in update(), and report results through notifyDataChanged,
 * notifyReloadAllData or notifyError. Registering a listener triggers an immediate callback, an
 * update and a page-view analytics event.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.asd.ProgramDetailService;
import ca.evtara.fiberemote.card.Card;
import ca.evtara.fiberemote.card.CardError;
import ca.evtara.fiberemote.card.CardService;
import ca.evtara.fiberemote.card.CardStatusLabel;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.epg.EpgService;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.search.SearchService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.io.IOException;
import java.io.ObjectInputStream;

public abstract class CardImpl implements Card {

    /**
     * Every service field is transient, so none of them is serialized, and they come back null
     * after deserialization until readObject fills them again.
     */
    protected transient ArtworkService artworkService;
    protected transient PvrService pvrService;
    protected transient SearchService searchService;
    protected transient DispatchQueue dispatchQueue;
    protected transient DateProvider dateProvider;
    protected transient CardArtworkManager cardArtworkManager;
    protected transient EpgService epgService;
    protected transient ProgramDetailService programDetailService;
    protected transient DateFormatter dateFormatter;
    protected transient FilteredEpgChannelService epgChannelService;
    protected transient CardService cardService;
    protected transient NetworkStateService networkStateService;
    protected transient AuthenticationService authenticationService;
    protected transient SCRATCHSubscriptionManager subscriptionManager;
    /**
     * Each listener is stored together with the dispatch queue passed when it was registered.
     */
    private transient SCRATCHRegisteredListeners<OnCardUpdatedListener> onCardUpdatedListenerList;

    public CardImpl() {
        initializeServices();
    }

    /**
     * Java serialization calls this private hook. After the default field restore, it rebuilds the
     * transient services and also recreates the artwork manager, subscription manager and listener
     * list, so a deserialized card starts with no listeners and with artwork marked as not loaded.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        initializeServices();
    }

    /**
     * Called from the constructor and again after deserialization. Services are read from
     * Environment.currentServiceFactory at call time, so the factory that is current at that
     * moment is the one captured. The artwork manager starts as an ArtworksNotLoadedYetCardManager
     * until it is replaced.
     */
    protected void initializeServices() {
        cardArtworkManager = new ArtworksNotLoadedYetCardManager(true);
        subscriptionManager = new SCRATCHSubscriptionManager();
        onCardUpdatedListenerList = new SCRATCHRegisteredListeners<OnCardUpdatedListener>();
        artworkService = Environment.currentServiceFactory.provideArtworkService();
        pvrService = Environment.currentServiceFactory.providePvrService();
        searchService = Environment.currentServiceFactory.provideSearchService();
        dispatchQueue = Environment.currentServiceFactory.provideDispatchQueue();
        dateProvider = Environment.currentServiceFactory.provideDateProvider();
        epgService = Environment.currentServiceFactory.provideEpgService();
        programDetailService = Environment.currentServiceFactory.provideProgramDetailService();
        dateFormatter = Environment.currentServiceFactory.provideDateFormatterService();
        epgChannelService = Environment.currentServiceFactory.provideEpgChannelService();
        cardService = Environment.currentServiceFactory.provideCardService();
        networkStateService = Environment.currentServiceFactory.provideNetworkStateService();
        authenticationService = Environment.currentServiceFactory.provideAuthenticationService();
    }

    /**
     * Builds a new subscription manager instead of reusing the old one, so subscriptions cancelled
     * by detach() are not carried over when a card is attached again.
     */
    @Override
    public void attach() {
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    /**
     * Cancels the subscriptions made through subscribe() since the last attach(); the manager
     * object itself stays until attach() swaps it.
     */
    @Override
    public void detach() {
        subscriptionManager.cancelAll();
    }

    /**
     * Routing subscriptions through the shared manager lets detach() cancel them all at once.
     */
    public <T> void subscribe(SCRATCHObservable<T> observable, SCRATCHObservable.Callback<T> callback) {
        subscriptionManager.subscribe(observable, callback);
    }

    /**
     * Default for cards without a title. The analytics page name logged on listener registration
     * is taken from this value, so it is null unless overridden.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getPrimaryArtworkUrl(int widthPixels, int heightPixels) {
        return cardArtworkManager.getPrimaryArtworkUrl(widthPixels, heightPixels);
    }

    @Override
    public String getSecondaryArtworkUrl(int widthPixels, int heightPixels) {
        return cardArtworkManager.getSecondaryArtworkUrl(widthPixels, heightPixels);
    }

    @Override
    public boolean canDisplaySecondaryArtwork() {
        return cardArtworkManager.canDisplaySecondaryArtwork();
    }

    @Override
    public CardStatusLabel getStatusLabel() {
        return null;
    }

    @Override
    public boolean hasStatusLabel() {
        return false;
    }

    /**
     * A null listener is ignored. Otherwise the listener is stored with its queue and then called
     * once directly with onCardUpdated, so it can show the current data immediately. Next,
     * update() lets the subclass start loading, and a PAGE_VIEW event is logged with the card
     * title as its page name.
     */
    @Override
    public void registerOnCardUpdatedListener(OnCardUpdatedListener onCardUpdatedListener, DispatchQueue dispatchQueue) {
        if (onCardUpdatedListener != null) {
            this.onCardUpdatedListenerList.add(onCardUpdatedListener, dispatchQueue);
            onCardUpdatedListener.onCardUpdated();
            update();
            FonseAnalyticsLog.event(FonseAnalyticsEventName.PAGE_VIEW, new ShowCardFonseAnalyticsPageName(this.getTitle()));
        }
    }

    @Override
    public void unregisterOnCardUpdatedListener(Card.OnCardUpdatedListener onCardUpdatedListener) {
        if (onCardUpdatedListener != null) {
            onCardUpdatedListenerList.remove(onCardUpdatedListener);
        }
    }

    /**
     * Hook for subclasses to load or refresh their data; empty here and called on every listener
     * registration.
     */
    protected void update() {
    }

    @Override
    public boolean isPrimaryArtworkUrlLoaded() {
        return cardArtworkManager.isPrimaryArtworkUrlLoaded();
    }

    @Override
    public String getRatingIdentifier() {
        return null;
    }

    @Override
    public CardArtworkManager getCardArtworkManager() {
        return cardArtworkManager;
    }

    /**
     * Asks listeners to discard and reload everything they show, whereas notifyDataChanged only
     * reports that the data changed.
     */
    protected void notifyReloadAllData() {
        onCardUpdatedListenerList.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnCardUpdatedListener>() {
            @Override
            public void executeCallbackForListener(OnCardUpdatedListener listener) {
                listener.onInvalidateCardData();
            }
        });
    }

    protected void notifyDataChanged() {
        onCardUpdatedListenerList.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnCardUpdatedListener>() {
            @Override
            public void executeCallbackForListener(OnCardUpdatedListener listener) {
                listener.onCardUpdated();
            }
        });
    }

    /**
     * The error is final so the anonymous callback can capture it and pass it to each listener.
     */
    protected void notifyError(final CardError cardError) {
        onCardUpdatedListenerList.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnCardUpdatedListener>() {
            @Override
            public void executeCallbackForListener(OnCardUpdatedListener listener) {
                listener.onError(cardError);
            }
        });
    }

    protected boolean isAuthorized(Features features) {
        return authenticationService.isAuthorized(features);
    }

    /**
     * Artwork is reset to the not-loaded manager before listeners are told to invalidate, so
     * listeners that query artwork again inside onInvalidateCardData see the reset manager rather
     * than the old URLs.
     */
    protected void forceReloadAll() {
        this.cardArtworkManager = new ArtworksNotLoadedYetCardManager(true);
        notifyReloadAllData();
    }

    /**
     * Wraps the card title for the analytics page-name interface; the reporting name is the title
     * exactly as given, including null.
     */
    private static class ShowCardFonseAnalyticsPageName implements FonseAnalyticsEventPageName {
        private final String pageName;

        public ShowCardFonseAnalyticsPageName(String pageName) {
            this.pageName = pageName;
        }

        @Override
        public String getReportingName() {
            return pageName;
        }
    }
}
