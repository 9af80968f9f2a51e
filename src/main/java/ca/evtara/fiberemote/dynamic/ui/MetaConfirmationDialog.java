/*
 * Describes a serializable dialog with a title, a message and an ordered list of buttons, each a
 * MetaButton.
 */
package ca.evtara.fiberemote.dynamic.ui;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;
import java.util.List;

public interface MetaConfirmationDialog extends Serializable
{
    @ObjectiveCName("title")
    String getTitle();

    @ObjectiveCName("message")
    String getMessage();

    @ObjectiveCName("buttons")
    List<MetaButton> getButtons();
}
