/*
 * Fetches the onboarding introduction panels from a CMS index and turns each banner panel into an
 * onboarding panel that shows its best-fitting artwork. internalRun builds a filter on language,
 * OS key and device type key, opens a CmsPageFromIndexAndFilter on the onboarding index, and wraps
 * its panels pager in a PagerAdapterToList. When that adapter reports that all items are
 * available, processAllPanelsReceived builds the result, cleans up the CMS page and dispatches it.
 * cmsPage and pagerAdapterToList are kept in fields between internalRun and that callback, then
 * cleared.
 */
package ca.evtara.fiberemote.core.onboarding.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.cms.CmsContentIndexFileItemFilterImpl;
import ca.evtara.fiberemote.core.onboarding.FetchOnboardingIntroductionPanelsOperation;
import ca.evtara.fiberemote.core.onboarding.OnboardingIntroductionPanel;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.ui.dynamic.BannerPanel;
import ca.evtara.fiberemote.ui.dynamic.PagerAdapterToList;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.vod.impl.CmsIndexService;
import ca.evtara.fiberemote.vod.impl.CmsPageFromIndexAndFilter;

import java.util.ArrayList;
import java.util.List;

public class CompanionV2FetchOnboardingIntroductionPanelsOperationImpl extends AbstractOperation<FetchOnboardingIntroductionPanelsOperation.Result> implements FetchOnboardingIntroductionPanelsOperation
{
    /**
     * Created in internalRun, then cleaned up and set to null once every panel has been processed.
     */
    private CmsPageFromIndexAndFilter cmsPage;
    /**
     * Collects the pager's pages into one list and calls doAllItemsAvailable when that list is
     * complete; set to null after the result is dispatched.
     */
    private PagerAdapterToList<Panel> pagerAdapterToList;
    private final String languageCode;
    private final MobileOs mobileOs;
    private final DeviceType deviceType;
    private final CmsIndexService onboardingIndexService;
    private final ArtworkService artworkService;
    /**
     * Together with maxHeight, this is the size bound passed to findBestArtworkThatFits for each
     * banner.
     */
    private final int maxWidth;
    private final int maxHeight;

    private CompanionV2FetchOnboardingIntroductionPanelsOperationImpl(String languageCode, MobileOs mobileOs, DeviceType deviceType, CmsIndexService onboardingIndexService,
                                                                      OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                                      ArtworkService artworkService, int maxWidth, int maxHeight)
    {
        super(operationQueue, dispatchQueue);
        this.languageCode = languageCode;
        this.mobileOs = mobileOs;
        this.deviceType = deviceType;
        this.onboardingIndexService = onboardingIndexService;

        this.artworkService = artworkService;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public void setCallback(Callback callback)
    {
        super.setCallback(callback);
    }

    @Override
    protected void internalRun()
    {
        // The three qualifiers restrict index items to the requested language, the OS key and the
        // device type key.
        CmsContentIndexFileItemFilterImpl filter = new CmsContentIndexFileItemFilterImpl();
        filter.hasQualifier("language", languageCode);
        filter.hasQualifier("os", mobileOs.getKey());
        filter.hasQualifier("type", deviceType.getKey());

        // internalRun dispatches nothing itself; the result is dispatched only from the adapter's
        // doAllItemsAvailable hook below.
        cmsPage = new CmsPageFromIndexAndFilter(operationQueue, dispatchQueue, onboardingIndexService,
                "", filter, null, null);
        pagerAdapterToList = new PagerAdapterToList<Panel>(cmsPage.onPanelsPagerUpdated())
        {
            @Override
            protected void doAllItemsAvailable(List<Panel> allItems)
            {
                processAllPanelsReceived(allItems);
            }
        };
    }

    /**
     * Keeps the input order. Panels that are not BannerPanel are skipped, and so are banners with
     * no artwork that fits; for example, one banner with fitting artwork, one banner without, and
     * one other panel give a list of one. The list may be empty.
     */
    private void processAllPanelsReceived(List<Panel> allPanels)
    {
        List<OnboardingIntroductionPanel> onboardingIntroductionPanelList = new ArrayList<OnboardingIntroductionPanel>();
        for (Panel panel : allPanels)
        {
            if (panel instanceof BannerPanel)
            {
                BannerPanel bannerPanel = (BannerPanel)panel;
                Artwork bestArtwork = artworkService.findBestArtworkThatFits(bannerPanel.getArtworks(), FonseArtworkPreferences.ONBOARDING_IMAGE, maxWidth, maxHeight);

                if (bestArtwork != null)
                {
                    OnboardingIntroductionPanelImpl onBoardingPanel = new OnboardingIntroductionPanelImpl(bestArtwork);
                    onboardingIntroductionPanelList.add(onBoardingPanel);
                }
            }
        }

        // The CMS page is cleaned up before the result is dispatched; the null guard keeps a
        // repeat call from cleaning up again.
        if (cmsPage != null)
        {
            cmsPage.cleanup();
            cmsPage = null;
        }

        // An empty list is still dispatched through createWithOnboardingPanels.
        dispatchResult(Result.createWithOnboardingPanels(onboardingIntroductionPanelList));
        pagerAdapterToList = null;
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        return new Result();
    }

    /**
     * Holds the two services shared by every operation it builds; the operation and dispatch
     * queues come from SimpleOperationFactory.
     */
    public static class Factory extends SimpleOperationFactory implements FetchOnboardingIntroductionPanelsOperation.Factory
    {
        private final CmsIndexService onboardingIndexService;
        private final ArtworkService artworkService;

        public Factory(CmsIndexService onboardingIndexService, ArtworkService artworkService)
        {
            this.onboardingIndexService = onboardingIndexService;
            this.artworkService = artworkService;
        }

        @Override
        public FetchOnboardingIntroductionPanelsOperation createNew(String languageCode, MobileOs mobileOs, DeviceType deviceType, int maxWidth, int maxHeight)
        {
            // The factory's mandatory parameters are checked before each operation is built, so
            // the inherited queues passed below have been validated.
            validateMandatoryParameters();
            return new CompanionV2FetchOnboardingIntroductionPanelsOperationImpl(languageCode, mobileOs, deviceType, onboardingIndexService, operationQueue,
                    dispatchQueue, artworkService, maxWidth, maxHeight);
        }
    }

}
