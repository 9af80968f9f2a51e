/*
 * Turns feedback form text into a Feedback, with a flag that selects anonymous submission.
 */
package ca.evtara.fiberemote.core.feedback;

import ca.evtara.fiberemote.core.feedback.service.Feedback;

public interface FeedbackFactory {

	Feedback createFeedback(String feedback, boolean anonymous);

}
