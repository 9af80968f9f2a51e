/*
 * Fetches onboarding panels from CMS content. internalRun builds a filter from the language, OS
 * key and device size key, then opens a CmsPageFromIndexAndFilter over the onboarding index. When
 * an adapter over the page's panel pager reports the full list, processAllPanelsReceived keeps the
 * banner panels that offer an artwork fitting the maximum size. It wraps each in an
 * OnboardingPanelImpl, releases the page and dispatches the list. The cmsPage field is the only
 * state shared between the run and that completion step, and the nested Factory supplies the
 * shared services and queues while each createNew call supplies the per-request values.
 */
package ca.evtara.fiberemote.core.onboarding.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.cms.impl.CmsContentIndexFileItemFilterImpl;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.onboarding.FetchOnboardingPanelsOperation;
import ca.evtara.fiberemote.core.onboarding.OnboardingPanel;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsProviderMapAdapter;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.ui.dynamic.BannerPanel;
import ca.evtara.fiberemote.core.ui.dynamic.PagerAdapterToList;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.impl.CmsIndexService;
import ca.evtara.fiberemote.core.vod.impl.CmsPageFromIndexAndFilter;

import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanionV2FetchOnboardingPanelsOperationImpl extends AbstractOperation<FetchOnboardingPanelsOperation.Result> implements FetchOnboardingPanelsOperation {

    /**
     * These per-request values come from Factory.createNew: language, OS and size class select the
     * CMS items, and the width and height bound the artwork choice.
     */
    private final String languageCode;
    private final MobileOs mobileOs;
    private final DeviceSizeClass deviceSizeClass;
    private final CmsIndexService onboardingIndexService;
    private final ArtworkService artworkService;
    private final int maxWidth;
    private final int maxHeight;


    /**
     * Not final because internalRun creates it and processAllPanelsReceived sets it back to null
     * after cleanup.
     */
    private CmsPageFromIndexAndFilter cmsPage;
    private final ApplicationPreferences applicationPreferences;
    private final NavigationService navigationService;

    private CompanionV2FetchOnboardingPanelsOperationImpl(String languageCode, MobileOs mobileOs, DeviceSizeClass deviceSizeClass, CmsIndexService onboardingIndexService,
                                                          SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, ArtworkService artworkService, int maxWidth,
                                                          int maxHeight, NavigationService navigationService, ApplicationPreferences applicationPreferences) {
        super(operationQueue, dispatchQueue);
        this.languageCode = languageCode;
        this.mobileOs = mobileOs;
        this.deviceSizeClass = deviceSizeClass;
        this.onboardingIndexService = onboardingIndexService;
        this.artworkService = artworkService;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.navigationService = navigationService;
        this.applicationPreferences = applicationPreferences;
    }

    @Override
    public MobileOs getMobileOs() {
        return mobileOs;
    }

    @Override
    public DeviceSizeClass getDeviceSizeClass() {
        return deviceSizeClass;
    }

    @Override
    public void setCallback(final FetchOnboardingPanelsOperation.Callback callback) {
        super.setCallback(callback);
    }

    @Override
    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    protected void internalRun() {
        // Each qualifier adds a condition on the index items, keyed by language, os and type,
        // using the values given to createNew.
        CmsContentIndexFileItemFilterImpl filter = new CmsContentIndexFileItemFilterImpl();
        filter.hasQualifier("language", languageCode);
        filter.hasQualifier("os", mobileOs.getKey());
        filter.hasQualifier("type", deviceSizeClass.getKey());

        // The page takes an observable provider collection. It gets one that is already notified
        // with a success carrying an empty VodProviderCollection before the page is built.
        SCRATCHObservableStateImpl<VodProviderCollection> vodProviderCollection = new SCRATCHObservableStateImpl<VodProviderCollection>();
        SCRATCHObservableStateData<VodProviderCollection> newEventData = SCRATCHObservableStateData.createSuccess(new VodProviderCollection());
        vodProviderCollection.notifyEvent(newEventData);

        // The empty string, the null arguments and an expression mapping adapter over an empty map
        // are passed as they stand. The page reads its panels from onboardingIndexService through
        // the filter.
        cmsPage = new CmsPageFromIndexAndFilter(
                operationQueue,
                dispatchQueue,
                onboardingIndexService,
                "",
                filter,
                null,
                null,
                null,
                vodProviderCollection,
                new ExpressionMappingsProviderMapAdapter(Collections.emptyMap(), false),
                navigationService,
                applicationPreferences);
        // The adapter is not kept in a field. Its doAllItemsAvailable override forwards the
        // complete panel list to processAllPanelsReceived, which is where the operation finishes.
        new PagerAdapterToList<Panel>(cmsPage.onPanelsPagerUpdated()) {
            @Override
            protected void doAllItemsAvailable(List<Panel> allItems) {
                processAllPanelsReceived(allItems);
            }
        };
    }

    /**
     * Panels that are not BannerPanel are dropped, and so are banners for which
     * findBestArtworkThatFits returns null. For example, three panels with two banners, one of
     * them lacking a fitting artwork, give a one-item list in the original order.
     */
    private void processAllPanelsReceived(List<Panel> allPanels) {
        List<OnboardingPanel> onboardingPanelList = new ArrayList<>();
        for (Panel panel : allPanels) {
            if (panel instanceof BannerPanel) {
                BannerPanel bannerPanel = (BannerPanel) panel;
                Artwork bestArtwork = artworkService.findBestArtworkThatFits(bannerPanel.getArtworks(), FonseArtworkPreferences.ONBOARDING_IMAGE, maxWidth, maxHeight);
                if (bestArtwork != null) {
                    OnboardingPanelImpl onBoardingPanel = new OnboardingPanelImpl(bestArtwork);
                    onboardingPanelList.add(onBoardingPanel);
                }
            }
        }

        // Cleanup happens before the result is dispatched, and the null check with reset keeps a
        // repeated call from cleaning the page twice.
        if (cmsPage != null) {
            cmsPage.cleanup();
            cmsPage = null;
        }

        // An empty list, such as when no banner has a fitting artwork, is still dispatched through
        // createWithOnboardingPanels.
        dispatchResult(Result.createWithOnboardingPanels(onboardingPanelList));
    }

    @Override
    protected Result createEmptyOperationResult() {
        return new Result();
    }

    /**
     * Holds the services shared by every operation it creates; the operation and dispatch queues
     * come from SimpleOperationFactory.
     */
    public static class Factory extends SimpleOperationFactory implements FetchOnboardingPanelsOperation.Factory {
        private final CmsIndexService onboardingIndexService;
        private final ArtworkService artworkService;
        private final NavigationService navigationService;
        private final ApplicationPreferences applicationPreferences;


        public Factory(CmsIndexService onboardingIndexService, ArtworkService artworkService, NavigationService navigationService, ApplicationPreferences applicationPreferences) {
            this.onboardingIndexService = onboardingIndexService;
            this.artworkService = artworkService;
            this.navigationService = navigationService;
            this.applicationPreferences = applicationPreferences;
        }

        @Override
        public FetchOnboardingPanelsOperation createNew(String languageCode,
                                                        ca.evtara.fiberemote.core.onboarding.FetchOnboardingPanelsOperation.MobileOs mobileOs,
                                                        ca.evtara.fiberemote.core.onboarding.FetchOnboardingPanelsOperation.DeviceSizeClass deviceSizeClass,
                                                        int maxWidth,
                                                        int maxHeight) {
            // Runs the base factory's check before its operationQueue and dispatchQueue are handed
            // to the new operation.
            validateMandatoryParameters();
            return new CompanionV2FetchOnboardingPanelsOperationImpl(languageCode, mobileOs, deviceSizeClass, onboardingIndexService, operationQueue, dispatchQueue, artworkService, maxWidth, maxHeight, navigationService,
                    applicationPreferences);
        }

    }
}
