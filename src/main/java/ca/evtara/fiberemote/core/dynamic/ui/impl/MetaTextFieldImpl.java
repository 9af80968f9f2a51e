/*
 * Text field control exposing text, prompt and the password and error flags as observables, with
 * empty and false defaults. updateText is the interface's entry point for edits and delegates to
 * setText. Every setter publishes on each call even when the value repeats, and null strings
 * become empty strings.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaTextField;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaTextFieldImpl extends MetaControlImpl implements MetaTextField
{
    private final SCRATCHObservableImpl<String> text = new SCRATCHObservableImpl<>(true, "");
    private final SCRATCHObservableImpl<String> prompt = new SCRATCHObservableImpl<>(true, "");
    private final SCRATCHObservableImpl<Boolean> isPassword = new SCRATCHObservableImpl<>(true, false);
    private final SCRATCHObservableImpl<Boolean> isInError = new SCRATCHObservableImpl<>(true, false);

    public MetaTextFieldImpl(Serializable viewId)
    {
        super(viewId);
    }

    public MetaTextFieldImpl()
    {
        this(null);
    }

    @Override
    public MetaTextFieldImpl setIsVisible(boolean isVisible)
    {
        return (MetaTextFieldImpl) super.setIsVisible(isVisible);
    }

    @Override
    public MetaTextFieldImpl setIsEnabled(boolean isEnabled)
    {
        return (MetaTextFieldImpl) super.setIsEnabled(isEnabled);
    }

    @Override
    public SCRATCHObservable<String> text()
    {
        return text;
    }

    public MetaTextFieldImpl setText(String text)
    {
        this.text.notifyEvent(text == null ? "" : text);
        return this;
    }

    @Override
    public void updateText(String text)
    {
        // The null check duplicates setText's own, so either path publishes empty text for null.
        this.setText(text == null ? "" : text);
    }

    @Override
    public SCRATCHObservable<String> prompt()
    {
        return prompt;
    }

    public MetaTextFieldImpl setPrompt(String prompt)
    {
        this.prompt.notifyEvent(prompt == null ? "" : prompt);
        return this;
    }

    @Override
    public SCRATCHObservable<Boolean> isPassword()
    {
        return isPassword;
    }

    public MetaTextFieldImpl setIsPassword(boolean isPassword)
    {
        this.isPassword.notifyEvent(isPassword);
        return this;
    }

    @Override
    public SCRATCHObservable<Boolean> isInError()
    {
        return isInError;
    }

    /**
     * Error state is set only from outside; nothing in this class checks the text.
     */
    public MetaTextFieldImpl setIsInError(boolean isInError)
    {
        this.isInError.notifyEvent(isInError);
        return this;
    }
}
