/*
 * Deprecated confirmation dialog with a fixed title and message and a growable list of buttons, to
 * which addButton() appends pre-configured buttons.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class MetaConfirmationDialogImpl implements MetaConfirmationDialog
{
    private final String title;
    private final String message;
    private final List<MetaButton> buttons;
    
    public MetaConfirmationDialogImpl(String title, String message, MetaButton... buttons) 
    {
        this.title = title;
        this.message = message;
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and
        // addButton() must append to it.
        this.buttons = new ArrayList<MetaButton>(Arrays.asList(buttons));
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public List<MetaButton> getButtons() {
        // Returns the live list, so callers' changes affect this dialog.
        return buttons;
    }
    
    public MetaButtonImpl addButton(String label, MetaButton.ButtonStyle style) 
    {
        MetaButtonImpl metaButton = new MetaButtonImpl(null);
        metaButton.setText(label);
        metaButton.setButtonStyle(style);
        metaButton.setIsEnabled(true);
        // A fresh NoCallback, not the button's sentinel, so together with setIsEnabled(true) the
        // button can execute, though executing does nothing.
        metaButton.setExecuteCallback(new Executable.NoCallback<MetaButton>());
        buttons.add(metaButton);
        return metaButton;
    }
}
