/*
 * Legal variant of the markdown controller. It fetches through the legal operation factory and
 * publishes the LEGAL_ERROR_FETCHING_MARKDOWN text when a fetch fails. Its title is the same
 * localized string as CoreHelpTab.LEGAL.
 */
package ca.evtara.fiberemote.core.help.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.help.LegalController;
import ca.evtara.fiberemote.core.help.LegalMarkdownOperationFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public class LegalControllerImpl extends MarkdownControllerImpl implements LegalController {
    public LegalControllerImpl(SCRATCHObservable<SessionConfiguration> sessionConfiguration, LegalMarkdownOperationFactory operationFactory) {
        super(sessionConfiguration, operationFactory, CoreLocalizedStrings.LEGAL_ERROR_FETCHING_MARKDOWN);
    }

    @Override
    public String getTitle() {
        return CoreLocalizedStrings.HELP_TAB_TITLE_LEGAL.get();
    }
}
