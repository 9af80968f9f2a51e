/*
 * Checks onboarding panels for every combination of language ("en" or "fr"), MobileOs value and
 * DeviceSizeClass value by running one fetch operation per combination in a shared parallel list.
 * Subclasses pick which panels are fetched by setting the factory field in setup, before
 * testOnboardingPanels runs. Each operation's callback hands its result to the shared list, and
 * the listener given to the list at construction then walks every operation with its result. That
 * listener logs an error for any result that failed, was cancelled, came back empty or holds a
 * panel with no artwork URL. testCompleted runs once startAllAndWait returns.
 */
package ca.evtara.fiberemote.core.integrationtest.vod;

import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.WaitAllParallelOperationList;
import ca.evtara.fiberemote.core.onboarding.FetchOnboardingPanelsOperation;
import ca.evtara.fiberemote.core.onboarding.OnboardingPanel;
import ca.evtara.fiberemote.core.operation.ParallelOperationList;

import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.util.Arrays;
import java.util.List;

public abstract class BaseOnBoardingIntegrationTestCase extends BaseIntegrationTestCase
{
    /**
     * Set by each subclass's setup and read in testOnboardingPanels, so it must be non-null before
     * the test method runs.
     */
    protected FetchOnboardingPanelsOperation.Factory fetchOnBoardingPanelsOperationFactory;
    /**
     * Shared between the test method and every per-operation callback, which report into it; a new
     * list is built on each run of testOnboardingPanels.
     */
    private WaitAllParallelOperationList parallelOperationList;

    public void testOnboardingPanels()
    {
        parallelOperationList = new WaitAllParallelOperationList(onAllFetchOnBoardingPanelsOperationCompleted(), SCRATCHSynchronousQueue.getInstance());
        // Turned off so a failing combination does not stop the others, and the completion
        // listener sees a result for each one.
        parallelOperationList.setCancelAllOnFirstError(false);

        // The operation count is 2 × the number of MobileOs values × the number of DeviceSizeClass
        // values; with two of each that is 8 operations.
        List<String> languages = Arrays.asList("en", "fr");

        for (String language : languages)
        {
            for (FetchOnboardingPanelsOperation.MobileOs mobileOs : FetchOnboardingPanelsOperation.MobileOs.values())
            {
                for (FetchOnboardingPanelsOperation.DeviceSizeClass deviceSizeClass : FetchOnboardingPanelsOperation.DeviceSizeClass.values())
                {
                    FetchOnboardingPanelsOperation fetchOnboardingPanelsOperation = fetchOnBoardingPanelsOperationFactory.createNew(language, mobileOs, deviceSizeClass, 2000, 2000);
                    // The callback captures this exact operation so the list can match the result
                    // to the entry added on the next line.
                    fetchOnboardingPanelsOperation.setCallback(onFetchOnBoardingPanelsOperationCompleted(fetchOnboardingPanelsOperation));
                    parallelOperationList.add(fetchOnboardingPanelsOperation);
                }
            }
        }

        parallelOperationList.startAllAndWait();

        testCompleted();
    }

    private ParallelOperationList.AllOperationCompletedListener onAllFetchOnBoardingPanelsOperationCompleted()
    {
        return new ParallelOperationList.AllOperationCompletedListener()
        {
            @Override
            public void onAllOperationCompleted(ParallelOperationList parallelOperationList)
            {
                // Index i picks both the operation and its result, so the log line can name the
                // language, OS and size class that produced the result.
                for (int i = 0; i < parallelOperationList.size(); i++)
                {
                    FetchOnboardingPanelsOperation operation = (FetchOnboardingPanelsOperation) parallelOperationList.getOperation(i);
                    FetchOnboardingPanelsOperation.Result operationResult = (FetchOnboardingPanelsOperation.Result) parallelOperationList.getOperationResult(i);

                    // A cancelled result is reported the same way as one with errors.
                    if (operationResult.hasErrors() || operationResult.isCancelled())
                    {
                        logErrorMessage(String.format("ERROR (%s, %s, %s): %s", operation.getLanguageCode(), operation.getMobileOs(), operation.getDeviceSizeClass(), operationResult.getErrors()));
                    }
                    else
                    {
                        List<OnboardingPanel> onboardingPanelList = operationResult.getSuccessValue();
                        // A successful but empty panel list still counts as an error for that
                        // combination.
                        if (onboardingPanelList.size() == 0)
                        {
                            logErrorMessage(String.format("ERROR (%s, %s, %s): %s", operation.getLanguageCode(), operation.getMobileOs(), operation.getDeviceSizeClass(), "No onboarding panels found"));
                        }
                        else
                        {
                            // panelIndex tracks each panel's position so the message names it; the
                            // loop goes on after a missing URL, so every panel without artwork is
                            // logged, not just the first.
                            int panelIndex = 0;
                            for (OnboardingPanel onboardingPanel : onboardingPanelList)
                            {
                                String matchingArtworkUrl = onboardingPanel.getArtworkUrl();
                                if (matchingArtworkUrl == null)
                                {
                                    logErrorMessage(String.format("ERROR (%s, %s, %s): No matching onboarding artwork for panel at index %d", operation.getLanguageCode(), operation.getMobileOs(), operation.getDeviceSizeClass(), panelIndex));
                                }
                                panelIndex++;
                            }
                        }
                    }
                }
            }
        };
    }

    private FetchOnboardingPanelsOperation.Callback onFetchOnBoardingPanelsOperationCompleted(final FetchOnboardingPanelsOperation fetchOnboardingPanelsOperation)
    {
        return new FetchOnboardingPanelsOperation.Callback()
        {
            @Override
            public void didFinish(FetchOnboardingPanelsOperation.Result operationResult)
            {
                // Passes the result to the shared list, which links it to this operation for the
                // completion listener.
                parallelOperationList.operationCompleted(fetchOnboardingPanelsOperation, operationResult);
            }
        };
    }
}
