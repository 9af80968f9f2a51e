/*
 * Builds the UI panel list from a CMS page JSON node, synchronously inside internalRun. Each
 * element of the page's "panels" array is parsed into a CmsPanelNode rooted at the sub-items base
 * path, then mapped by its layout to a vertical flow, horizontal flow, VOD provider banner or
 * plain banner panel. Flow panels get item size, optional hero styling and a cells datasource from
 * the factory; banners get their first content query URL and artworks. Panels with an unhandled
 * layout or no buildable datasource are dropped, and the dispatched result is a success, possibly
 * with an empty list.
 */
package ca.evtara.fiberemote.vod.impl.page;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.ui.dynamic.BannerPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.BaseFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.FlowPanelCellsDatasource;
import ca.evtara.fiberemote.ui.dynamic.FlowPanelEmptyInfoFactory;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.VodProviderBannerPanelImpl;
import ca.evtara.fiberemote.vod.VodProvider;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.fetch.FlowPanelCellsDatasourceFactory;
import ca.evtara.fiberemote.vod.impl.CmsPanelNode;
import ca.evtara.fiberemote.vod.impl.CmsPanelType;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetch panels from the CMS page data (SCRATCH Json node).
 */
public class FetchCmsPagePanelsOperation extends AbstractOperation<SimpleOperationResult<List<Panel>>>
{

    /**
     * Base path given both to each CmsPanelNode and to the cells datasource factory.
     */
    private final String subItemsBasePath;
    private final VodProviderCollection vodProviders;
    private final FlowPanelCellsDatasourceFactory flowPanelCellsDatasourceFactory;
    /**
     * Passed to every flow panel's cells datasource.
     */
    private PageRefresher refresher;
    /**
     * When null, internalRun creates no panels and dispatches an empty list.
     */
    private SCRATCHJsonNode cmsPageJsonNode;

    public FetchCmsPagePanelsOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, SCRATCHJsonNode cmsPageJsonRootNode, String subItemsBasePath, VodProviderCollection vodProviders, FlowPanelCellsDatasourceFactory flowPanelCellsDatasourceFactory, PageRefresher refresher)
    {
        super(operationQueue, dispatchQueue);
        this.subItemsBasePath = subItemsBasePath;
        this.vodProviders = vodProviders;
        this.flowPanelCellsDatasourceFactory = flowPanelCellsDatasourceFactory;
        this.refresher = refresher;
        this.cmsPageJsonNode = cmsPageJsonRootNode;
    }

    @Override
    protected void internalRun()
    {
        List<Panel> createdPanelList = new ArrayList<Panel>();

        if (cmsPageJsonNode != null)
        {
            SCRATCHJsonArray panels = cmsPageJsonNode.getJsonArray("panels");
            if (panels != null)
            {
                for (int i = 0; i < panels.size(); i++)
                {
                    final SCRATCHJsonNode panelNode = panels.getNode(i);
                    CmsPanelNode cmsPanelNode = new CmsPanelNode(subItemsBasePath);
                    cmsPanelNode.initializeFromJsonNode(panelNode);
                    // The array index is passed so hero styling can tell the first panel from
                    // later ones.
                    Panel panel = createPanel(i, cmsPanelNode);
                    if (panel != null)
                    {
                        createdPanelList.add(panel);
                    }
                }
            }
        }

        dispatchResult(SimpleOperationResult.createSuccess(createdPanelList));
    }

    /**
     * Returns null for any layout not matched below, and flow layouts can also come back null; the
     * caller skips null panels.
     */
    private Panel createPanel(int panelIndex, CmsPanelNode cmsPanelNode)
    {
        Panel panelImpl = null;
        if (cmsPanelNode.layout == CmsPanelType.VFLOW)
        {
            VerticalFlowPanelImpl flowPanelImpl = new VerticalFlowPanelImpl();
            flowPanelImpl.panelId = cmsPanelNode.panelId;
            assignFlowPanelSize(flowPanelImpl, cmsPanelNode);

            // May turn the panel into null when no cells datasource can be built.
            panelImpl = getConfiguredPanelDatasource(flowPanelImpl, cmsPanelNode);
        }
        else if (cmsPanelNode.layout == CmsPanelType.HFLOW)
        {
            HorizontalFlowPanelImpl flowPanelImpl = new HorizontalFlowPanelImpl();
            flowPanelImpl.panelId = cmsPanelNode.panelId;
            assignFlowPanelSize(flowPanelImpl, cmsPanelNode);
            // Only horizontal flow panels receive hero styling; vertical ones keep their default
            // background and header.
            assignFlowPanelStyle(flowPanelImpl, cmsPanelNode, panelIndex);

            panelImpl = getConfiguredPanelDatasource(flowPanelImpl, cmsPanelNode);
        }
        else if (cmsPanelNode.layout == CmsPanelType.VOD_PROVIDER_BANNER)
        {
            final VodProviderBannerPanelImpl vodProviderBannerDatasource;

            // Takes the first content query URL; iterator().next() requires at least one,
            // otherwise it throws NoSuchElementException.
            vodProviderBannerDatasource = new VodProviderBannerPanelImpl(cmsPanelNode.title, cmsPanelNode.getContentQueryUrlIterable().iterator().next());
            panelImpl = vodProviderBannerDatasource;

            String providerId = cmsPanelNode.getQualifierValue("providerId");
            String subProviderId = cmsPanelNode.getQualifierValue("subProviderId");

            // The provider is matched by the providerId and subProviderId qualifiers; without a
            // match, artworks and isSubscribed are left unset here.
            VodProvider vodProvider = vodProviders.findById(providerId, subProviderId);

            if (vodProvider != null)
            {
                // Provider artworks come first in the merged list, followed by the panel's own
                // artworks.
                ArrayList<Artwork> artworks = new ArrayList<Artwork>();
                SCRATCHCollectionUtils.safeAddAll(artworks, vodProvider.getArtworks());
                SCRATCHCollectionUtils.safeAddAll(artworks, cmsPanelNode.artworks);

                vodProviderBannerDatasource.artworks = artworks;
                vodProviderBannerDatasource.isSubscribed = vodProvider.isSubscribed();
            }
        }
        else if (cmsPanelNode.layout == CmsPanelType.BANNER || cmsPanelNode.layout == CmsPanelType.HSLIDE)
        {
            final BannerPanelImpl bannerDatasource;

            bannerDatasource = new BannerPanelImpl(cmsPanelNode.title, cmsPanelNode.getContentQueryUrlIterable().iterator().next());
            bannerDatasource.artworks = cmsPanelNode.artworks;
            panelImpl = bannerDatasource;
        }

        return panelImpl;
    }

    // TODO: Change the test to not use a string based style!
    private void assignFlowPanelStyle(HorizontalFlowPanelImpl flowPanelImpl, CmsPanelNode cmsPanelNode, int panelIndex)
    {
        String QUALIFIER_NAME_STYLE = "style";
        // Hero style: the panel at index 0 gets HERO_BLUE_1 and any later hero panel HERO_BLUE_2,
        // so a hero panel at index 3 gets HERO_BLUE_2. Non-hero panels keep their defaults.
        if (cmsPanelNode.hasQualifier(QUALIFIER_NAME_STYLE, "hero"))
        {
            flowPanelImpl.background = (panelIndex == 0) ? HorizontalFlowPanel.Background.HERO_BLUE_1 : HorizontalFlowPanel.Background.HERO_BLUE_2;
            flowPanelImpl.headerStyle = HorizontalFlowPanel.HeaderStyle.INLINE;
            assignFlowPanelTitleAndSubtitle(flowPanelImpl, cmsPanelNode);
        }
    }

    private void assignFlowPanelTitleAndSubtitle(HorizontalFlowPanelImpl flowPanelImpl, CmsPanelNode cmsPanelNode)
    {
        String QUALIFIER_NAME_SUBTITLE = "subtitle";
        flowPanelImpl.title = cmsPanelNode.title;
        // The subtitle comes from the "subtitle" qualifier value; the title set here is set again
        // when the datasource is attached.
        flowPanelImpl.subTitle = cmsPanelNode.getQualifierValue(QUALIFIER_NAME_SUBTITLE);
    }

    // TODO: Change the test to not use a string based size!
    private void assignFlowPanelSize(BaseFlowPanelImpl flowPanelImpl, CmsPanelNode cmsPanelNode)
    {
        String QUALIFIER_NAME_ITEM_SIZE = "size";
        // Sizes are checked as small, medium, then large, so the first match wins; with none of
        // them, itemsSize keeps its default.
        if (cmsPanelNode.hasQualifier(QUALIFIER_NAME_ITEM_SIZE, "small"))
        {
            flowPanelImpl.itemsSize = FlowPanel.ItemsSize.SMALL;
        }
        else if (cmsPanelNode.hasQualifier(QUALIFIER_NAME_ITEM_SIZE, "medium"))
        {
            flowPanelImpl.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        }
        else if (cmsPanelNode.hasQualifier(QUALIFIER_NAME_ITEM_SIZE, "large"))
        {
            flowPanelImpl.itemsSize = FlowPanel.ItemsSize.LARGE;
        }
    }

    private BaseFlowPanelImpl getConfiguredPanelDatasource(BaseFlowPanelImpl flowPanelImpl, CmsPanelNode cmsPanelNode)
    {
        FlowPanelCellsDatasource flowPanelCellsDatasource = flowPanelCellsDatasourceFactory.createFlowPanelCellsDatasourceFromCmsPanelNode(cmsPanelNode, subItemsBasePath, refresher);
        // Empty-state info is set from the content type before the datasource check, even on a
        // panel that is then discarded.
        flowPanelImpl.setEmptyInfo(FlowPanelEmptyInfoFactory.flowPanelEmptyInfo(cmsPanelNode.contentType));

        // A null datasource makes the whole panel null, so it is left out of the result list.
        if (flowPanelCellsDatasource == null)
        {
            flowPanelImpl = null;
        }
        else
        {
            flowPanelImpl.title = cmsPanelNode.title;
            flowPanelImpl.setCellsDatasource(flowPanelCellsDatasource);
        }
        return flowPanelImpl;
    }

    @Override
    protected SimpleOperationResult createEmptyOperationResult()
    {
        return new SimpleOperationResult<>();
    }
}
