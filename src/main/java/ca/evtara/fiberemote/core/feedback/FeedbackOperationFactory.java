/*
 * Produces an operation that sends one Feedback and reports only completion or failure.
 */
package ca.evtara.fiberemote.core.feedback;

import ca.evtara.fiberemote.core.feedback.service.Feedback;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface FeedbackOperationFactory {

    SCRATCHOperation<SCRATCHNoContent> createSendFeedbackOperation(Feedback feedback);
}
