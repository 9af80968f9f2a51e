/*
 * Defines an operation that fetches onboarding panels for a locale, OS, device size class and
 * screen dimensions. It also defines a factory that builds the operation from those inputs, a
 * callback type, and a result holding a list of panels. The OS and size-class enums expose key
 * strings through KeyType.getKey.
 */
package ca.evtara.fiberemote.core.onboarding;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResultFactory;

import java.util.List;

public interface FetchOnboardingPanelsOperation extends Operation<FetchOnboardingPanelsOperation.Result>
{
    interface Callback extends OperationCallback<Result>
    {
    }

    interface Factory
    {
        FetchOnboardingPanelsOperation createNew(String locale, MobileOs os, DeviceSizeClass layout, int deviceWidth, int deviceHeight);
    }

    class Result extends SimpleOperationResult<List<OnboardingPanel>> implements OperationResult
    {

        /**
         * Builds empty Result instances through createNewEmptyResult for the generic result
         * machinery.
         */
        public static final SimpleOperationResultFactory<Result, List<OnboardingPanel>> factory = new SimpleOperationResultFactory<Result, List<OnboardingPanel>>(Result.class)
        {
            @Override
            protected Result createNewEmptyResult()
            {
                return new Result();
            }
        };

        /**
         * Returns a result that already holds the given panels, set through
         * initializeWithResultValue.
         */
        public static Result createWithOnboardingPanels(List<OnboardingPanel> onboardingPanels) {
            Result result = new Result();
            result.initializeWithResultValue(onboardingPanels);
            return result;
        }
    }

    enum MobileOs implements KeyType
    {
        IOS("ios"),
        ANDROID("android");

        private final String key;

        MobileOs(String key)
        {
            this.key = key;
        }

        @Override
        public String getKey()
        {
            return key;
        }
    }

    enum DeviceSizeClass implements KeyType
    {
        /**
         * The keys differ from the constant names: COMPACT maps to "mobile" and REGULAR maps to
         * "tablet".
         */
        COMPACT("mobile"),
        REGULAR("tablet");

        private final String key;

        DeviceSizeClass(String key)
        {
            this.key = key;
        }

        @Override
        public String getKey()
        {
            return key;
        }
    }

    abstract String getLanguageCode();

    abstract MobileOs getMobileOs();

    abstract DeviceSizeClass getDeviceSizeClass();

    abstract void setCallback(Callback callback);
}
