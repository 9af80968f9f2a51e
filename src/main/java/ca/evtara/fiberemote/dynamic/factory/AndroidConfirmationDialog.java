/*
 * Builds a two-button confirmation dialog builder from a MetaConfirmationDialog. The button list
 * is scanned twice. One pass picks the single DEFAULT-style button as the positive action, and the
 * other picks the single NORMAL, DESTRUCTIVE or CANCEL button as the negative action; either scan
 * throws when its styles appear more than once. Button labels are read once, synchronously,
 * through fetchValue. The click listener runs the chosen button's execute after dismissing the
 * dialog, and the caller receives the builder and decides when to show it.
 */
package ca.evtara.fiberemote.dynamic.factory;

import android.support.v4.app.DialogFragment;

import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.internal.SimpleFonseDialogFragment;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.operation.SCRATCHCapture;

import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.List;

public class AndroidConfirmationDialog {

    public static SimpleFonseDialogFragment.Builder displayConfirmationDialog(MetaConfirmationDialog metaConfirmationDialog) {
        final MetaButton positiveButtonIndex = findPositiveButtonIndex(metaConfirmationDialog.getButtons());
        final MetaButton negativeButtonIndex = findNegativeButtonIndex(metaConfirmationDialog.getButtons());

        final SimpleFonseDialogFragment.Builder dialogBuilder = new SimpleFonseDialogFragment.Builder();
        dialogBuilder.setTitle(metaConfirmationDialog.getTitle()).setMessage(metaConfirmationDialog.getMessage());
        // A missing positive or negative button only leaves that label unset; the label is a
        // snapshot taken now, so later text changes are not reflected in the dialog.
        if (positiveButtonIndex != null) {
            dialogBuilder.setPositiveButtonLabel(fetchValue(positiveButtonIndex.text()));
        }
        if (negativeButtonIndex != null) {
            dialogBuilder.setNegativeButtonLabel(fetchValue(negativeButtonIndex.text()));
        }
        dialogBuilder
                .setListener(new SimpleFonseDialogFragment.SimpleDialogListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog) {
                        dialog.dismiss();
                        positiveButtonIndex.execute();
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                        negativeButtonIndex.execute();
                    }

                    // Cancelling runs neither button's action.
                    @Override
                    public void onCancel(DialogFragment dialog) {
                    }
                });

        return dialogBuilder;
    }

    /**
     * Returns the only button whose style is NORMAL, DESTRUCTIVE or CANCEL, or null if there is
     * none; e.g. buttons styled DEFAULT and CANCEL yield the CANCEL one, while NORMAL plus CANCEL
     * throws InvalidParameterException.
     */
    private static MetaButton findNegativeButtonIndex(List<MetaButton> buttons) {
        MetaButton negativeButtonIndex = null;

        for (MetaButton button : buttons) {
            MetaButton.ButtonStyle style = SCRATCHObservableUtil.capture(button.style()).get();

            if (style == MetaButton.ButtonStyle.NORMAL || style == MetaButton.ButtonStyle.DESTRUCTIVE || style == MetaButton.ButtonStyle.CANCEL) {
                if (negativeButtonIndex != null) {
                    throw new InvalidParameterException("Unsupported config, you can only have one normal, destructive or cancel button");
                }
                negativeButtonIndex = button;
            }
        }

        return negativeButtonIndex;
    }


    /**
     * Returns the only DEFAULT-style button, or null if there is none; a second DEFAULT button
     * throws InvalidParameterException, and all other styles are ignored.
     */
    private static MetaButton findPositiveButtonIndex(List<MetaButton> metaButtons) {
        MetaButton positiveButtonIndex = null;

        Iterator<MetaButton> it = metaButtons.iterator();
        while (it.hasNext()) {
            MetaButton button = it.next();
            MetaButton.ButtonStyle style = SCRATCHObservableUtil.capture(button.style()).get();

            if (style == MetaButton.ButtonStyle.DEFAULT) {
                if (positiveButtonIndex != null) {
                    throw new InvalidParameterException("Unsupported config, more than one default button specified");
                }
                positiveButtonIndex = button;
            }
        }

        return positiveButtonIndex;
    }

    /**
     * Reads an observable's value by subscribing once and capturing what the callback delivers.
     * The Validate check requires that delivery happened during subscribeOnce itself, so an
     * observable with no value yet fails instead of silently returning null.
     */
    private static <T> T fetchValue(SCRATCHObservable<T> observable) {
        final SCRATCHCapture<T> capturedValue = new SCRATCHCapture<T>();
        final SCRATCHCapture<Boolean> hasBeenCalled = new SCRATCHCapture<Boolean>(false);
        observable.subscribeOnce(new SCRATCHObservable.Callback<T>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, T eventData) {
                capturedValue.set(eventData);
                hasBeenCalled.set(true);
            }
        });
        Validate.isTrue(hasBeenCalled.get());
        return capturedValue.get();
    }
}
