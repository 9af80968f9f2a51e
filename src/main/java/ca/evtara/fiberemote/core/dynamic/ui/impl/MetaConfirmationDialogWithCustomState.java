/*
 * Makes the base dialog's state API available to callers, who build a CustomState with
 * newCustomState, fill it, and install it with setState. Every override only delegates to
 * MetaConfirmationDialogBase, and the narrowed return types let the builder calls be chained.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.impl.state.CustomState;

/**
 * An alternate {@link MetaConfirmationDialogEx} capable of working with custom {@link ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx.State}
 * 
 */
public class MetaConfirmationDialogWithCustomState extends MetaConfirmationDialogBase
{
    @Override
    public MetaConfirmationDialogWithCustomState setState(final MetaConfirmationDialogEx.State state)
    {
        return (MetaConfirmationDialogWithCustomState) super.setState(state);
    }

    @Override
    public CustomState newCustomState()
    {
        return super.newCustomState();
    }

    @Override
    public MetaButtonImpl newButton()
    {
        return super.newButton();
    }

    @Override
    public MetaButtonImpl newCancelButton()
    {
        return super.newCancelButton();
    }
}
