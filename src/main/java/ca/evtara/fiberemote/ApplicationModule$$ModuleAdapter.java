package ca.evtara.fiberemote;

import ca.evtara.fiberemote.epg.EpgUtil;
import dagger.internal.ModuleAdapter;

/**
 * Module adapter for ApplicationModule. It holds the registration tables for
 * the injection targets and the static injections, and passes them to the
 * base adapter.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Each entry is a binding key the graph must be able to satisfy. A "members/" prefix asks for
   * field injection into an instance the caller already made, such as an Android activity or
   * fragment the framework creates. An entry without the prefix asks the graph to supply the type
   * itself. A class that is injected but not listed here is not a declared entry point of this
   * module.
   */
  private static final String[] INJECTS = {
    "members/ca.evtara.fiberemote.main.GuideActivity",
    "members/ca.evtara.fiberemote.main.SearchActivity",
    "members/ca.evtara.fiberemote.main.SettingsActivity",
    "members/ca.evtara.fiberemote.main.HomeActivity",
    "members/ca.evtara.fiberemote.main.OnDemandActivity",
    "members/ca.evtara.fiberemote.main.RecordingActivity",
    "members/ca.evtara.fiberemote.card.CardFragment",
    "members/ca.evtara.fiberemote.main.HelpActivity",
    "members/ca.evtara.fiberemote.dynamic.PageActivity",
    "members/ca.evtara.fiberemote.boot.BootstrapActivity",
    "members/ca.evtara.fiberemote.admin.AdminConfigurationActivity",
    "members/ca.evtara.fiberemote.admin.FileSystemDebugActivity",
    "members/ca.evtara.fiberemote.consumption.ConsumptionActivity",
    "members/ca.evtara.fiberemote.consumption.ConsumptionSubSectionFragment",
    "members/ca.evtara.fiberemote.consumption.ConsumptionLoadingFragment",
    "members/ca.evtara.fiberemote.killswitch.KillSwitchActivity",
    "members/ca.evtara.fiberemote.integration.IntegrationTestFragment",
    "members/ca.evtara.fiberemote.navigation.NavigationDrawerFragment",
    "members/ca.evtara.fiberemote.admin.AdminConfigurationFragment",
    "members/ca.evtara.fiberemote.epg.EpgFragment",
    "members/ca.evtara.fiberemote.epg.dialog.DayPickDialogFragment",
    "members/ca.evtara.fiberemote.epg.dialog.DayPickFragment",
    "members/ca.evtara.fiberemote.settings.SettingsFragment",
    "members/ca.evtara.fiberemote.settings.SettingsPairingFragment",
    "members/ca.evtara.fiberemote.settings.SettingsFavoritesFragment",
    "members/ca.evtara.fiberemote.settings.SettingsAccountFragment",
    "members/ca.evtara.fiberemote.settings.SettingsRegisteredDeviceFragment",
    "members/ca.evtara.fiberemote.settings.SettingsRemindersFragment",
    "members/ca.evtara.fiberemote.pairing.PairingFragment",
    "members/ca.evtara.fiberemote.admin.AdminRoutesFragment",
    "members/ca.evtara.fiberemote.pairing.step.IntroPairingStepFragment",
    "members/ca.evtara.fiberemote.pairing.step.NetworkPairingStepFragment",
    "members/ca.evtara.fiberemote.pairing.step.CodePairingStepFragment",
    "members/ca.evtara.fiberemote.zeropage.ZeroPageActivity",
    "members/ca.evtara.fiberemote.zeropage.ZeroPageContentFragment",
    "members/ca.evtara.fiberemote.zeropage.ZeroPageHomePreviewFragment",
    "members/ca.evtara.fiberemote.zeropage.ZeroPageWelcomeFragment",
    "members/ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment",
    "members/ca.evtara.fiberemote.pairing.step.DeviceNamePairingStepFragment",
    "members/ca.evtara.fiberemote.pairing.step.ResultPairingStepFragment",
    "members/ca.evtara.fiberemote.pairing.step.LoadingPairingStepFragment",
    "members/ca.evtara.fiberemote.help.HelpFragment",
    "members/ca.evtara.fiberemote.mypairings.MyPairingsActionsFragment",
    "members/ca.evtara.fiberemote.mypairings.MyPairingsStepDeletePairingStepFragment",
    "members/ca.evtara.fiberemote.internal.FeedbackDialogFragment",
    "members/ca.evtara.fiberemote.mypairings.MyPairingsStepRenameStbFragment",
    "members/ca.evtara.fiberemote.pairing.step.ErrorDetailPairingStepFragment",
    "members/ca.evtara.fiberemote.integration.IntegrationTestsActivity",
    "members/ca.evtara.fiberemote.epg.viewdata.EpgScheduleItemViewData",
    "members/ca.evtara.fiberemote.eas.EASDisplayActivity",
    "members/ca.evtara.fiberemote.eas.EASDisplayFragment",
    "members/ca.evtara.fiberemote.authentication.LogoutDialogFragment",
    "members/ca.evtara.fiberemote.authentication.SwitchTvAccountDialogFragment",
    "members/ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment",
    "members/ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.authentication.LoginDialogFragment",
    "members/ca.evtara.fiberemote.watchon.tv.ConsoleFragment",
    "members/ca.evtara.fiberemote.settings.SettingsParentalControlFragment",
    "members/ca.evtara.fiberemote.internal.SimpleFonseDialogFragment",
    "members/ca.evtara.fiberemote.consumption.ConsumptionFragment",
    "members/ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlAuthenticationDialogFragment",
    "members/ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlPINDialogFragment",
    "members/ca.evtara.fiberemote.ForegroundDetector",
    "members/ca.evtara.fiberemote.consumption.PlayOnSelectionPairingFragment",
    "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment$PlayWithIntentOnWatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment$PlayChannelOnWatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment$PlayRecordingOnWatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment$PlayAssetOnWatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.dynamic.filter.DynamicFiltersDialogFragment",
    "members/ca.evtara.fiberemote.help.tab.HelpDiagnosticFragment",
    "members/ca.evtara.fiberemote.help.tab.LegalFragment",
    "members/ca.evtara.fiberemote.remote.SimpleRemoteFragment",
    "members/ca.evtara.fiberemote.remote.fragments.SimpleRemoteKeypadFragment",
    "members/ca.evtara.fiberemote.remote.fragments.SimpleRemoteNavigationFragment",
    "members/ca.evtara.fiberemote.settings.ParentalControlResetDialogFragment",
    "members/ca.evtara.fiberemote.pairing.CompanionStbControlService",
    "members/ca.evtara.fiberemote.help.tab.GetHelpFragment",
    "members/ca.evtara.fiberemote.admin.AdminConfigurationPinDialogFragment",
    "members/ca.evtara.fiberemote.core.downloadandgo.DownloadManagerImpl",
    "members/ca.evtara.fiberemote.core.navigation.NavigationMenu",
    "members/ca.evtara.fiberemote.core.zeropage.ZeroPageControllerImpl",
    "members/ca.evtara.fiberemote.watchon.tv.WatchOnTvFragment",
    "members/ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment",
    "members/ca.evtara.fiberemote.admin.AdminLogsActivity",
    "members/ca.evtara.fiberemote.permission.PhoneStatePermissionInfoFragment",
    "members/ca.evtara.fiberemote.permission.LocationPermissionInfoFragment",
    "members/ca.evtara.fiberemote.permission.PermissionInfoActivity",
    "members/ca.evtara.fiberemote.settings.SettingsAccessibilityFragment",
    "ca.evtara.fiberemote.core.help.HelpController",
    "ca.evtara.fiberemote.core.help.LegalController",
    "members/ca.evtara.fiberemote.authentication.LoginDialogFragment",
    "members/ca.evtara.fiberemote.card.sections.ProgramsCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.sections.ShowtimesCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.sections.PersonsCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.sections.OnDemandCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.sections.RecordingsCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.sections.DynamicCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.RecordingCardFragment",
    "members/ca.evtara.fiberemote.card.RecordingConflictsCardFragment",
    "members/ca.evtara.fiberemote.card.ShowCardAlertDialogFragment",
    "members/ca.evtara.fiberemote.settings.SettingMobileTvFragment",
    "members/ca.evtara.fiberemote.main.MetaConfirmationDialogFragment",
    "members/ca.evtara.fiberemote.consumption.view.VodConsumptionView",
    "ca.evtara.fiberemote.core.notification.local.LocalNotificationService",
    "ca.evtara.fiberemote.core.state.MobileApplicationStateService",
    "members/ca.evtara.fiberemote.notification.LocalNotificationIntentService",
    "members/ca.evtara.fiberemote.dynamic.DynamicContentRootFragment",
    "members/ca.evtara.fiberemote.dynamic.page.PanelsPageFragment",
    "members/ca.evtara.fiberemote.home.HomeFragment2",
    "members/ca.evtara.fiberemote.ondemand.OnDemandFragment2",
    "members/ca.evtara.fiberemote.dynamic.page.SeriesPageFragment",
    "members/ca.evtara.fiberemote.dynamic.page.SeriesSeasonEpisodesFragment",
    "members/ca.evtara.fiberemote.search.fragment.SearchFragment2",
    "members/ca.evtara.fiberemote.recordings.RecordingsFragment2",
    "members/ca.evtara.fiberemote.dynamic.page.ZeroPagePanelsPageFragment",
  };

  /**
   * The graph fills the static fields of these classes only when static injection is requested on
   * the graph. Merely creating the graph does not set them, so code that reads them before that
   * request sees their unset values.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
    EpgUtil.class,
  };

  /**
   * This module pulls in no other modules, so every dependency of the entry points must be bound
   * by this module or by modules added beside it when the graph is built.
   */
  private static final Class<?>[] INCLUDES = {
  };

  /**
   * The arguments go to the base adapter in a fixed order, so they must stay in this order.
   * Because overrides is false, a binding here that repeats a key bound by another module is
   * treated as a duplicate, not a replacement. Because complete is true, every dependency
   * reachable from the entry points must resolve within this module. Because library is true,
   * bindings that no entry point uses are allowed.
   */
  public ApplicationModule$$ModuleAdapter() {
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
