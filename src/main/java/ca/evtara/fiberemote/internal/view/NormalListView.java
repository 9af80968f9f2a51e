package ca.evtara.fiberemote.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A plain vertical ListView that callers drive through ListViewInterface.
 */
public class NormalListView extends ListView implements ListViewInterface
{

    public NormalListView(Context context)
    {
        super(context);
    }

    public NormalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NormalListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
