/*
 * Supplies canned parental control data so the app can run without a content server. Each call
 * builds a fresh bundle of four rating levels and four advisories. It wraps the bundle in an
 * operation whose execution simply returns it as a successful result. The config value and
 * preferences arguments are ignored, so every caller gets the same data. Queueing, dispatch and
 * any delay come from DelayedSimpleOperation, which receives the queues and timer held by the
 * factory.
 */
package ca.evtara.fiberemote.core.cms.operation;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlAdvisoryImpl;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlBundleImpl;
import ca.evtara.fiberemote.core.cms.entity.impl.ParentalControlRatingLevelImpl;
import ca.evtara.fiberemote.core.cms.operation.callback.FetchParentalControlBundleCMSOperationCallback;
import ca.evtara.fiberemote.core.cms.operation.result.FetchParentalControlBundleCMSOperationResult;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.pvr.impl.DelayedSimpleOperation;

import java.util.ArrayList;
import java.util.List;

public class FakeCMSOperationFactory implements CMSOperationFactory
{
    private final OperationQueue operationQueue;
    private final DispatchQueue dispatchQueue;
    private final FibeTimer fibeTimer;

    public FakeCMSOperationFactory(final OperationQueue operationQueue, final DispatchQueue dispatchQueue, final FibeTimer fibeTimer)
    {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.fibeTimer = fibeTimer;
    }

    @Override
    public FetchParentalControlBundleCMSOperation createFetchParentalControlBundle(String parentalControlBundleConfigValue, final ApplicationPreferences applicationPreferences)
    {
        // Levels are added in the order 4, 2, 1, 3, so the list is not sorted by number, and
        // anything reading it in list order sees that sequence.
        List<ParentalControlRatingLevel> ratingLevels = new ArrayList<ParentalControlRatingLevel>();
        List<String> identifiersLevel4 = new ArrayList<String>();
        identifiersLevel4.add("BCTV-PG-13");
        // Each level pairs a number with one rating identifier and two strings that are identical
        // here.
        ParentalControlRatingLevel ratingLevel4 = new ParentalControlRatingLevelImpl(4, identifiersLevel4, "14+ (PG)", "14+ (PG)");
        ratingLevels.add(ratingLevel4);
        
        List<String> identifiersLevel2 = new ArrayList<String>();
        identifiersLevel2.add("BCTV-NC-17");
        ParentalControlRatingLevel ratingLevel2 = new ParentalControlRatingLevelImpl(2, identifiersLevel2, "R, V/AO", "R, V/AO");
        ratingLevels.add(ratingLevel2);
        
        List<String> identifiersLevel1 = new ArrayList<String>();
        identifiersLevel1.add("BCTV-NR");
        ParentalControlRatingLevel ratingLevel1 = new ParentalControlRatingLevelImpl(1, identifiersLevel1, "AO", "AO");
        ratingLevels.add(ratingLevel1);
        
        List<String> identifiersLevel3 = new ArrayList<String>();
        identifiersLevel3.add("BCTV-R");
        ParentalControlRatingLevel ratingLevel3 = new ParentalControlRatingLevelImpl(3, identifiersLevel3, "18+", "18+");
        ratingLevels.add(ratingLevel3);
        
        List<ParentalControlAdvisory> advisories = new ArrayList<ParentalControlAdvisory>();
        // Each advisory takes a code followed by two strings, which are again identical in this
        // data.
        advisories.add(new ParentalControlAdvisoryImpl("ADULT_CONTENT", "Adult Content", "Adult Content"));
        advisories.add(new ParentalControlAdvisoryImpl("ADULT_HUMOR", "Adult Humor", "Adult Humor"));
        advisories.add(new ParentalControlAdvisoryImpl("MILDVIOLENCE", "Mild Violence", "Mild Violence"));
        advisories.add(new ParentalControlAdvisoryImpl("BRIEFNUDITY", "Brief Nudity", "Brief Nudity"));
        

        // A new bundle and a new operation are built on every call, so nothing is shared between
        // fetches.
        return new FakeFetchParentalControlBundleCMSOperation(operationQueue, dispatchQueue, fibeTimer, new ParentalControlBundleImpl(ratingLevels, advisories));
    }

    /**
     * The only state of this inner class is the bundle handed in at construction; the queues and
     * timer go straight to the base class.
     */
    private class FakeFetchParentalControlBundleCMSOperation extends DelayedSimpleOperation<FetchParentalControlBundleCMSOperationResult> implements FetchParentalControlBundleCMSOperation
    {
        private final ParentalControlBundle parentalControlBundle;

        public FakeFetchParentalControlBundleCMSOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, FibeTimer fibeTimer, ParentalControlBundle parentalControlBundle)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.parentalControlBundle = parentalControlBundle;
        }

        @Override
        public void setCallback(FetchParentalControlBundleCMSOperationCallback callback)
        {
            // Only forwards to the base class, so the interface's typed setCallback is met by the
            // inherited callback handling.
            super.setCallback(callback);
        }

        @Override
        protected FetchParentalControlBundleCMSOperationResult simpleExecute()
        {
            // Never reports an error: the result always carries the bundle passed to the
            // constructor.
            return FetchParentalControlBundleCMSOperationResult.createWithParentalControlBundle(parentalControlBundle);
        }

        @Override
        protected FetchParentalControlBundleCMSOperationResult createEmptyOperationResult()
        {
            // Returns a result with no bundle set, unlike simpleExecute.
            return new FetchParentalControlBundleCMSOperationResult();
        }

    }

}
