/*
 * Describes an attachable dialog that publishes all of its content as one observable State, plus
 * an observable event that asks for the dialog to close. A State bundles an observable title,
 * message and image with plain lists of buttons, links and text fields, and a single PIN entry and
 * problem view.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import ca.evtara.fiberemote.core.NotifyAfterCloseEvent;
import ca.evtara.fiberemote.core.attachable.Attachable;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

public interface MetaConfirmationDialogEx extends Attachable, Serializable
{
    SCRATCHObservable<State> state();

    SCRATCHObservable<NotifyAfterCloseEvent> shouldCloseEvent();

    interface State extends Serializable
    {
        SCRATCHObservable<String> title();

        SCRATCHObservable<String> message();

        SCRATCHObservable<Image> image();

        List<MetaButton> getButtons();

        List<MetaLink> getLinks();

        List<MetaTextField> getTextFields();

        MetaPinEntry getPinEntry();

        MetaProblemView getProblemView();
    }

    enum Image
    {
        NONE,
        SUCCESS,
        WARNING,
        ERROR,
        MODIFY_SETTINGS,
        ASK_TO_SET_PIN
    }
}
