/*
 * Produces a fixed set of placeholder onboarding panels without any service call. internalRun
 * generates five artworks through FakeArtworkListGenerator, sized by the requested maximum width
 * and height, wraps each in an OnboardingPanelImpl and dispatches the list as a success. Language,
 * OS and size class are only stored for the getters and do not affect the output. The nested
 * Factory has the same createNew signature as the CMS-backed factory, so either can be supplied
 * where a FetchOnboardingPanelsOperation.Factory is expected.
 */
package ca.evtara.fiberemote.core.onboarding.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeArtworkListGenerator;
import ca.evtara.fiberemote.core.onboarding.FetchOnboardingPanelsOperation;
import ca.evtara.fiberemote.core.onboarding.OnboardingPanel;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;

public class FakeFetchOnboardingPanelsOperationImpl extends AbstractOperation<FetchOnboardingPanelsOperation.Result> implements FetchOnboardingPanelsOperation {

    private final String languageCode;
    private final MobileOs mobileOs;
    private final DeviceSizeClass deviceSizeClass;
    private final int maxWidth;
    private final int maxHeight;


    private FakeFetchOnboardingPanelsOperationImpl(String languageCode,
                                                   MobileOs mobileOs,
                                                   DeviceSizeClass deviceSizeClass,
                                                   ArtworkService artworkService,
                                                   SCRATCHOperationQueue operationQueue,
                                                   SCRATCHDispatchQueue dispatchQueue,
                                                   int maxWidth,
                                                   int maxHeight) {

        super(operationQueue, dispatchQueue);
        this.languageCode = languageCode;
        this.mobileOs = mobileOs;
        this.deviceSizeClass = deviceSizeClass;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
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
    public MobileOs getMobileOs() {
        return mobileOs;
    }

    @Override
    public DeviceSizeClass getDeviceSizeClass() {
        return deviceSizeClass;
    }

    @Override
    protected void internalRun() {
        List<OnboardingPanel> onboardingPanelList = new ArrayList<>();
        // The count is fixed at five, and the labels run from Slide1 to Slide5; for example, i = 0
        // gives "Slide1". Every panel is added without checking its artwork.
        for (int i = 0; i < 5; i++) {
            Artwork artwork = FakeArtworkListGenerator.generateOnboardingArtwork("Slide" + (i + 1), maxWidth, maxHeight);
            OnboardingPanelImpl onBoardingPanel = new OnboardingPanelImpl(artwork);
            onboardingPanelList.add(onBoardingPanel);
        }
        // Dispatched from within internalRun itself, with no waiting step, through the Result
        // factory's createSuccessResult rather than createWithOnboardingPanels.
        dispatchResult(FetchOnboardingPanelsOperation.Result.factory.createSuccessResult(onboardingPanelList));
    }

    @Override
    protected Result createEmptyOperationResult() {
        return new Result();
    }

    public static class Factory extends SimpleOperationFactory implements FetchOnboardingPanelsOperation.Factory {
        private final ArtworkService artworkService;

        /**
         * Validate.notNull rejects a null ArtworkService at construction, before any operation can
         * be created.
         */
        public Factory(ArtworkService artworkService) {
            Validate.notNull(artworkService);
            this.artworkService = artworkService;
        }

        @Override
        public FetchOnboardingPanelsOperation createNew(String languageCode,
                                                        MobileOs mobileOs,
                                                        DeviceSizeClass deviceSizeClass,
                                                        int maxWidth,
                                                        int maxHeight) {
            // The base factory's check runs before its queues are passed to the new operation.
            validateMandatoryParameters();
            return new FakeFetchOnboardingPanelsOperationImpl(languageCode, mobileOs, deviceSizeClass, artworkService, operationQueue, dispatchQueue, maxWidth, maxHeight);
        }

    }
}
