/*
 * Turns a popular-program recommendation into a content cell, or into no cell when the program
 * cannot be placed. For each program a fresh BestPopularProgramFinder uses the channel, rights, TV
 * service and network state to resolve it into channel, schedule and detail data. That result
 * drives a PopularProgramContentItem.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.reco.PopularProgram;
import ca.evtara.fiberemote.core.reco.impl.BestPopularProgramFinder;
import ca.evtara.fiberemote.core.reco.impl.PopularProgramDetails;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.vod.impl.SynchronousCellDecorator;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;

public class PopularProgramToContentItemCellDecorator extends SynchronousCellDecorator<PopularProgram>
{
    private final SCRATCHDateProvider dateProvider;
    private final ArtworkService artworkService;
    private final FilteredEpgChannelService filteredEpgChannelService;
    private final PvrService pvrService;
    private final RightsService rightsService;
    private final TvService tvService;
    private final NetworkState networkState;
    private final NavigationService navigationService;

    public PopularProgramToContentItemCellDecorator(final SCRATCHDateProvider dateProvider,
                                                    final ArtworkService artworkService,
                                                    final FilteredEpgChannelService filteredEpgChannelService,
                                                    final PvrService pvrService,
                                                    final RightsService rightsService,
                                                    final TvService tvService,
                                                    final NetworkState networkState,
                                                    NavigationService navigationService)
    {
        // Only the date provider, artwork service, TV service and network state are checked for
        // null; the other services are stored as given.
        this.dateProvider = Validate.notNull(dateProvider);
        this.artworkService = Validate.notNull(artworkService);
        this.filteredEpgChannelService = filteredEpgChannelService;
        this.pvrService = pvrService;
        this.rightsService = rightsService;
        this.tvService = Validate.notNull(tvService);
        this.networkState = Validate.notNull(networkState);
        this.navigationService = navigationService;
    }

    @Override
    protected Cell createCell(PopularProgram popularProgram)
    {
        // A new finder is made for each call, so no lookup state carries over between programs.
        BestPopularProgramFinder bestPopularProgramFinder = new BestPopularProgramFinder(filteredEpgChannelService, rightsService, tvService, networkState);
        final PopularProgramDetails popularProgramEpgInfo = bestPopularProgramFinder.find(popularProgram);
        // A null result from the finder yields a null cell. Otherwise the same filtered channel
        // service is passed on to resolve the channel for the logo.
        return popularProgramEpgInfo == null ? null : new PopularProgramContentItem(popularProgramEpgInfo, artworkService, filteredEpgChannelService, pvrService, dateProvider, navigationService);
    }
}
