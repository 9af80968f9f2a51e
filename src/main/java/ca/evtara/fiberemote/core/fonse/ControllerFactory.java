/*
 * Declares the factory contract the core uses to obtain each screen and feature controller, from
 * login, home and the guide through search, recordings, on-demand, settings, help and diagnostics
 * to the watch-on and tvOS launch screen controllers. Callers depend only on this interface, so an
 * implementation can be swapped without changing them; whether each call returns a fresh instance
 * is left to the implementation.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.authentication.LoginController;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardController;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticController;
import ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController;
import ca.evtara.fiberemote.core.epg.EpgController;
import ca.evtara.fiberemote.core.epg.EpgOnBoardingController;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsController;
import ca.evtara.fiberemote.core.help.HelpController;
import ca.evtara.fiberemote.core.help.LegalController;
import ca.evtara.fiberemote.core.home.HomeController;
import ca.evtara.fiberemote.core.pages.SeriesPage;
import ca.evtara.fiberemote.core.pages.SeriesPageRootController;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController;
import ca.evtara.fiberemote.core.pvr.RecordingsController;
import ca.evtara.fiberemote.core.search.SearchController;
import ca.evtara.fiberemote.core.settings.AccessibilitySettingsController;
import ca.evtara.fiberemote.core.settings.AccountSettingsController;
import ca.evtara.fiberemote.core.settings.MobileTvSettingsController;
import ca.evtara.fiberemote.core.settings.RegisteredDevicesController;
import ca.evtara.fiberemote.core.settings.RemindersSettingsController;
import ca.evtara.fiberemote.core.settings.SettingsController;
import ca.evtara.fiberemote.core.tvos.launchscreen.TvOsUnlimitedInternetLaunchScreenController;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageController;
import ca.evtara.fiberemote.core.vod.OnDemandController;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;
import ca.evtara.fiberemote.core.zeropage.ZeroPageController;

/**
 * Most methods take no arguments. Three of them receive the model the returned controller works
 * on: a series page, a dynamic page or a card.
 */
public interface ControllerFactory {
    LoginController newLoginController();
    HomeController newHomeController();
    EpgOnBoardingController newEpgOnBoardingController();
    /**
     * Returns a WhatsNewInfoController even though the method is named for the info dialog.
     */
    WhatsNewInfoController newInfoDialogController();
    EpgController newEpgController();
    SeriesPageRootController newSeriesPageRootControllerForSeriesPage(SeriesPage seriesPage);
    ZeroPageController newZeroPageController();
    PageController newPageControllerForPage(Page page);
    SearchController newSearchController();
    RecordingsController newRecordingsController();
    CardController newCardControllerForCard(Card card);
    FavoriteSettingsController newFavoriteSettingsController();
    SettingsController newSettingsController();
    AccountSettingsController newAccountSettingsController();
    RegisteredDevicesController newRegisteredDevicesController();
    RemindersSettingsController newRemindersSettingsController();
    ParentalControlSettingsController newParentalControlSettingsController();
    HelpController newHelpController();
    LegalController newLegalController();
    DiagnosticController newDiagnosticController();
    /**
     * Returns the accessibility settings controller type, although the method name drops the word
     * settings.
     */
    AccessibilitySettingsController newAccessibilityController();
    MobileTvSettingsController newMobileTvSettingsController();
    OnDemandController newOnDemandController();
    WatchOnTvController newWatchOnTvController();
    WatchOnDeviceController newWatchOnDeviceController();
    TvOsUnlimitedInternetLaunchScreenController newTvOsUnlimitedInternetLaunchScreenController();
}
