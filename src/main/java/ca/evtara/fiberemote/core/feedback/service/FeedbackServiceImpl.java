/*
 * Submits feedback by asking the injected operation factory for a send operation and starting it
 * at once; no result is returned to the caller.
 */
package ca.evtara.fiberemote.core.feedback.service;

import ca.evtara.fiberemote.core.feedback.FeedbackOperationFactory;

public class FeedbackServiceImpl implements FeedbackService
{
    private final FeedbackOperationFactory feedbackOperationFactory;

    public FeedbackServiceImpl(FeedbackOperationFactory feedbackOperationFactory)
    {
        this.feedbackOperationFactory = feedbackOperationFactory;
    }

    @Override
    public void submitFeedback(Feedback feedback)
    {
        // Each call builds a new operation, and the outcome of sending is not observed here.
        feedbackOperationFactory.createSendFeedbackOperation(feedback).start();
    }
}
