/*
 * Contract for submitting feedback items; implementations must also be serializable.
 */
package ca.evtara.fiberemote.core.feedback.service;

import java.io.Serializable;

public interface FeedbackService extends Serializable
{
    void submitFeedback(Feedback feedback);
}
