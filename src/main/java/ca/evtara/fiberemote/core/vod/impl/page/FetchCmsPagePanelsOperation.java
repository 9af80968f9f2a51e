/*
 * Turns a CMS page JSON node into an ordered list of UI panels, as an operation run on the given
 * queues. internalRun reads the "panels" array and wraps each entry in a CmsPanelNode. Entries
 * that fail the qualified-visibility filter are dropped, and createPanel picks a builder by the
 * node's layout. The flow-style builders share helpers that read the "size", "style", "maxLines"
 * and "subtitle" qualifiers, then attach a cells data source. Panels that come back null are
 * skipped, and the resulting list, possibly empty, is dispatched as the success value.
 */
package ca.evtara.fiberemote.core.vod.impl.page;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProvider;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelEmptyInfoFactory;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BannerPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.CarouselPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VodProviderBannerPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.ZeroPageFlowPanelImpl;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.fetch.FlowPanelCellsDataSourceFactory;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;
import ca.evtara.fiberemote.core.vod.impl.CmsPanelNode;
import ca.evtara.fiberemote.core.vod.impl.QualifiedNodeVisibilityFilter;
import ca.evtara.fiberemote.core.vod.utils.CellLayoutHelper;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FetchCmsPagePanelsOperation extends SCRATCHBaseOperation<List<Panel>> {
    /**
     * Base path handed to every CmsPanelNode built here and to the cells data source factory, so
     * sub-items resolve against the same root.
     */
    private final String subItemsBasePath;
    private final SCRATCHJsonNode cmsPageJsonNode;
    private final VodProviderCollection vodProviders;
    private final FlowPanelCellsDataSourceFactory flowPanelCellsDataSourceFactory;
    private final PageRefresher refresher;
    /**
     * Never null after construction, so createPanel can call contains on it without a check.
     */
    private final Set<CmsContentType> ignoredContentTypes;
    private final ExpressionMappingsProvider expressionMappingsProvider;
    private final NavigationService navigationService;
    private final ApplicationPreferences applicationPreferences;

    public FetchCmsPagePanelsOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHJsonNode cmsPageJsonNode, String subItemsBasePath, VodProviderCollection vodProviders, FlowPanelCellsDataSourceFactory flowPanelCellsDataSourceFactory,
                                       PageRefresher refresher, Set<CmsContentType> ignoredContentTypes, ExpressionMappingsProvider expressionMappingsProvider,
                                       NavigationService navigationService, ApplicationPreferences applicationPreferences) {
        super(operationQueue, dispatchQueue);

        this.cmsPageJsonNode = cmsPageJsonNode;
        this.subItemsBasePath = subItemsBasePath;
        this.vodProviders = vodProviders;
        this.flowPanelCellsDataSourceFactory = flowPanelCellsDataSourceFactory;
        this.refresher = refresher;
        // A null argument becomes an empty set, meaning no content type is ignored.
        this.ignoredContentTypes = (null == ignoredContentTypes) ? new HashSet<CmsContentType>() : ignoredContentTypes;
        this.expressionMappingsProvider = expressionMappingsProvider;
        this.navigationService = navigationService;
        this.applicationPreferences = applicationPreferences;
    }

    @Override
    protected void internalRun() {
        // Panels are added in JSON order, but skipped entries leave no gap, so a panel's position
        // here can differ from its JSON index.
        List<Panel> createdPanelList = new ArrayList<Panel>();
        // With no page node or no "panels" array the loop is skipped and an empty list is still
        // dispatched as success.
        if (null != cmsPageJsonNode) {
            SCRATCHJsonArray panels = cmsPageJsonNode.getJsonArray("panels");
            if (null != panels) {
                for (int i = 0; i < panels.size(); ++i) {
                    SCRATCHJsonNode panelNode = panels.getNode(i);
                    CmsPanelNode cmsPanelNode = new CmsPanelNode(this.subItemsBasePath);
                    cmsPanelNode.initializeFromJsonNode(panelNode);
                    // A new filter is built for each panel; it decides visibility from the node's
                    // qualifiers using the expression mappings.
                    QualifiedNodeVisibilityFilter qualifiedNodeVisibilityFilter = new QualifiedNodeVisibilityFilter(this.expressionMappingsProvider);
                    if (qualifiedNodeVisibilityFilter.passesFilter(cmsPanelNode)) {
                        // Passes the JSON index, not the output position, so the hero style check
                        // sees hidden panels too. For example, if entry 0 is filtered out, a hero
                        // panel at entry 1 gets HERO_BLUE_2.
                        Panel panel = createPanel(i, cmsPanelNode);
                        if (null != panel) {
                            createdPanelList.add(panel);
                        }
                    }
                }
            }
        }
        dispatchSuccess(createdPanelList);
    }

    private Panel createPanel(int panelIndex, CmsPanelNode cmsPanelNode) {
        Panel panel = null;
        // A node whose content type is in the ignored set yields null, and internalRun then leaves
        // it out.
        if (!this.ignoredContentTypes.contains(cmsPanelNode.getContentType())) {
            switch (cmsPanelNode.getLayout()) {
                case BANNER:
                case HSLIDE:
                    panel = createBannerPanel(cmsPanelNode);
                    break;
                case HFLOW:
                    panel = createHorizontalFlowPanel(panelIndex, cmsPanelNode);
                    break;
                case VFLOW:
                    panel = createVerticalFlowPanel(cmsPanelNode);
                    break;
                case VOD_PROVIDER_BANNER:
                    panel = createVodProviderBannerPanel(cmsPanelNode);
                    break;
                case ZERO_PAGE_FLOW:
                    panel = createZeroPageFlowPanel(cmsPanelNode);
                    break;
                case CAROUSEL:
                    panel = createCarouselPanel(cmsPanelNode);
                    break;
                // Layouts without a builder yield null and are dropped like ignored types.
                default:
                    break;
            }
        }
        return panel;
    }

    private Panel createBannerPanel(CmsPanelNode cmsPanelNode) {
        // Only the first content query URL is used. The node must have at least one, since next()
        // on an empty iterator throws NoSuchElementException.
        BannerPanelImpl panel = new BannerPanelImpl(cmsPanelNode.getTitle(), cmsPanelNode.getContentQueryUrlIterable().iterator().next());
        panel.artworks = cmsPanelNode.getArtworks();
        return panel;
    }

    private Panel createHorizontalFlowPanel(int panelIndex, CmsPanelNode cmsPanelNode) {
        HorizontalFlowPanelImpl panel = new HorizontalFlowPanelImpl();
        panel.panelId = cmsPanelNode.getPanelId();
        panel.artworkList = cmsPanelNode.getArtworks();
        // Size, cell layout and style are set before the data source is attached. The hero title
        // set here is later overwritten by the same value in getConfiguredPanelDataSource.
        assignBaseFlowPanelSize(panel, cmsPanelNode);
        assignBaseFlowPanelCellLayout(panel, cmsPanelNode);
        assignHorizontalFlowPanelStyle(panel, cmsPanelNode, panelIndex);
        // May return null when no data source can be built, which drops the panel.
        return getConfiguredPanelDataSource(panel, cmsPanelNode);
    }

    private Panel createVerticalFlowPanel(CmsPanelNode cmsPanelNode) {
        VerticalFlowPanelImpl panel = new VerticalFlowPanelImpl();
        panel.panelId = cmsPanelNode.getPanelId();
        panel.artworkList = cmsPanelNode.getArtworks();
        assignBaseFlowPanelCellLayout(panel, cmsPanelNode);
        assignBaseFlowPanelSize(panel, cmsPanelNode);
        return getConfiguredPanelDataSource(panel, cmsPanelNode);
    }

    private Panel createVodProviderBannerPanel(CmsPanelNode cmsPanelNode) {
        // Like the plain banner, this needs at least one content query URL and uses only the
        // first.
        VodProviderBannerPanelImpl panel = new VodProviderBannerPanelImpl(cmsPanelNode.getTitle(), cmsPanelNode.getContentQueryUrlIterable().iterator().next());
        String providerId = cmsPanelNode.getQualifierValue("providerId");
        String subProviderId = cmsPanelNode.getQualifierValue("subProviderId");
        // The provider is looked up from the "providerId" and "subProviderId" qualifiers. If none
        // matches, the panel keeps only its title and URL, with no artworks and no subscription
        // flag.
        VodProvider vodProvider = vodProviders.findById(providerId, subProviderId);
        if (null != vodProvider) {
            ArrayList<Artwork> artworks = new ArrayList<Artwork>();
            // The node's own artworks are added before the provider's, so CMS artwork comes first
            // in the merged list.
            SCRATCHCollectionUtils.safeAddAll(artworks, cmsPanelNode.getArtworks());
            SCRATCHCollectionUtils.safeAddAll(artworks, vodProvider.getArtworks());
            panel.artworks = artworks;
            panel.isSubscribedField = vodProvider.isSubscribed();
        }
        return panel;
    }

    private Panel createZeroPageFlowPanel(CmsPanelNode cmsPanelNode) {
        ZeroPageFlowPanelImpl panel = new ZeroPageFlowPanelImpl();
        panel.panelId = cmsPanelNode.getPanelId();
        // Unlike the horizontal and vertical flows, no artwork list or cell layout is assigned
        // here.
        assignZeroPageFlowPanelMaxLines(panel, cmsPanelNode);
        assignBaseFlowPanelSize(panel, cmsPanelNode);
        return getConfiguredPanelDataSource(panel, cmsPanelNode);
    }

    private Panel createCarouselPanel(CmsPanelNode cmsPanelNode) {
        CarouselPanelImpl panel = new CarouselPanelImpl();
        panel.panelId = cmsPanelNode.getPanelId();
        assignBaseFlowPanelSize(panel, cmsPanelNode);
        return getConfiguredPanelDataSource(panel, cmsPanelNode);
    }

    private void assignZeroPageFlowPanelMaxLines(ZeroPageFlowPanelImpl flowPanel, CmsPanelNode cmsPanelNode) {
        String QUALIFIER_NAME_MAX_LINES = "maxLines";
        String maxLinesValue = cmsPanelNode.getQualifierValue(QUALIFIER_NAME_MAX_LINES);
        if (StringUtils.isNotBlank(maxLinesValue)) {
            // A non-blank value must be a decimal integer, since Integer.valueOf throws
            // NumberFormatException otherwise; a blank or missing qualifier leaves maxLines at its
            // default.
            flowPanel.maxLines = Integer.valueOf(maxLinesValue);
        }
    }

    private void assignHorizontalFlowPanelStyle(HorizontalFlowPanelImpl flowPanel, CmsPanelNode cmsPanelNode, int panelIndex) {
        String QUALIFIER_NAME_STYLE = "style";
        // Panels without style=hero keep their default background and header styles and get no
        // subtitle.
        if (cmsPanelNode.hasQualifierForValue(QUALIFIER_NAME_STYLE, "hero")) {
            // The first JSON entry gets HERO_BLUE_1 and any later index gets HERO_BLUE_2. For
            // example, index 0 gives HERO_BLUE_1 and index 3 gives HERO_BLUE_2.
            flowPanel.backgroundStyle = (panelIndex == 0) ?
                    HorizontalFlowPanel.BackgroundStyle.HERO_BLUE_1 : HorizontalFlowPanel.BackgroundStyle.HERO_BLUE_2;
            flowPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.INLINE;
            assignHorizontalFlowPanelTitleAndSubtitle(flowPanel, cmsPanelNode);
        }
    }

    private void assignHorizontalFlowPanelTitleAndSubtitle(HorizontalFlowPanelImpl flowPanel, CmsPanelNode cmsPanelNode) {
        String QUALIFIER_NAME_SUBTITLE = "subtitle";
        flowPanel.title = cmsPanelNode.getTitle();
        // The subtitle is read from the "subtitle" qualifier and may be null when that qualifier
        // is absent.
        flowPanel.subTitle = cmsPanelNode.getQualifierValue(QUALIFIER_NAME_SUBTITLE);
    }

    private void assignBaseFlowPanelSize(BaseFlowPanelImpl flowPanel, CmsPanelNode cmsPanelNode) {
        String QUALIFIER_NAME_ITEM_SIZE = "size";
        // Checks run in the order small, medium, large, and the first match wins. With no matching
        // value, itemsSize keeps whatever the panel's constructor set.
        if (cmsPanelNode.hasQualifierForValue(QUALIFIER_NAME_ITEM_SIZE, "small")) {
            flowPanel.itemsSize = FlowPanel.ItemsSize.SMALL;
        } else if (cmsPanelNode.hasQualifierForValue(QUALIFIER_NAME_ITEM_SIZE, "medium")) {
            flowPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        } else if (cmsPanelNode.hasQualifierForValue(QUALIFIER_NAME_ITEM_SIZE, "large")) {
            flowPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
        }
    }


    private void assignBaseFlowPanelCellLayout(BaseFlowPanelImpl flowPanel, CmsPanelNode cmsPanelNode) {
        // The cell item type is derived entirely by CellLayoutHelper from the node; zero-page and
        // carousel panels skip this step.
        flowPanel.setItemType(CellLayoutHelper.getCellItemTypeFromPanelNode(cmsPanelNode));
    }

    /**
     * Returns the same panel with its title and data source set, or null when the factory builds
     * no data source, which makes createPanel drop the panel.
     */
    private BaseFlowPanelImpl getConfiguredPanelDataSource(BaseFlowPanelImpl flowPanel, CmsPanelNode cmsPanelNode) {
        // The factory receives the shared base path and refresher, so every flow panel on the page
        // uses the same refresher.
        FlowPanelCellsDataSource flowPanelCellsDataSource = flowPanelCellsDataSourceFactory.createFlowPanelCellsDataSourceFromCmsPanelNode(cmsPanelNode,
                subItemsBasePath, refresher);
        // Empty info is set from the content type before the null check, so it is also applied to
        // a panel that is then discarded.
        flowPanel.setEmptyInfo(FlowPanelEmptyInfoFactory.flowPanelEmptyInfo(cmsPanelNode.getContentType(), navigationService));

        if (flowPanelCellsDataSource == null) {
            flowPanel = null;
        } else {
            flowPanel.title = cmsPanelNode.getTitle();
            flowPanel.setCellsDataSource(flowPanelCellsDataSource);
        }
        return flowPanel;
    }

}
