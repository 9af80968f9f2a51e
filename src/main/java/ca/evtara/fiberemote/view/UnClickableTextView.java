/*
 * A TextView that can never become clickable. setClickable and setOnClickListener are ignored, and
 * isClickable always reports false. The constructors only pass their arguments through to
 * TextView.
 */
package ca.evtara.fiberemote.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class UnClickableTextView extends TextView
{
    public UnClickableTextView(Context context)
    {
        super(context);
    }

    public UnClickableTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UnClickableTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public UnClickableTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setClickable(boolean clickable)
    {
       // override -> don't call super
    }

    /**
     * Not forwarded, because View.setOnClickListener would also make the view clickable; the
     * listener is simply dropped.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
       // override -> don't call super
    }

    @Override
    public boolean isClickable()
    {
        return false;
    }
}
