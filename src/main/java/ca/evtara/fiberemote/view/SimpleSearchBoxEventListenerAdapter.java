/*
 * Gives every SimpleSearchBoxEventListener callback an empty body, so a subclass overrides only
 * the events it needs.
 */
package ca.evtara.fiberemote.view;

public abstract class SimpleSearchBoxEventListenerAdapter implements SimpleSearchBoxView.SimpleSearchBoxEventListener {
    @Override
    public void onTextChanged(String searchText) {

    }

    @Override
    public void onSearchPerformed(String searchString) {

    }

    @Override
    public void onClearTextButtonClick() {

    }

    @Override
    public void onSearchBoxFocused() {

    }

}
