/*
 * Abstract base for cards. It keeps the card's title, subtitle, buttons, status label, sections,
 * artwork and channel logo in observables that views subscribe to. Subclasses supply values
 * through overridable getters, and notifyDataChanged reads those getters and pushes the results
 * into the observables. Service references are transient and are fetched from
 * EnvironmentFactory.currentServiceFactory both at construction and after deserialization. Once
 * attached, the card subscribes to the session configuration, which stores the configuration and
 * republishes the data, and to parental control settings, which trigger a full reload notification
 * to the registered listeners.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardError;
import ca.evtara.fiberemote.core.card.CardStatusLabel;
import ca.evtara.fiberemote.core.card.CardSummary;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.card.cardbutton.impl.CardButtonImpl;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.parentalcontrol.helpers.ParentalControlConfirmationHelper;
import ca.evtara.fiberemote.core.toast.Toaster;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public abstract class CardImpl extends AttachableOnce implements Card {

    /**
     * These observables are not transient, so they are written along with the card when it is
     * serialized.
     */
    protected final SCRATCHObservableImpl<CardSummary> summary = new SCRATCHObservableImpl<>(true);
    protected SCRATCHObservableImpl<String> title = new SCRATCHObservableImpl<>(true);
    protected SCRATCHObservableImpl<String> subtitle = new SCRATCHObservableImpl<>(true);
    protected SCRATCHObservableImpl<Boolean> contentPlayable = new SCRATCHObservableImpl<>(true);
    protected final SCRATCHObservableImpl<List<CardSection>> cardSections = new SCRATCHObservableImpl<>(true);
    protected final SCRATCHObservableImpl<List<CardButton>> buttons = new SCRATCHObservableImpl<>(true);
    protected SCRATCHObservableImpl<CardStatusLabel> statusLabel = new SCRATCHObservableImpl<>(true);
    protected SCRATCHObservableImpl<Boolean> primaryArtworkUrlLoaded = new SCRATCHObservableImpl<>(true);
    protected SCRATCHObservableImpl<CardLogoInfoManager> channelLogoManager = new SCRATCHObservableImpl<>(true);
    /**
     * Starts as the shared no-session instance so that isFeatureEnabled has a configuration to
     * query before the first session event arrives.
     */
    protected SessionConfiguration currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;

    /**
     * Transient fields are not serialized; initializeTransients rebuilds them both in the
     * constructor and in readObject.
     */
    private transient SCRATCHRegisteredListeners<OnCardUpdatedListener> onCardUpdatedListenerList;
    protected transient SCRATCHObservableImpl<CardArtworkManager> cardArtworkManager;
    protected transient ParentalControlService parentalControlService;
    protected transient SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    protected transient NavigationService navigationService;
    protected transient LocalNotificationService localNotificationService;
    protected transient MetaUserInterfaceService metaUserInterfaceService;

    protected transient CardView cardView;
    protected transient Toaster toaster;


    /**
     * initializeTransients is overridable and runs here, before any subclass field initializers,
     * so an override must not depend on subclass fields.
     */
    public CardImpl() {
        initializeTransients();
    }

    /**
     * Java deserialization skips this class's constructor, so the transient listeners, artwork
     * manager and services are recreated here after the default fields are read.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        initializeTransients();
    }

    protected void initializeTransients() {
        // Seeds the artwork observable with the overridable default manager, which is normally a
        // not-yet-loaded placeholder until a subclass publishes a real one.
        cardArtworkManager = new SCRATCHObservableImpl<>(true, createDefaultCardArtworkManager());

        onCardUpdatedListenerList = new SCRATCHRegisteredListeners<>();
        // Services come from whatever factory is current at this moment, so a deserialized card
        // binds to the factory current at load time.
        parentalControlService = EnvironmentFactory.currentServiceFactory.provideParentalControlService();
        sessionConfiguration = EnvironmentFactory.currentServiceFactory.provideSessionConfiguration();
        navigationService = EnvironmentFactory.currentServiceFactory.provideNavigationService();
        localNotificationService = EnvironmentFactory.currentServiceFactory.provideLocalNotificationService();
        metaUserInterfaceService = EnvironmentFactory.currentServiceFactory.provideMetaUserInterfaceService();
        toaster = EnvironmentFactory.currentServiceFactory.provideToaster();
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        // Both subscriptions go into the given manager, so their lifetime follows this attachment
        // rather than the card.
        super.doAttach(subscriptionManager);

        attachParentalControlSettingsChanged(subscriptionManager);
        // When the session configuration emits, the callback stores it and then republishes every
        // derived value.
        subscriptionManager.add(sessionConfiguration.subscribe(new SessionConfigurationCallback()));
    }

    private void attachParentalControlSettingsChanged(SCRATCHSubscriptionManager subscriptionManager) {
        subscriptionManager.add(
                parentalControlService
                        .onParentalControlSettingsChanged()
                        .subscribe(new ParentalControlSettingsConfigurationCallback())
        );
    }

    /**
     * Pushes the subclass's current button list into the buttons observable.
     */
    protected void updateButtonList() {
        buttons.notifyEventIfChanged(getButtonList());
    }

    @Override
    public void doDetach() {
        super.doDetach();
    }

    /**
     * Routes the subscription through the legacy subscription manager inherited from the
     * attachable base.
     */
    public <T> void subscribe(SCRATCHObservable<T> observable, final SCRATCHObservable.Callback<T> callback) {
        getLegacySubscriptionManager().subscribe(observable, callback);
    }

    @Override
    public String getTitle() {
        // The default title is null, and notifyDataChanged pushes whatever an override returns
        // into the title observable.
        return null;
    }

    @Override
    public SCRATCHObservable<String> title() {
        return title;
    }

    @Override
    public SCRATCHObservable<String> subtitle() {
        return subtitle;
    }

    public String getSubtitle() {
        return null;
    }

    @Override
    public SCRATCHObservable<List<CardButton>> buttons() {
        return buttons;
    }

    @Override
    public SCRATCHObservable<CardStatusLabel> statusLabel() {
        return statusLabel;
    }

    @Override
    public SCRATCHObservable<ArtworkInfo> artworkInfo(final int widthPixels, final int heightPixels, final boolean allowFallbackRatios) {
        // Maps each manager that cardArtworkManager emits to artwork for the requested size.
        // Publishing a new manager therefore produces a new ArtworkInfo for every subscriber, with
        // the size and fallback flag captured by the function.
        return cardArtworkManager.map(new SCRATCHFunction<CardArtworkManager, ArtworkInfo>() {
            @Override
            public ArtworkInfo apply(CardArtworkManager cardArtworkManager) {
                return cardArtworkManager.getArtworkInfo(widthPixels, heightPixels, allowFallbackRatios);
            }
        });
    }

    @Override
    public SCRATCHObservable<ArtworkInfo> backgroundArtworkInfo(final int widthPixels, final int heightPixels) {
        return cardArtworkManager.map(new SCRATCHFunction<CardArtworkManager, ArtworkInfo>() {
            @Override
            public ArtworkInfo apply(CardArtworkManager cardArtworkManager) {
                return cardArtworkManager.getBackgroundArtworkInfo(widthPixels, heightPixels);
            }
        });
    }

    @Override
    public SCRATCHObservable<LogoInfo> channelLogoInfo(final int widthPixels, final int heightPixels) {
        return channelLogoManager.map(new SCRATCHFunction<CardLogoInfoManager, LogoInfo>() {
            @Override
            public LogoInfo apply(CardLogoInfoManager cardLogoInfoManager) {
                return cardLogoInfoManager.getLogoInfo(widthPixels, heightPixels);
            }
        });
    }

    @Override
    public String getPrimaryArtworkUrl(int widthPixels, int heightPixels) {
        // Reads the manager held at call time rather than subscribing, so a later manager change
        // is not reflected in the returned URL.
        return SCRATCHObservableUtil.captureInnerValueOrNull(cardArtworkManager).getPrimaryArtworkUrl(widthPixels, heightPixels);
    }

    public CardStatusLabel getStatusLabel() {
        return SCRATCHObservableUtil.captureInnerValueOrNull(statusLabel);
    }

    @Override
    public void attachCardView(CardView cardView) {
        // Only one view is held, and attaching another replaces it.
        this.cardView = cardView;
    }

    @Override
    public void detachCardView(CardView cardView) {
        // Detaching requires the same instance that is currently attached, and Validate.isTrue
        // enforces that before the reference is cleared.
        Validate.isTrue(this.cardView == cardView);
        this.cardView = null;
    }

    public boolean isPrimaryArtworkUrlLoaded() {
        CardArtworkManager artworkManager = SCRATCHObservableUtil.captureInnerValueOrNull(cardArtworkManager);
        // Reports false whenever no manager is held.
        return (artworkManager == null) ? false : artworkManager.isPrimaryArtworkUrlLoaded();
    }

    protected void notifyReloadAllData() {
        // Tells every registered listener to invalidate its data, without touching the card's
        // observables.
        onCardUpdatedListenerList.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnCardUpdatedListener>() {
            @Override
            public void executeCallbackForListener(OnCardUpdatedListener listener) {
                listener.onInvalidateCardData();
            }
        });
    }

    protected void notifyDataChanged() {
        // Listeners are told first, then each getter is re-read and pushed into its observable,
        // and the buttons are rebuilt last through updateButtonList.
        onCardUpdatedListenerList.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnCardUpdatedListener>() {
            @Override
            public void executeCallbackForListener(OnCardUpdatedListener listener) {
                listener.onCardUpdated();
            }
        });

        title.notifyEventIfChanged(getTitle());
        subtitle.notifyEventIfChanged(getSubtitle());
        contentPlayable.notifyEventIfChanged(isContentPlayable());
        primaryArtworkUrlLoaded.notifyEventIfChanged(isPrimaryArtworkUrlLoaded());
        statusLabel.notifyEventIfChanged(getStatusLabel());
        updateButtonList();
    }

    protected void notifyError(final CardError cardError) {
        // The error only reaches the listeners, and the observables keep their last values.
        onCardUpdatedListenerList.notifyAllListeners(new SCRATCHRegisteredListeners.CallbackGenerator<OnCardUpdatedListener>() {
            @Override
            public void executeCallbackForListener(OnCardUpdatedListener listener) {
                listener.onError(cardError);
            }
        });
    }

    protected boolean isFeatureEnabled(Feature feature) {
        // Uses the most recently received session configuration, or the no-session instance before
        // any configuration has arrived.
        return currentSessionConfiguration.isFeatureEnabled(feature);
    }


    @Override
    public SCRATCHObservable<List<CardSection>> cardSections() {
        return cardSections;
    }

    protected void addUnlockButton(List<CardButton> buttonList) {
        // Copies the services into final locals so the anonymous callback below can capture them.
        final MetaUserInterfaceService metaUserInterfaceService = this.metaUserInterfaceService;
        final ParentalControlService parentalControlService = this.parentalControlService;
        final NavigationService navigationService = this.navigationService;

        // The button gets an execute callback only when at least one confirmation path exists;
        // otherwise the callback is null. For example, if navigation supports credentials but the
        // meta UI does not, a callback is created and the navigation path is used.
        boolean supportAskConfirmation = (metaUserInterfaceService.supportAskConfirmation()
                || navigationService.supportAskConfirmationWithCredentials());

        buttonList.add(new CardButtonImpl(CardButton.Type.UNLOCK,
                CoreLocalizedStrings.SHOWCARD_BUTTON_LABEL_UNLOCK.get(),true,
                (supportAskConfirmation) ? new Executable.Callback<CardButton>() {
            @Override
            public void onExecute(CardButton sender) {
                // Support is checked again when the button is pressed, and credentials through
                // navigation take precedence. If neither path is supported at that moment,
                // pressing the button does nothing.
                if (navigationService.supportAskConfirmationWithCredentials()) {
                    ParentalControlConfirmationHelper.askForParentalControlUnlockConfirmationWithCredentials(navigationService, parentalControlService);
                } else if (metaUserInterfaceService.supportAskConfirmation()) {
                    // The meta UI path needs the lock identifier, which comes from an override of
                    // getUnlockParameters.
                    ParentalControlConfirmationHelper.askForParentalControlUnlockConfirmationWithCredentials(metaUserInterfaceService, parentalControlService, getUnlockParameters().getLockIdentifier());
                }
            }
        } : null));
    }

    /**
     * An overridable hook, which by default only sends the invalidate notification; parental
     * control changes call it.
     */
    protected void forceReloadAll() {
        notifyReloadAllData();
    }

    /**
     * The default manager published until a subclass supplies a loaded one.
     */
    protected CardArtworkManager createDefaultCardArtworkManager() {
        return new ArtworksNotLoadedYetCardManager(true);
    }

    @Override
    public ParentalControlUnlockParameters getUnlockParameters() {
        return null;
    }

    private class SessionConfigurationCallback implements SCRATCHObservable.Callback<SessionConfiguration> {

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration) {
            // The configuration is stored before notifyDataChanged so that getters which call
            // isFeatureEnabled see the new value.
            currentSessionConfiguration = sessionConfiguration;
            notifyDataChanged();
        }
    }

    private class ParentalControlSettingsConfigurationCallback implements SCRATCHObservable.Callback<ParentalControlSettingsConfiguration> {

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration eventData) {
            // The settings payload is ignored; any change leads to a full reload notification.
            forceReloadAll();
        }
    }
}
