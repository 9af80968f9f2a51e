/*
 * Image view showing a recording indicator for a RecordingState. setRecordingState first makes the
 * view visible, then shows one drawable for a recorded or single-episode recording and another for
 * a series recording. NONE clears the image and collapses the view.
 */
package ca.evtara.fiberemote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.RecordingState;

public class RecordingStateImageView extends ImageView {

    public RecordingStateImageView(Context context) {
        super(context);
    }

    public RecordingStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordingStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRecordingState(RecordingState recordingState){
        setVisibility(View.VISIBLE);
        // A null state throws NullPointerException here; a constant without a case keeps the
        // previous image but is still made visible.
        switch (recordingState){
            case RECORDED:
            case RECORDING_EPISODE:
                setImageResource(R.drawable.redcrcl);
                break;
            case RECORDING_SERIES:
                setImageResource(R.drawable.reddbllrcrcl);
                break;
            case NONE:
                setImageDrawable(null);
                setVisibility(View.GONE);
                break;
        }
    }

}
