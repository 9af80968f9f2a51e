/*
 * Builds one process-wide dependency scope and fills it with bindings: three provider predicates,
 * thirteen connector and operation-factory singletons keyed by their interface class, and four
 * injectors keyed by concrete class. The scope is created lazily on the first get() call, and
 * every later caller shares that same instance. Each singleton implementation is handed this scope
 * plus an endpoint template whose braced segments are placeholders, so no host is fixed in this
 * file. Several bindings share a template, so changing one service path can mean editing more than
 * one line.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.authentication.connector.impl.FonseV3AuthenticationConnector;
import ca.evtara.fiberemote.core.authentication.connector.impl.FonseV3AuthenticationConnector_ItchInjector;
import ca.evtara.fiberemote.core.card.cardsection.impl.TrendingCardSection;
import ca.evtara.fiberemote.core.card.cardsection.impl.TrendingCardSection_ItchInjector;
import ca.evtara.fiberemote.core.eas.impl.FonseEASProviderImpl;
import ca.evtara.fiberemote.core.eas.impl.FonseEASProviderImpl_ItchInjector;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavoritesConnector;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavoritesConnector_ItchImplementation;
import ca.evtara.fiberemote.core.fonse.ws.connector.FonseEASConnector;
import ca.evtara.fiberemote.core.fonse.ws.connector.FonseEASConnector_ItchImplementation;
import ca.evtara.fiberemote.core.fonse.ws.connector.FonseNSIConnector;
import ca.evtara.fiberemote.core.fonse.ws.connector.FonseNSIConnector_ItchImplementation;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthnzV3Connector;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthnzV3ConnectorParentalControl;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthnzV3ConnectorParentalControl_ItchImplementation;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthnzV3Connector_ItchImplementation;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthzRetryStrategyErrorHandlerPredicate;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.EpgV3Connector;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.EpgV3Connector_ItchImplementation;
import ca.evtara.fiberemote.core.help.HelpMarkdownOperationFactory;
import ca.evtara.fiberemote.core.help.HelpMarkdownOperationFactory_ItchImplementation;
import ca.evtara.fiberemote.core.help.LegalMarkdownOperationFactory;
import ca.evtara.fiberemote.core.help.LegalMarkdownOperationFactory_ItchImplementation;
import ca.evtara.fiberemote.core.mobiletv.MobileTvPackageSubscriptionConnector;
import ca.evtara.fiberemote.core.mobiletv.MobileTvPackageSubscriptionConnector_ItchImplementation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.impl.CompanionWsV3ParentalControlOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.operation.impl.CompanionWsV3ParentalControlOperationFactory_ItchInjector;
import ca.evtara.fiberemote.core.ppv.PpvOperationFactory;
import ca.evtara.fiberemote.core.ppv.PpvOperationFactory_ItchImplementation;
import ca.evtara.fiberemote.core.recentlywatch.ContinueEnjoyingOperationFactory;
import ca.evtara.fiberemote.core.recentlywatch.ContinueEnjoyingOperationFactory_ItchImplementation;
import ca.evtara.fiberemote.core.reco.RecoV3Connector;
import ca.evtara.fiberemote.core.reco.RecoV3Connector_ItchImplementation;
import ca.evtara.fiberemote.core.settings.WatchedVodAssetOperationFactory;
import ca.evtara.fiberemote.core.settings.WatchedVodAssetOperationFactory_ItchImplementation;

import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchNamedExclusivePredicate;
import com.dralanor.itch.core.qualifier.ItchNamedPredicate;

public final class CoreScope extends ItchScope {
    /**
     * volatile is what makes the double-checked locking in get() correct: without it another
     * thread could see a non-null reference to a CoreScope whose construction is not yet visible
     * to it.
     */
    private static volatile CoreScope instance = null;
    /**
     * The unlocked null check keeps calls after the first one free of locking; the second check
     * inside the lock stops two threads that both saw null from each building their own scope.
     */
    public static CoreScope get() {
        if (instance == null) {
            synchronized (CoreScope.class) {
                if (instance == null) {
                   instance = new CoreScope();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so get() is the only way to obtain a scope and the singleton cannot be bypassed.
     */
    private CoreScope() {
        super();
    }

    /**
     * Registration runs in a fixed order: predicates first, then singletons, then injectors. Every
     * singleton implementation is constructed right here, not on its first lookup.
     */
    @Override
    protected void initialize() {
        // The first predicate is this project's retry-strategy type; the other two come from the
        // injection library's qualifier package.
        final AuthzRetryStrategyErrorHandlerPredicate itchProviderPredicate0 = new ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthzRetryStrategyErrorHandlerPredicate();
        registerProviderPredicate(itchProviderPredicate0);
        final ItchNamedPredicate itchProviderPredicate1 = new com.dralanor.itch.core.qualifier.ItchNamedPredicate();
        registerProviderPredicate(itchProviderPredicate1);
        final ItchNamedExclusivePredicate itchProviderPredicate2 = new com.dralanor.itch.core.qualifier.ItchNamedExclusivePredicate();
        registerProviderPredicate(itchProviderPredicate2);
        // The favorites, pay-per-view and watched-VOD bindings all use this same settings
        // tvAccounts template, so a change to that path touches three lines.
        addSingleton(ChannelFavoritesConnector.class, new ChannelFavoritesConnector_ItchImplementation(this, "{ws.baseurl}/api/settings/v3/tvAccounts"));
        // EAS, EPG and the recommendation connector use the {ws.baseurl.cdn} placeholder, while
        // the settings, authnz and continue-enjoying bindings use {ws.baseurl}.
        addSingleton(FonseEASConnector.class, new FonseEASConnector_ItchImplementation(this, "{ws.baseurl.cdn}/api/eas/v3"));
        // NSI takes its whole address from one placeholder, with no fixed path appended.
        addSingleton(FonseNSIConnector.class, new FonseNSIConnector_ItchImplementation(this, "{sdk.nsiUrl}"));
        // Both authnz connectors target the same v3 path; the parental-control variant has its own
        // interface key, so the two bindings coexist.
        addSingleton(AuthnzV3Connector.class, new AuthnzV3Connector_ItchImplementation(this, "{ws.baseurl}/api/authnz/v3"));
        addSingleton(AuthnzV3ConnectorParentalControl.class, new AuthnzV3ConnectorParentalControl_ItchImplementation(this, "{ws.baseurl}/api/authnz/v3"));
        addSingleton(EpgV3Connector.class, new EpgV3Connector_ItchImplementation(this, "{ws.baseurl.cdn}/api/epg/v3"));
        // Help and legal content use per-locale placeholders rather than a base URL with a path.
        addSingleton(HelpMarkdownOperationFactory.class, new HelpMarkdownOperationFactory_ItchImplementation(this, "{helpMarkdownUrl.currentLocale}"));
        addSingleton(LegalMarkdownOperationFactory.class, new LegalMarkdownOperationFactory_ItchImplementation(this, "{licenceMarkdownUrl.currentLocale}"));
        addSingleton(MobileTvPackageSubscriptionConnector.class, new MobileTvPackageSubscriptionConnector_ItchImplementation(this, "{ws.baseurl}/api/settings/v3"));
        addSingleton(PpvOperationFactory.class, new PpvOperationFactory_ItchImplementation(this, "{ws.baseurl}/api/settings/v3/tvAccounts"));
        // This template and the reco one below end with a trailing slash, unlike the other
        // templates.
        addSingleton(ContinueEnjoyingOperationFactory.class, new ContinueEnjoyingOperationFactory_ItchImplementation(this, "{ws.baseurl}/api/reco/v3/tvAccounts/"));
        addSingleton(RecoV3Connector.class, new RecoV3Connector_ItchImplementation(this, "{ws.baseurl.cdn}/api/reco/v3/"));
        addSingleton(WatchedVodAssetOperationFactory.class, new WatchedVodAssetOperationFactory_ItchImplementation(this, "{ws.baseurl}/api/settings/v3/tvAccounts"));
        // Injectors are keyed by concrete implementation classes and receive only the scope, with
        // no endpoint template.
        registerInjector(FonseEASProviderImpl.class, new FonseEASProviderImpl_ItchInjector(this));
        registerInjector(FonseV3AuthenticationConnector.class, new FonseV3AuthenticationConnector_ItchInjector(this));
        registerInjector(TrendingCardSection.class, new TrendingCardSection_ItchInjector(this));
        registerInjector(CompanionWsV3ParentalControlOperationFactory.class, new CompanionWsV3ParentalControlOperationFactory_ItchInjector(this));
    }
}
