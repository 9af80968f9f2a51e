/*
 * Holds an alert's title, message and the text type of that message, filled in through the nested
 * Builder, which calls the private setters on one instance it creates up front. Plain strings are
 * wrapped in new observables before being stored, and build returns that same instance.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaDescriptiveAlert;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class MetaDescriptiveAlertImpl implements MetaDescriptiveAlert
{
    private SCRATCHObservable<String> title;
    private SCRATCHObservable<String> message;
    private TextType textType;

    private void setTitle(SCRATCHObservable<String> title)
    {
        this.title = title;
    }

    /**
     * Wraps the string in a fresh observable seeded with it, replacing any earlier title
     * observable rather than notifying it, so subscribers of the old observable see no change.
     */
    private void setTitle(String title)
    {
        this.setTitle(new SCRATCHObservableImpl<>(true, title));
    }

    /**
     * Message and text type are stored together so the type always matches the message it arrived
     * with.
     */
    private void setMessage(SCRATCHObservable<String> message, TextType textType)
    {
        this.message = message;
        this.textType = textType;
    }

    private void setMessage(String message, TextType textType)
    {
        this.setMessage(new SCRATCHObservableImpl<>(true, message), textType);
    }

    public static class Builder
    {
        /**
         * The single instance every builder call mutates; build hands out this same object, so
         * calling title or message after build still changes the alert already returned.
         */
        private MetaDescriptiveAlertImpl instance = new MetaDescriptiveAlertImpl();

        public Builder title(String title)
        {
            this.instance.setTitle(title);
            return this;
        }

        public Builder message(String message, TextType textType)
        {
            this.instance.setMessage(message, textType);
            return this;
        }

        public MetaDescriptiveAlertImpl build()
        {
            return this.instance;
        }
    }
}
