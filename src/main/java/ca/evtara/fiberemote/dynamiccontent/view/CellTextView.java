/*
 * Applies a CellText to a text view: setCellText copies its text, line limit and style, and
 * setCellTextOrHide also hides the view when there is none. A textAppearance set in the layout is
 * read once in the constructor and then overrides the style-based appearance on every call.
 */
package ca.evtara.fiberemote.dynamiccontent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ca.evtara.fiberemote.internal.view.QuotedTextView;
import ca.evtara.fiberemote.ui.dynamic.CellText;

import org.apache.commons.lang.Validate;
import ca.evtara.fiberemote.R;

public class CellTextView extends QuotedTextView
{
    private static final String ANDROID_SCHEMA_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Holds the layout's android:textAppearance resource, or defStyle when that attribute is
     * absent; any value above zero wins over the CellText style.
     */
    private int customTextAppearence;

    public CellTextView(Context context)
    {
        this(context, null);
    }

    public CellTextView(Context context, AttributeSet set)
    {
        this(context, set, 0);
    }

    public CellTextView(Context context, AttributeSet set, int defStyle)
    {
        super(context, set, defStyle);

        // keep the textAppearance given in the layout so it takes precedence over the cell text style
        customTextAppearence = set != null ? set.getAttributeResourceValue(ANDROID_SCHEMA_NS, "textAppearance", defStyle) : defStyle;

        setQuotingEnabled(false);
    }

    private int getTextAppearence(CellText.Style style)
    {
        int textAppearence;
        if (customTextAppearence > 0)
        {
            textAppearence = customTextAppearence;
        }
        else
        {
            // Only TITLE and DETAILS map to an appearance; any other style throws
            // IllegalArgumentException, and a null style fails in the switch with a
            // NullPointerException.
            switch(style)
            {
                case TITLE:
                    textAppearence = R.style.cell_text_appearence_title;
                    break;
                case DETAILS:
                    textAppearence = R.style.cell_text_appearence_details;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown CellText.Style");
            }
        }
        return textAppearence;
    }

    public void setCellText(CellText cellText)
    {
        // Validate.notNull rejects a null CellText with an IllegalArgumentException;
        // setCellTextOrHide is the entry point that accepts null.
        Validate.notNull(cellText);

        setText(cellText.getText());
        setMaxLines(cellText.getMaxLines());
        setTextAppearance(getContext(), getTextAppearence(cellText.getStyle()));
    }

    public void setCellTextOrHide(CellText cellText)
    {
        if (cellText == null)
        {
            setVisibility(View.GONE);
        }
        else
        {
            // Visibility is restored because a reused view may have been hidden for an earlier
            // null CellText.
            setVisibility(View.VISIBLE);
            setCellText(cellText);
        }
    }
}
