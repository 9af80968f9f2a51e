/*
 * Help variant of the markdown controller. It fetches through the help operation factory and
 * publishes the HELP_ERROR_FETCHING_MARKDOWN text when a fetch fails. It titles itself with the
 * same localized string as CoreHelpTab.GET_HELP.
 */
package ca.evtara.fiberemote.core.help.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.help.HelpController;
import ca.evtara.fiberemote.core.help.HelpMarkdownOperationFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class HelpControllerImpl extends MarkdownControllerImpl implements HelpController {
    public HelpControllerImpl(SCRATCHObservable<SessionConfiguration> sessionConfiguration, HelpMarkdownOperationFactory operationFactory) {
        super(sessionConfiguration, operationFactory, CoreLocalizedStrings.HELP_ERROR_FETCHING_MARKDOWN);
    }

    @Override
    public String getTitle() {
        return CoreLocalizedStrings.HELP_TAB_TITLE_GET_HELP.get();
    }
}
