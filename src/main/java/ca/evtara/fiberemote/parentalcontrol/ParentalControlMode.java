/*
 * Pairs each parental control dialog mode with a localized title and message, resolving the string
 * through get() each time getTitle or getDescription is called. The authentication dialog reads
 * the mode from its arguments to fill its header and intro text.
 */
package ca.evtara.fiberemote.parentalcontrol;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

public enum ParentalControlMode
{
    UNLOCK(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_TITLE, CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_MESSAGE),
    MODIFY(CoreLocalizedStrings.APP_PARENTAL_CONTROL_MODIFY_TITLE, CoreLocalizedStrings.APP_PARENTAL_CONTROL_MODIFY_MESSAGE);

    private final CoreLocalizedStrings title;
    private final CoreLocalizedStrings description;

    ParentalControlMode(final CoreLocalizedStrings title, final CoreLocalizedStrings description)
    {
        this.title = title;
        this.description = description;
    }

    public String getTitle()
    {
        return title.get();
    }

    public String getDescription()
    {
        return description.get();
    }
}
