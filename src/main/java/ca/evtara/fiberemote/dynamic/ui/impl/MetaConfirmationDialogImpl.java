/*
 * Builds a dialog whose title and message are fixed at construction, while its button list can
 * still grow through addButton.
 */
package ca.evtara.fiberemote.dynamic.ui.impl;

import ca.evtara.fiberemote.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.dynamic.ui.MetaConfirmationDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MetaConfirmationDialogImpl implements MetaConfirmationDialog
{
    private final String title;
    private final String message;
    private final List<MetaButton> buttons;

    public MetaConfirmationDialogImpl(String title, String message, MetaButton... buttons)
    {
        this.title = title;
        this.message = message;
        // Copied into an ArrayList because Arrays.asList alone gives a fixed-size list, and
        // addButton must append to it.
        this.buttons = new ArrayList<>(Arrays.asList(buttons));
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public List<MetaButton> getButtons()
    {
        // Returns the live list, so buttons added later also appear in it.
        return buttons;
    }

    public MetaButtonImpl addButton(String label, MetaButton.ButtonStyle style)
    {
        // A null id makes MetaViewImpl generate one; the new button is returned so the caller can
        // subscribe to its onClickEvent.
        MetaButtonImpl metaButton = new MetaButtonImpl(null);
        metaButton.setText(label);
        metaButton.setButtonStyle(style);
        buttons.add(metaButton);
        return metaButton;
    }
}
