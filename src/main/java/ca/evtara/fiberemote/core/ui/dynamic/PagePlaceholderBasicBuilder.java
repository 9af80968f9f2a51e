/*
 * Fluent builder that writes each setting straight into the single PagePlaceholderImpl passed to
 * the constructor. Each setter returns the builder cast to S, so subclass builders keep their own
 * type through chained calls.
 */
package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagePlaceholderImpl;

public abstract class PagePlaceholderBasicBuilder<S extends PagePlaceholderBasicBuilder, T extends PagePlaceholderImpl> {

    protected T instance;

    public PagePlaceholderBasicBuilder(T instance) {
        this.instance = instance;
    }

    public S image(PagePlaceholder.Image image) {
        instance.setImage(image);
        // The cast is unchecked, so a subclass must pass itself as S for the chained calls to hold
        // the right type.
        return (S) this;
    }

    public S title(CoreLocalizedStrings title) {
        instance.setTitle(title);
        return (S) this;
    }

    public S title(String title) {
        instance.setTitle(title);
        return (S) this;
    }

    public S description(CoreLocalizedStrings description) {
        instance.setDescription(description);
        return (S) this;
    }

    public S description(String description) {
        instance.setDescription(description);
        return (S) this;
    }

    public S button(MetaButton button) {
        instance.setButton(button);
        return (S) this;
    }

    /**
     * Returns the same instance that the setters modified, not a copy, so a setter called after
     * build still changes the built object.
     */
    public T build() {
        return instance;
    }
}
