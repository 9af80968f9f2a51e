package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.analytics.AnalyticsService;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dateprovider.ServerTimeClock;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.filters.ChannelFiltersService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationStore;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationFactory;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.ppv.PpvService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchRoot;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.section.SectionService;
import ca.evtara.fiberemote.core.stb.HandheldService;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodMoviesOperation;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.clock.SCRATCHClock;

/**
 * What the environment's shared services write in their place when they are serialized: each
 * stand-in resolves, when it is read back, to the same service of the current environment.
 */
public final class BaseEnvironmentSerializableStandIns
{
    private BaseEnvironmentSerializableStandIns()
    {
    }

    public static class ChannelFiltersServiceSSI extends SerializableStandIn<ChannelFiltersService>
    {
        @Override
        protected ChannelFiltersService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideChannelFiltersService();
        }
    }

    public static class ApplicationPreferencesSSI extends SerializableStandIn<ApplicationPreferences>
    {
        @Override
        protected ApplicationPreferences doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideApplicationPreferences();
        }
    }

    public static class AnalyticsServiceSSI extends SerializableStandIn<AnalyticsService>
    {
        @Override
        protected AnalyticsService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideAnalyticsLoggingService();
        }
    }

    public static class WatchListServiceSSI extends SerializableStandIn<WatchListService>
    {
        @Override
        protected WatchListService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideWatchListService();
        }
    }

    public static class FavoriteServiceSSI extends SerializableStandIn<FavoriteService>
    {
        @Override
        protected FavoriteService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideFavoritesService();
        }
    }

    public static class ProgramDetailServiceSSI extends SerializableStandIn<ProgramDetailService>
    {
        @Override
        protected ProgramDetailService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideProgramDetailService();
        }
    }

    public static class EpgServiceSSI extends SerializableStandIn<EpgService>
    {
        @Override
        protected EpgService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideEpgService();
        }
    }

    public static class ArtworkServiceSSI extends SerializableStandIn<ArtworkService>
    {
        @Override
        protected ArtworkService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideArtworkService();
        }
    }

    public static class PvrServiceSSI extends SerializableStandIn<PvrService>
    {
        @Override
        protected PvrService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.providePvrService();
        }
    }

    public static class PpvServiceSSI extends SerializableStandIn<PpvService>
    {
        @Override
        protected PpvService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.providePpvService();
        }
    }

    public static class RecentlyWatchedServiceStandInSSI extends SerializableStandIn<RecentlyWatchedService>
    {
        @Override
        protected RecentlyWatchedService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideRecentlyWatchedService();
        }
    }

    public static class ParentalControlServiceSSI extends SerializableStandIn<ParentalControlService>
    {
        @Override
        protected ParentalControlService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideParentalControlService();
        }
    }

    public static class SectionEventServiceSSI extends SerializableStandIn<SectionService>
    {
        @Override
        protected SectionService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideSectionService();
        }
    }

    public static class WatchableDeviceServiceSSI extends SerializableStandIn<WatchableDeviceService>
    {
        @Override
        protected WatchableDeviceService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideWatchableDeviceService();
        }
    }

    public static class HandheldTuningServiceSSI extends SerializableStandIn<TuningService>
    {
        @Override
        protected TuningService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideHandheldTuningService();
        }
    }

    public static class HandheldServiceSSI extends SerializableStandIn<HandheldService>
    {
        @Override
        protected HandheldService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideHandheldService();
        }
    }

    public static class NetworkStateServiceSSI extends SerializableStandIn<NetworkStateService>
    {
        @Override
        protected NetworkStateService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideNetworkStateService();
        }
    }

    public static class WatchOnServiceSSI extends SerializableStandIn<WatchOnService>
    {
        @Override
        protected WatchOnService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideWatchOnService();
        }
    }

    public static class SearchServiceSSI extends SerializableStandIn<SearchService>
    {
        @Override
        protected SearchService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideSearchService();
        }
    }

    public static class NScreenClockSSI extends SerializableStandIn<SCRATCHClock>
    {
        @Override
        protected SCRATCHClock doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideClock();
        }
    }

    public static class ServerTimeClockSSI extends SerializableStandIn<ServerTimeClock>
    {
        @Override
        protected ServerTimeClock doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideServerTimeClock();
        }
    }

    public static class FilteredEpgChannelServiceSSI extends SerializableStandIn<FilteredEpgChannelService>
    {
        @Override
        protected FilteredEpgChannelService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideEpgChannelService();
        }
    }

    public static class CardServiceSSI extends SerializableStandIn<CardService>
    {
        @Override
        protected CardService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideCardService();
        }
    }

    public static class VodProvidersServiceSSI extends SerializableStandIn<VodProvidersService>
    {
        @Override
        protected VodProvidersService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideVodProvidersService();
        }
    }

    public static class DownloadManagerStandInSSI extends SerializableStandIn<DownloadManager>
    {
        @Override
        protected DownloadManager doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideDownloadManager();
        }
    }

    public static class NavigationServiceSSI extends SerializableStandIn<NavigationService>
    {
        @Override
        protected NavigationService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideNavigationService();
        }
    }

    public static class MetaUserInterfaceServiceSSI extends SerializableStandIn<MetaUserInterfaceService>
    {
        @Override
        protected MetaUserInterfaceService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideMetaUserInterfaceService();
        }
    }

    public static class LocalNotificationServiceStandInSSI extends SerializableStandIn<LocalNotificationService>
    {
        @Override
        protected LocalNotificationService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideLocalNotificationService();
        }
    }

    public static class LocalNotificationFactoryStandInSSI extends SerializableStandIn<LocalNotificationFactory>
    {
        @Override
        protected LocalNotificationFactory doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideLocalNotificationFactory();
        }
    }

    public static class LocalNotificationStoreStandInSSI extends SerializableStandIn<LocalNotificationStore>
    {
        @Override
        protected LocalNotificationStore doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideLocalNotificationStore();
        }
    }

    public static class PageServiceStandInSSI extends SerializableStandIn<PageService>
    {
        @Override
        protected PageService doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.providePageService();
        }
    }

    public static class SearchStoreStandInSSI extends SerializableStandIn<SearchRoot>
    {
        @Override
        protected SearchRoot doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideSearchRoot();
        }
    }

    public static class FetchVodMoviesOperationFactoryStandInSSI extends SerializableStandIn<FetchVodMoviesOperation.Factory>
    {
        @Override
        protected FetchVodMoviesOperation.Factory doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideFetchVodMoviesOperationFactory();
        }
    }

    public static class SearchOperationFactoryStandInSSI extends SerializableStandIn<SearchOperationFactory>
    {
        @Override
        protected SearchOperationFactory doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideSearchOperationFactory();
        }
    }
}
