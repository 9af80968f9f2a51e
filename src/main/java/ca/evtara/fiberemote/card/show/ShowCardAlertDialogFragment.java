/*
 * Shows a single-choice dialog listing a RadioGroup's labels and reports the outcome on the bus as
 * a ShowCardAlertDialogFragmentResultEvent carrying the caller's eventId. newInstance copies the
 * labels, title, current selection and id into the fragment arguments, so onCreateDialog can
 * rebuild the dialog from them alone. Picking an item posts its index and dismisses the dialog;
 * cancelling posts -1.
 */
package ca.evtara.fiberemote.card.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ca.evtara.fiberemote.dynamic.RadioGroup;
import ca.evtara.fiberemote.internal.BaseDialogFragment;

import java.io.Serializable;

public class ShowCardAlertDialogFragment extends BaseDialogFragment {

    public static DialogFragment newInstance(Context context, RadioGroup radioOptionGroup, Serializable eventId) {
        Bundle args = new Bundle();
        // Passing an empty array to toArray makes the list allocate a String array of its own
        // size.
        args.putStringArray("values", radioOptionGroup.getAllItemLabels().toArray(new String[0]));
        args.putString("title", radioOptionGroup.headerTitle());
        args.putInt("selection", radioOptionGroup.getSelectedIndex());
        args.putSerializable("id", eventId);
        return (DialogFragment) instantiate(context, ShowCardAlertDialogFragment.class.getName(), args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] values = getArguments().getStringArray("values");
        final String title = getArguments().getString("title");
        final int selection = getArguments().getInt("selection");
        // The eventId is echoed back unchanged so a bus listener can match the result to the
        // request that opened the dialog.
        final Serializable eventId = getArguments().getSerializable("id");

        return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK)
        .setTitle(title)
        .setSingleChoiceItems(values, selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the zero-based position of the clicked label in values.
                getBus().post(new ShowCardAlertDialogFragmentResultEvent(eventId, which));
                dialog.dismiss();
            }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // -1 reports that no item was chosen
                getBus().post(new ShowCardAlertDialogFragmentResultEvent(eventId, -1));
                dialog.dismiss();
            }
        })
        .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // -1 reports that no item was chosen
        getBus().post(new ShowCardAlertDialogFragmentResultEvent(getArguments().getSerializable("id"), -1));
    }

    @Override
    public String getNewRelicInteractionName() {
        return ShowCardAlertDialogFragment.class.getSimpleName();
    }
}
