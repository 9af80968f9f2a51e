package ca.evtara.fiberemote.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.internal.BaseDialogFragment;

/**
 * Asks whether to reset the parental controls of the whole TV account or only those of this
 * device. The second choice is offered only when this device has settings of its own. The answer
 * goes to the listener, which also dismisses the dialog.
 */
public class ParentalControlResetDialogFragment extends BaseDialogFragment
{
    private static final String ARG_HAS_CURRENT_DEVICE_PARENTAL_CONTROL = "hasCurrentDeviceParentalControl";

    /**
     * Not kept across recreation: the owner sets it again on the restored dialog.
     */
    private ParentalControlResetDialogListener listener;

    public interface ParentalControlResetDialogListener
    {
        void onResetAllDevicesClicked();

        void onResetThisDeviceClicked();

        void onCancelClicked();
    }

    public static ParentalControlResetDialogFragment newInstance(boolean hasCurrentDeviceParentalControl)
    {
        ParentalControlResetDialogFragment fragment = new ParentalControlResetDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_HAS_CURRENT_DEVICE_PARENTAL_CONTROL, hasCurrentDeviceParentalControl);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ParentalControlResetDialogListener listener)
    {
        this.listener = listener;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return ParentalControlResetDialogFragment.class.getSimpleName();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(CoreLocalizedStrings.APP_PARENTAL_CONTROL_RESET_TITLE.get())
                .setMessage(CoreLocalizedStrings.APP_PARENTAL_CONTROL_RESET_MESSAGE.get())
                .setPositiveButton(CoreLocalizedStrings.APP_PARENTAL_CONTROL_BUTTON_RESET_ALL_DEVICES.get(), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (listener != null)
                        {
                            listener.onResetAllDevicesClicked();
                        }
                    }
                })
                .setNegativeButton(CoreLocalizedStrings.APP_BUTTON_CANCEL.get(), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        notifyCancel();
                    }
                });
        if (getArguments().getBoolean(ARG_HAS_CURRENT_DEVICE_PARENTAL_CONTROL))
        {
            builder.setNeutralButton(CoreLocalizedStrings.APP_PARENTAL_CONTROL_BUTTON_RESET_THIS_DEVICE.get(), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (listener != null)
                    {
                        listener.onResetThisDeviceClicked();
                    }
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Back or a touch outside counts as cancel, so the owner shows its action bar again.
        super.onCancel(dialog);
        notifyCancel();
    }

    private void notifyCancel()
    {
        if (listener != null)
        {
            listener.onCancelClicked();
        }
    }
}
