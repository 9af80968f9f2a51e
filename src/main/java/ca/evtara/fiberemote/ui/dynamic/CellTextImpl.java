/*
 * Plain holder for a cell's text, style and line limit, with no validation of any of them.
 */
package ca.evtara.fiberemote.ui.dynamic;

public class CellTextImpl implements CellText
{
    private String text;
    private Style style;
    private int maxLines;

    /**
     * Leaves text and style null and maxLines at zero.
     */
    public CellTextImpl()
    {
        //for serialization
    }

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

    @Override
    public Style getStyle()
    {
        return style;
    }

}
