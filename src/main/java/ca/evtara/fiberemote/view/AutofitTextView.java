/*
 * Extends the library's autofit text view so a layout can set the minimum text size through this
 * app's own styleable. The two-argument constructor funnels into the three-argument one, which
 * reads that value; the one-argument constructor keeps the library default.
 */
package ca.evtara.fiberemote.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import ca.evtara.fiberemote.R;

public class AutofitTextView extends me.grantland.widget.AutofitTextView {

    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
            try {
                // getDimension returns the XML value already converted to pixels, hence
                // COMPLEX_UNIT_PX below; when the attribute is absent the current minimum is
                // reapplied unchanged.
                float minTextSize = a.getDimension(0, getMinTextSize());
                setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            } finally {
                a.recycle();
            }
        }
    }
}
