/*
 * A CMS panels page that also presents itself as a zero page. It forwards its content file,
 * filtered-out placeholder, provider collection state, expression mappings, navigation service and
 * preferences to CmsPanelsPage, and supplies no other collaborators.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.ui.dynamic.EmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.ZeroPagePanelsPage;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

public class ZeroPageCmsPanelsPage extends CmsPanelsPage implements ZeroPagePanelsPage
{
    public ZeroPageCmsPanelsPage(CmsContentFile cmsContentFile,
                                 EmptyPagePlaceholder filteredOutPagePlaceholder,
                                 SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollectionStateData,
                                 ExpressionMappingsProvider expressionMappingsProvider,
                                 NavigationService navigationService,
                                 ApplicationPreferences applicationPreferences)
    {
        // The second, fourth, fifth and sixth parent arguments are passed as null, because this
        // constructor has nothing to supply for them.
        super(cmsContentFile,
              null,
              filteredOutPagePlaceholder,
              null,
              null,
              null,
              vodProviderCollectionStateData,
              expressionMappingsProvider,
              navigationService, 
              applicationPreferences);
    }
}
