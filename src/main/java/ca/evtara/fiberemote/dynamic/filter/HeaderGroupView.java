/*
 * A text view used as a section header in the filter list; the shorter constructors chain to the
 * three-argument one with null attributes and style 0, and setHeaderGroupName only sets the text.
 */
package ca.evtara.fiberemote.dynamic.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HeaderGroupView extends TextView {
    public HeaderGroupView(Context context) {
        this(context, null);
    }

    public HeaderGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderGroupName(String headerGroupName) {
        this.setText(headerGroupName);
    }
}
