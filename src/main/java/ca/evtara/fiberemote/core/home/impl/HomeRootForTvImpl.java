/*
 * Adds no behaviour of its own. Its constructor forwards all eight dependencies, in the same
 * order, to HomeRootImpl, so this class differs from its base only by its type. That lets a
 * distinct home root type be chosen or injected while reusing the base's CMS, page, preference,
 * session, VOD provider, expression mapping and navigation wiring unchanged.
 */
package ca.evtara.fiberemote.core.home.impl;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsLinksOperation;
import ca.evtara.fiberemote.core.vod.impl.CmsIndexService;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class HomeRootForTvImpl extends HomeRootImpl {

    public HomeRootForTvImpl(CmsIndexService cmsIndexService,
                             PageService pageService,
                             FetchCmsLinksOperation.Factory fetchCmsLinksOperationFactory,
                             ApplicationPreferences applicationPreferences,
                             SCRATCHObservable<SessionConfiguration> sessionConfiguration,
            VodProvidersService vodProvidersService,
            ExpressionMappingsProvider expressionMappingsProvider,
            NavigationService navigationService) {
        // Arguments are passed straight through in the base constructor's parameter order, so any
        // change to HomeRootImpl's signature must be mirrored here.
        super(cmsIndexService,
                pageService,
                fetchCmsLinksOperationFactory,
                applicationPreferences,
                sessionConfiguration,
                vodProvidersService,
                expressionMappingsProvider,
                navigationService);
    }

}
