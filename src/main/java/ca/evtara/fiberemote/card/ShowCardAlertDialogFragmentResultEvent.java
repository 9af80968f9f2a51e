/*
 * Carries one dialog result: the caller's event id exactly as given, and the chosen RadioGroup
 * index, or -1 when the dialog was cancelled.
 */
package ca.evtara.fiberemote.card;

public class ShowCardAlertDialogFragmentResultEvent
{
    private Object eventId;
    private int selectedIndex;

    public ShowCardAlertDialogFragmentResultEvent(Object eventId, int selectedIndex)
    {
        this.eventId = eventId;
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public Object getEventId()
    {
        return eventId;
    }
}
