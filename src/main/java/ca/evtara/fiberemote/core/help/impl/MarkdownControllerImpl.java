/*
 * Shared engine for the help and legal controllers. Once attached, it refetches markdown on every
 * session-configuration event and publishes either the fetched text or a localized error message
 * on one observable. Subclasses supply only the operation factory, the error message and a title.
 * Every subscription and operation it creates is registered with the subscription manager handed
 * to doAttach, which ties their lifetime to that attachment.
 */
package ca.evtara.fiberemote.core.help.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.help.MarkdownController;
import ca.evtara.fiberemote.core.help.MarkdownOperationFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

/* package */ abstract class MarkdownControllerImpl extends BaseControllerImpl implements MarkdownController {
    /**
     * Carries both successful markdown and error text, so subscribers receive a plain string
     * either way.
     */
    private final SCRATCHObservableImpl<String> markdown = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    private final MarkdownOperationFactory fetchMarkdownOperationFactory;
    private final CoreLocalizedStrings fetchMarkdownOperationErrorMessage;

    /* package */ MarkdownControllerImpl(SCRATCHObservable<SessionConfiguration> sessionConfiguration, MarkdownOperationFactory fetchMarkdownOperationFactory, CoreLocalizedStrings fetchMarkdownOperationErrorMessage) {
        this.sessionConfiguration = sessionConfiguration;
        this.fetchMarkdownOperationFactory = fetchMarkdownOperationFactory;
        this.fetchMarkdownOperationErrorMessage = fetchMarkdownOperationErrorMessage;
    }

    @Override
    public SCRATCHObservable<String> markdown() {
        return markdown;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        fetchMarkdownOnSessionConfigurationChange(subscriptionManager);
    }

    private void fetchMarkdownOnSessionConfigurationChange(SCRATCHSubscriptionManager subscriptionManager) {
        // The callback captures this same manager, so fetches started by later configuration
        // events are registered with the attachment that subscribed them.
        subscriptionManager.add(this.sessionConfiguration.subscribe(new FetchMarkdownOnSessionConfigurationChange(subscriptionManager)));
    }

    private void fetchMarkdown(SCRATCHSubscriptionManager subscriptionManager) {
        // Each call creates a new operation. If configuration events arrive close together,
        // several fetches can run at once, and whichever finishes last sets the value.
        SCRATCHOperation<String> fetchMarkdownOperation = fetchMarkdownOperationFactory.createFetchMarkdownOperation();
        subscriptionManager.add(fetchMarkdownOperation);
        // The finish callback is subscribed before start(), so it is already in place when the
        // operation can first report completion.
        subscriptionManager.add(fetchMarkdownOperation.didFinishEvent().subscribe(new FetchMarkdownOperationCallback()));
        fetchMarkdownOperation.start();
    }

    private class FetchMarkdownOnSessionConfigurationChange implements SCRATCHObservable.Callback<SessionConfiguration> {
        private final SCRATCHSubscriptionManager subscriptionManager;

        FetchMarkdownOnSessionConfigurationChange(SCRATCHSubscriptionManager subscriptionManager) {
            this.subscriptionManager = subscriptionManager;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration) {
            // The configuration value itself is ignored: any event, whatever its content, triggers
            // a full refetch.
            fetchMarkdown(subscriptionManager);
        }
    }

    private class FetchMarkdownOperationCallback implements SCRATCHObservable.Callback<SCRATCHOperationResult<String>> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<String> fetchMarkdownOperationResult) {
            String markdownString;
            // A failed result and a successful result with a null value both fall through to the
            // error message. For example, a failed help fetch publishes the
            // HELP_ERROR_FETCHING_MARKDOWN text instead of markdown.
            if (fetchMarkdownOperationResult.isSuccess()) {
                markdownString = fetchMarkdownOperationResult.getSuccessValue();
            } else {
                markdownString = null;
            }
            if (markdownString != null) {
                markdown.notifyEventIfChanged(markdownString);
            } else {
                markdown.notifyEventIfChanged(fetchMarkdownOperationErrorMessage.get());
            }
        }
    }
}
