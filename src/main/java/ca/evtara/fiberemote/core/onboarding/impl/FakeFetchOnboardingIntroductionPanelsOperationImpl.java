/*
 * Builds five onboarding panels locally, each from generated artwork sized to maxWidth and
 * maxHeight, with no CMS lookup. All five are dispatched as a success result from within
 * internalRun. The Factory requires a non-null ArtworkService and passes its inherited queues
 * together with the per-call arguments into each operation.
 */
package ca.evtara.fiberemote.core.onboarding.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.onboarding.FetchOnboardingIntroductionPanelsOperation;
import ca.evtara.fiberemote.core.onboarding.OnboardingIntroductionPanel;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.epg.impl.fake.FakeArtworkListGenerator;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class FakeFetchOnboardingIntroductionPanelsOperationImpl extends AbstractOperation<FetchOnboardingIntroductionPanelsOperation.Result> implements FetchOnboardingIntroductionPanelsOperation
{
    private final String languageCode;
    private final MobileOs mobileOs;
    private final DeviceType deviceType;
    /**
     * maxWidth and maxHeight are passed straight to the artwork generator for every slide.
     */
    private final int maxWidth;
    private final int maxHeight;

    private FakeFetchOnboardingIntroductionPanelsOperationImpl(String languageCode, MobileOs mobileOs, DeviceType deviceType, ArtworkService artworkService,
                                                               SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, int maxWidth, int maxHeight)
    {
        super(operationQueue, dispatchQueue);
        this.languageCode = languageCode;
        this.mobileOs = mobileOs;
        this.deviceType = deviceType;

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
        List<OnboardingIntroductionPanel> onboardingIntroductionPanelList = new ArrayList<OnboardingIntroductionPanel>();
        // i runs from 0 to 4, so the generated artworks are named "Slide1" through "Slide5", in
        // that order.
        for (int i = 0; i < 5; i++)
        {
            Artwork artwork = FakeArtworkListGenerator.generateOnboardingArtwork("Slide" + (i + 1), maxWidth, maxHeight);
            OnboardingIntroductionPanelImpl onBoardingPanel = new OnboardingIntroductionPanelImpl(artwork);
            onboardingIntroductionPanelList.add(onBoardingPanel);
        }
        // Unlike the CMS-backed operation, this one builds its result through
        // Result.factory.createSuccessResult.
        dispatchResult(Result.factory.createSuccessResult(onboardingIntroductionPanelList));
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        return new Result();
    }

    public static class Factory extends SimpleOperationFactory implements FetchOnboardingIntroductionPanelsOperation.Factory
    {
        private final ArtworkService artworkService;

        public Factory(ArtworkService artworkService)
        {
            // Commons-lang Validate.notNull throws IllegalArgumentException here when the service
            // is null.
            Validate.notNull(artworkService);
            this.artworkService = artworkService;
        }

        @Override
        public FetchOnboardingIntroductionPanelsOperation createNew(String languageCode, MobileOs mobileOs, DeviceType deviceType, int maxWidth, int maxHeight)
        {
            // The factory's mandatory parameters are checked on every call before the operation is
            // constructed.
            validateMandatoryParameters();
            return new FakeFetchOnboardingIntroductionPanelsOperationImpl(languageCode, mobileOs, deviceType, artworkService, operationQueue, dispatchQueue, maxWidth, maxHeight);
        }
    }
}
