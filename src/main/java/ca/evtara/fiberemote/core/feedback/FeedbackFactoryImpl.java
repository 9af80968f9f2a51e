/*
 * Creates feedback objects from form text, using the current analytics context. The anonymous flag
 * selects between AnonymousFeedback and IdentifiedFeedback. AnonymousFeedback sets
 * answerAuthorized to false and blanks most context values. IdentifiedFeedback sets
 * answerAuthorized to true and keeps every value's text, writing a null value as a null node.
 */
package ca.evtara.fiberemote.core.feedback;

import ca.evtara.fiberemote.core.analytics.AnalyticsContextProvider;
import ca.evtara.fiberemote.core.feedback.service.Feedback;

import java.util.Map;

public class FeedbackFactoryImpl implements FeedbackFactory {

	private final AnalyticsContextProvider analyticsContextProvider;

	public FeedbackFactoryImpl(AnalyticsContextProvider analyticsContextProvider) {
		this.analyticsContextProvider = analyticsContextProvider;
	}

	private Feedback createAnonymousFeedback(Map<String, Object> context, String formInputText) {

		return new AnonymousFeedback(context, formInputText);
	}

	private Feedback createFeedback(Map<String, Object> context, String formInputText) {

		return new IdentifiedFeedback(context, formInputText);
	}

	@Override
	public Feedback createFeedback(String formInputText, boolean isAnonymous) {
		// The context is read from the provider on every call, so each feedback captures the
		// context current at its creation.
		return isAnonymous ? createAnonymousFeedback(analyticsContextProvider.getContext(), formInputText) : createFeedback(analyticsContextProvider.getContext(), formInputText);
	}
}
