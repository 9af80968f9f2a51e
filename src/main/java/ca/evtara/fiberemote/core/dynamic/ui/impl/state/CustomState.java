/*
 * Mutable, chainable model of a confirmation dialog's content. The scalar parts (activity
 * indicator flag, title, image, message) live in observables that the setters update. Text fields,
 * buttons and links build up in lists: the add methods append to them and the getters hand back
 * those same list instances. The problem view and PIN entry are created once and start hidden.
 * Every setter and add method returns this, so a state can be built in one chained expression and
 * then read through the MetaConfirmationDialogEx.State interface.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl.state;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLink;
import ca.evtara.fiberemote.core.dynamic.ui.MetaTextField;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaPinEntryImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaProblemViewImpl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;

public class CustomState implements MetaConfirmationDialogEx.State {
    private final SCRATCHObservableImpl<Boolean> shouldShowActivityIndicator;
    private final SCRATCHObservableImpl<String> title;
    private final SCRATCHObservableImpl<MetaConfirmationDialogEx.Image> image;
    private final SCRATCHObservableImpl<String> message;
    private final MetaProblemViewImpl problemView;
    private final MetaPinEntryImpl pinEntry;
    private final List<MetaTextField> textFields;
    private final List<MetaButton> buttons;
    private final List<MetaLink> links;

    public CustomState() {
        // The activity indicator starts at false and the image at Image.NONE; title and message
        // are given no initial value here.
        this.shouldShowActivityIndicator = new SCRATCHObservableImpl<>(true, false);
        this.title = new SCRATCHObservableImpl<>(true);
        this.image = new SCRATCHObservableImpl<>(true, MetaConfirmationDialogEx.Image.NONE);
        this.message = new SCRATCHObservableImpl<>(true);
        this.textFields = new ArrayList<>();
        this.buttons = new ArrayList<>();
        this.links = new ArrayList<>();
        this.problemView = new MetaProblemViewImpl();
        this.pinEntry = new MetaPinEntryImpl();
        // Both sub-views start hidden; a caller that needs one shows it by calling
        // setIsVisible(true) on the instance returned by getProblemView or getPinEntry.
        problemView.setIsVisible(false);
        pinEntry.setIsVisible(false);
    }

    public SCRATCHObservable<Boolean> shouldShowActivityIndicator() {
        return shouldShowActivityIndicator;
    }

    public CustomState setShouldShowActivityIndicator(boolean shouldShowActivityIndicator) {
        // All four setters work the same way: the value is handed to notifyEventIfChanged on the
        // backing observable, and this is returned for chaining.
        this.shouldShowActivityIndicator.notifyEventIfChanged(shouldShowActivityIndicator);
        return this;
    }

    @Override
    public SCRATCHObservableImpl<String> title() {
        return title;
    }

    public CustomState setTitle(String title) {
        this.title.notifyEventIfChanged(title);
        return this;
    }

    @Override
    public SCRATCHObservable<MetaConfirmationDialogEx.Image> image() {
        return image;
    }

    public CustomState setImage(MetaConfirmationDialogEx.Image image) {
        this.image.notifyEventIfChanged(image);
        return this;
    }

    @Override
    public SCRATCHObservableImpl<String> message() {
        return message;
    }

    public CustomState setMessage(String message) {
        this.message.notifyEventIfChanged(message);
        return this;
    }

    @Override
    public MetaProblemViewImpl getProblemView() {
        return problemView;
    }

    @Override
    public MetaPinEntryImpl getPinEntry() {
        return pinEntry;
    }

    @Override
    public List<MetaTextField> getTextFields() {
        // Returns the live list, so adding to it directly has the same effect as addTextField;
        // duplicates are kept and order follows insertion.
        return textFields;
    }

    public CustomState addTextField(MetaTextField textField) {
        this.textFields.add(textField);
        return this;
    }

    @Override
    public List<MetaButton> getButtons() {
        return buttons;
    }

    public CustomState addButton(MetaButton button) {
        this.buttons.add(button);
        return this;
    }

    @Override
    public List<MetaLink> getLinks() {
        return links;
    }

    public CustomState addLink(MetaLink link) {
        this.links.add(link);
        return this;
    }
}
