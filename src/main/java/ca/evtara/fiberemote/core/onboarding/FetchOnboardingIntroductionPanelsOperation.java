/*
 * Declares the contract for fetching onboarding introduction panels. A Factory builds an operation
 * from a language, an OS, a device type and a screen size, and the two enums supply the string
 * keys for the OS and the device type. The caller attaches a Callback with setCallback, and that
 * callback receives a Result wrapping the list of panels.
 */
package ca.evtara.fiberemote.core.onboarding;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResultFactory;

import java.util.List;

public interface FetchOnboardingIntroductionPanelsOperation extends Operation<FetchOnboardingIntroductionPanelsOperation.Result>
{
    enum DeviceType implements KeyType
    {
        /**
         * getKey reports the key, not the constant name, so PHONE yields "mobile".
         */
        PHONE("mobile"),
        TABLET("tablet");

        private final String key;

        private DeviceType(String key)
        {
            this.key = key;
        }

        @Override
        public String getKey()
        {
            return key;
        }
    }

    enum MobileOs implements KeyType
    {
        /**
         * Both OS constants report lowercase keys through getKey.
         */
        IOS("ios"),
        ANDROID("android");

        private final String key;

        private MobileOs(String key)
        {
            this.key = key;
        }

        @Override
        public String getKey()
        {
            return key;
        }
    }

    void setCallback(Callback callback);

    interface Factory
    {
        /**
         * The language is a string code, and the width and height are in pixels.
         */
        FetchOnboardingIntroductionPanelsOperation createNew(String language, MobileOs mobileOs, DeviceType deviceType,
                                                             int widthInPixels, int heightInPixels);
    }

    class Result extends SimpleOperationResult<List<OnboardingIntroductionPanel>> implements OperationResult
    {
        /**
         * Shared factory whose createNewEmptyResult gives the base class a fresh Result with no
         * value set.
         */
        public static final SimpleOperationResultFactory<Result, List<OnboardingIntroductionPanel>> factory
                = new SimpleOperationResultFactory<Result, List<OnboardingIntroductionPanel>>(Result.class)
        {
            @Override
            protected Result createNewEmptyResult()
            {
                return new Result();
            }
        };

        /**
         * Builds a Result already initialized with the given panel list as its result value.
         */
        public static Result createWithOnboardingPanels(List<OnboardingIntroductionPanel> onboardingIntroductionPanels)
        {
            Result result = new Result();
            result.initializeWithResultValue(onboardingIntroductionPanels);
            return result;
        }
    }

    interface Callback extends OperationCallback<Result>
    {
    }
}
