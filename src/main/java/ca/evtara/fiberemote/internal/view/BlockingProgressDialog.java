/*
 * Progress dialog the user cannot cancel, drawn with no title over a transparent window
 * background, showing an optional message under its progress view.
 */
package ca.evtara.fiberemote.internal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;

public class BlockingProgressDialog extends AlertDialog {

    /**
     * Read only in onCreate, which applies it to the layout.
     */
    private CharSequence progressMessage;

    public BlockingProgressDialog(Context context) {
        this(context, 0);
    }

    public BlockingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * onCreate runs once, when the dialog is first created, so setMessage must be called before
     * the first show; later calls do not change the visible text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));
        // Window features must be requested before setContentView, which the Android framework
        // otherwise rejects with an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Turns off cancelling by the back key and by touches outside the dialog.
        setCancelable(false);

        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final View view = layoutInflater.inflate(R.layout.view_blocking_progressbar, null);
        final TextView progressMessageView = ButterKnife.findById(view, R.id.view_blocking_progressbar_message);
        this.setContentView(view);

        // A null or empty message hides the text view entirely rather than leaving a blank line.
        if (progressMessage != null && progressMessage.length() > 0) {
            progressMessageView.setText(progressMessage);
            progressMessageView.setVisibility(View.VISIBLE);
        } else {
            progressMessageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMessage(CharSequence progressMessage) {
        this.progressMessage = progressMessage;
    }
}
