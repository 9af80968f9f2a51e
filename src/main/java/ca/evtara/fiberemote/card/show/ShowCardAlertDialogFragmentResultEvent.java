/*
 * Holds a dialog result for the bus: the caller's eventId and the chosen item index, or -1 when
 * the dialog was cancelled.
 */
package ca.evtara.fiberemote.card.show;

public class ShowCardAlertDialogFragmentResultEvent {

    private Object eventId;
    private int selectedIndex;

    public ShowCardAlertDialogFragmentResultEvent(Object eventId, int selectedIndex) {
        this.eventId = eventId;
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Object getEventId() {
        return eventId;
    }
}
