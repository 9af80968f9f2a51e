package ca.evtara.fiberemote.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;

/**
 * The button the meta button factory builds for a MetaButton.
 */
public class LoadingButton extends AppCompatButton
{
    public LoadingButton(Context context)
    {
        super(context);
    }
}
