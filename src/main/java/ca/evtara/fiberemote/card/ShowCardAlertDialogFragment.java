/*
 * Shows a RadioGroup's labels as a single-choice dialog and posts the result to the bus as a
 * ShowCardAlertDialogFragmentResultEvent tagged with the caller's event id. newInstance copies the
 * labels, title, message, selected index and id into the arguments, and onCreateDialog builds the
 * dialog from them. A non-blank message becomes a non-selectable list header, so positions are
 * shifted by headerCount both when checking the current item and when reporting a click.
 * Cancelling reports index -1.
 */
package ca.evtara.fiberemote.card;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.internal.BaseDialogFragment;

import java.io.Serializable;

public class ShowCardAlertDialogFragment extends BaseDialogFragment
{
    public static DialogFragment newInstance(Context context, RadioGroup options, Serializable eventId)
    {
        Bundle bundle = new Bundle();
        // Labels keep their RadioGroup order, so a list position minus the header gives the group
        // index.
        bundle.putStringArray("values", options.getAllItemLabels().toArray(new String[]{}));
        bundle.putString("title", options.headerTitle());
        bundle.putString("message", options.headerMessage());
        bundle.putInt("selection", options.getSelectedIndex());
        bundle.putSerializable("id", eventId);
        return (DialogFragment) instantiate(context, ShowCardAlertDialogFragment.class.getName(), bundle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String[] values = getArguments().getStringArray("values");
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        // headerCount is 1 when the message will be shown as a header and 0 otherwise.
        final int headerCount = headerCount(message);
        int selection = getArguments().getInt("selection");
        final Serializable eventId = getArguments().getSerializable("id");
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK)
                .setTitle(title)
                .setSingleChoiceItems(values, selection + headerCount, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The header offset is removed again, so a click at position 3 with a
                        // message reports index 2.
                        getBus().post(new ShowCardAlertDialogFragmentResultEvent(eventId, which - headerCount));
                        dialog.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        // -1 marks a cancel with no choice made.
                        getBus().post(new ShowCardAlertDialogFragmentResultEvent(eventId, -1));
                        dialog.dismiss();
                    }
                })
                .create();

        setMessage(dialog, message);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        // This posts -1 again, with the id read back from the arguments.
        getBus().post(new ShowCardAlertDialogFragmentResultEvent(getArguments().getSerializable("id"), -1));
    }

    private int headerCount(String message)
    {
        // A blank message gives no header and so no offset.
        return StringUtils.isBlank(message) ? 0 : 1;
    }

    private void setMessage(AlertDialog dialog, String message)
    {
        if (StringUtils.isNotBlank(message))
        {
            // The header is added only when the dialog exposes a ListView. It is inflated with the
            // list as parent for its layout params, but is not attached.
            ListView list = dialog.getListView();
            if (list != null)
            {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View v = inflater.inflate(R.layout.alert_dialog_listview_item_message_header, list, false);
                TextView textView = (TextView) v.findViewById(R.id.AlertDialogHeaderMessage_message);
                textView.setText(message);
                // Passing false makes the header non-selectable, so clicks on it never reach the
                // choice listener.
                list.addHeaderView(v, null, false);
            }
        }
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return ShowCardAlertDialogFragment.class.getSimpleName();
    }
}
