package ca.evtara.fiberemote.internal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;

/**
 * Dialog with a title, a message and up to two buttons, built with its Builder. A button without a
 * label is not shown. The listener hears which button was clicked, or that the dialog was
 * cancelled.
 */
public class SimpleFonseDialogFragment extends BaseDialogFragment
{
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_POSITIVE_BUTTON_LABEL = "ARG_POSITIVE_BUTTON_LABEL";
    private static final String ARG_POSITIVE_BUTTON_LABEL_RES_ID = "ARG_POSITIVE_BUTTON_LABEL_RES_ID";
    private static final String ARG_NEGATIVE_BUTTON_LABEL = "ARG_NEGATIVE_BUTTON_LABEL";
    private static final String TAG = "SimpleFonseDialogFragment";

    @InjectView(R.id.dialog_simple_layout_imageView)
    ImageView imageView;
    @InjectView(R.id.dialog_fonse_layout_textView)
    TextView textView;
    @InjectView(R.id.dialog_simple_layout_titleView)
    TextView titleView;
    @InjectView(R.id.dialog_fonse_layout_red_btn)
    Button cancelBtn;
    @InjectView(R.id.dialog_fonse_layout_blue_btn)
    Button confirmBtn;

    private SimpleDialogListener listener;

    public interface SimpleDialogListener
    {
        void onPositiveClick(DialogFragment dialog);

        void onNegativeClick(DialogFragment dialog);

        void onCancel(DialogFragment dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_simple_fonse_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        imageView.setVisibility(View.GONE);
        bindText(titleView, args.getString(ARG_TITLE));
        bindText(textView, args.getString(ARG_MESSAGE));
        bindText(confirmBtn, args.containsKey(ARG_POSITIVE_BUTTON_LABEL_RES_ID) ? getString(args.getInt(ARG_POSITIVE_BUTTON_LABEL_RES_ID)) : args.getString(ARG_POSITIVE_BUTTON_LABEL));
        bindText(cancelBtn, args.getString(ARG_NEGATIVE_BUTTON_LABEL));
    }

    private static void bindText(TextView view, String text)
    {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.dialog_fonse_layout_blue_btn)
    void onPositiveClick()
    {
        if (listener != null)
        {
            listener.onPositiveClick(this);
        }
        else
        {
            dismiss();
        }
    }

    @OnClick(R.id.dialog_fonse_layout_red_btn)
    void onNegativeClick()
    {
        if (listener != null)
        {
            listener.onNegativeClick(this);
        }
        else
        {
            dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        if (listener != null)
        {
            listener.onCancel(this);
        }
    }

    public static class Builder
    {
        private final Bundle args = new Bundle();
        private SimpleDialogListener listener;

        public Builder setTitle(String title)
        {
            args.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setMessage(String message)
        {
            args.putString(ARG_MESSAGE, message);
            return this;
        }

        public Builder setPositiveButtonLabel(String label)
        {
            args.putString(ARG_POSITIVE_BUTTON_LABEL, label);
            return this;
        }

        /**
         * The label is a string resource, read when the dialog is shown.
         */
        public Builder setPositiveButtonLabel(int labelResId)
        {
            args.putInt(ARG_POSITIVE_BUTTON_LABEL_RES_ID, labelResId);
            return this;
        }

        public Builder setNegativeButtonLabel(String label)
        {
            args.putString(ARG_NEGATIVE_BUTTON_LABEL, label);
            return this;
        }

        public Builder setListener(SimpleDialogListener listener)
        {
            this.listener = listener;
            return this;
        }

        public SimpleFonseDialogFragment show(FragmentManager fragmentManager)
        {
            return show(fragmentManager, TAG);
        }

        public SimpleFonseDialogFragment show(FragmentManager fragmentManager, String tag)
        {
            SimpleFonseDialogFragment dialog = new SimpleFonseDialogFragment();
            dialog.setArguments(args);
            dialog.listener = listener;
            dialog.show(fragmentManager, tag);
            return dialog;
        }
    }
}
