/*
 * Text value shown in a cell: the string, its style and a maximum line count, compared by value.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.ui.dynamic.CellText;

public class CellTextImpl implements CellText
{
    private String text;
    private Style style;
    private int maxLines;

    public CellTextImpl(String text, Style style, int maxLines)
    {
        this.text = text;
        this.style = style;
        this.maxLines = maxLines;
    }

    @Override
    public String getText()
    {
        return text;
    }

    @Override
    public int getMaxLines()
    {
        return maxLines;
    }

    public void setMaxLines(int maxLines)
    {
        // maxLines is the only mutable field, and it feeds both equals and hashCode.
        this.maxLines = maxLines;
    }

    @Override
    public Style getStyle()
    {
        return style;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CellTextImpl cellText = (CellTextImpl) o;

        // text is compared null-safely, while style is compared by identity.
        return maxLines == cellText.maxLines &&
                (text != null ? text.equals(cellText.text) : cellText.text == null) &&
                style == cellText.style;

    }

    @Override
    public int hashCode()
    {
        // Combines the fields with multiplier 31, matching equals. For example, null text, null
        // style and maxLines 2 give 0, then 0*31+0 = 0, then 0*31+2 = 2.
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (style != null ? style.hashCode() : 0);
        result = 31 * result + maxLines;
        return result;
    }
}
