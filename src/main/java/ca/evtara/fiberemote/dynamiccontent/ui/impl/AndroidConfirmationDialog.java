/*
 * Turns a confirmation-dialog description into a two-button dialog builder. The button list is
 * scanned once for the single DEFAULT-styled button, which becomes the positive action, and once
 * for the single NORMAL or DESTRUCTIVE button, which becomes the negative action. Each label is
 * read synchronously. Each dialog click dismisses the dialog and then runs the matching button's
 * operation. Button styles and labels are read only at build time. A missing or duplicated button
 * throws InvalidParameterException before any builder is created.
 */
package ca.evtara.fiberemote.dynamiccontent.ui.impl;

import android.support.v4.app.DialogFragment;

import ca.evtara.fiberemote.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.internal.FonseDialogFragment;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.operation.SCRATCHCapture;

import java.security.InvalidParameterException;
import java.util.List;

import org.apache.commons.lang.Validate;

public class AndroidConfirmationDialog
{
    /**
     * Returns the configured builder without showing it. Both button lookups must succeed first,
     * so a bad button list never yields a builder.
     */
    public static FonseDialogFragment.Builder displayConfirmationDialog(MetaConfirmationDialog confirmationDialog)
    {
        final MetaButton positiveButton = findPositiveButtonIndex(confirmationDialog.getButtons());
        final MetaButton negativeButton = findNegativeButtonIndex(confirmationDialog.getButtons());

        return new FonseDialogFragment.Builder().setTitle(confirmationDialog.getTitle())
                .setMessage(confirmationDialog.getMessage())
                .setPositiveButtonLabel(fetchValue(positiveButton.text()))
                .setNegativeButtonLabel(fetchValue(negativeButton.text()))
                .setListener(new FonseDialogFragment.SimpleDialogListener()
                {
                    @Override
                    public void onPositiveClick(DialogFragment dialog)
                    {
                        // Dismisses first, so the dialog is closed before the button's operation
                        // runs.
                        dialog.dismiss();
                        positiveButton.performOnClickOperation();
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog)
                    {
                        dialog.dismiss();
                        negativeButton.performOnClickOperation();
                    }

                    // Cancelling runs neither button's operation.
                    @Override
                    public void onCancel(DialogFragment dialog)
                    {
                    }
                });
    }

    /**
     * Returns the button itself. Exactly one button may have the style NORMAL or DESTRUCTIVE, and
     * buttons with other styles are skipped. For example, styles [DEFAULT, NORMAL, DESTRUCTIVE]
     * throw on the DESTRUCTIVE button, and [DEFAULT] throws after the loop.
     */
    private static MetaButton findNegativeButtonIndex(List<MetaButton> buttons)
    {
        MetaButton negativeButton = null;
        for (MetaButton button : buttons)
        {
            // The style is captured once here, so the dialog does not follow later style changes.
            final MetaButton.ButtonStyle buttonStyle = SCRATCHObservableUtil.capture(button.getButtonStyle()).get();
            if (buttonStyle == MetaButton.ButtonStyle.NORMAL ||
                    buttonStyle == MetaButton.ButtonStyle.DESTRUCTIVE)
            {
                if (negativeButton != null)
                {
                    throw new InvalidParameterException("Unsupported config, you can only have one normal or one destructive button");
                }
                negativeButton = button;
            }
        }
        if (negativeButton == null)
        {
            throw new InvalidParameterException("Missing normal or destructive button");
        }
        return negativeButton;
    }

    /**
     * Returns the button itself. Exactly one button must be DEFAULT-styled. A second DEFAULT
     * throws inside the loop, and none throws after it.
     */
    private static MetaButton findPositiveButtonIndex(List<MetaButton> buttons)
    {
        MetaButton positiveButton = null;
        for (MetaButton button : buttons)
        {
            final MetaButton.ButtonStyle buttonStyle = SCRATCHObservableUtil.capture(button.getButtonStyle()).get();
            if (buttonStyle == MetaButton.ButtonStyle.DEFAULT)
            {
                if (positiveButton != null)
                {
                    throw new InvalidParameterException("Unsupported config, more than one default button specified");
                }
                positiveButton = button;
            }
        }
        if (positiveButton == null)
        {
            throw new InvalidParameterException("Missing default button");
        }
        return positiveButton;
    }

    /**
     * Works only if the observable delivers a value during subscribeOnce. A separate flag is kept
     * because the captured value may legitimately be null, so a null value cannot signal that
     * nothing arrived.
     */
    private static <T> T fetchValue(final SCRATCHObservable<T> observable)
    {
        final SCRATCHCapture<T> capturedValue = new SCRATCHCapture<>();
        final SCRATCHCapture<Boolean> hasBeenCalled = new SCRATCHCapture<>(false);

        observable.subscribeOnce(new SCRATCHObservable.Callback<T>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, T eventData)
            {
                capturedValue.set(eventData);
                hasBeenCalled.set(true);
            }
        });

        // If no value was delivered synchronously, Validate.isTrue throws IllegalArgumentException
        // instead of returning an empty label.
        Validate.isTrue(hasBeenCalled.get());
        return capturedValue.get();
    }
}
