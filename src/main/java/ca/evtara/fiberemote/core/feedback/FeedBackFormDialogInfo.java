/*
 * Bundles the UI pieces of the feedback dialog: the title, image, message, text input, switch and
 * buttons. All fields are public final, but the button list is stored by reference and not copied,
 * so changes made by the caller remain visible. Serializing an instance requires each referenced
 * type to be serializable as well.
 */
package ca.evtara.fiberemote.core.feedback;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaDialogImage;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLabel;
import ca.evtara.fiberemote.core.dynamic.ui.MetaSwitch;
import ca.evtara.fiberemote.core.dynamic.ui.MetaTextField;

import java.io.Serializable;
import java.util.List;

public class FeedBackFormDialogInfo implements Serializable {

	public final MetaLabel title;
	public final MetaDialogImage image;
	public final MetaLabel message;
	public final MetaTextField form;
	public final MetaSwitch toggleSwitch;
	public final List<MetaButton> buttons;


	public FeedBackFormDialogInfo(MetaLabel title, MetaDialogImage image, MetaLabel message, MetaTextField form, MetaSwitch toggleSwitch, List<MetaButton> buttons) {
		this.title = title;
		this.image = image;
		this.message = message;
		this.form = form;
		this.toggleSwitch = toggleSwitch;
		this.buttons = buttons;

	}

}
