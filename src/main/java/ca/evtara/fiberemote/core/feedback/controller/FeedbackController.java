/*
 * Contract for an attachable controller that publishes two event streams: dialog descriptions to
 * be shown, and signals to open the app store page.
 */
package ca.evtara.fiberemote.core.feedback.controller;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.feedback.FeedBackFormDialogInfo;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;

public interface FeedbackController extends BaseController, Attachable
{
    SCRATCHObservable<FeedBackFormDialogInfo> onShowDialog();
    SCRATCHObservable<SCRATCHNoContent> onOpenAppStorePage();
}
