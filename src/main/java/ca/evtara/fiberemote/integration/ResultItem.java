/*
 * Holds one test row's text, error text (empty until a failure) and background color (0 until
 * updated).
 */
package ca.evtara.fiberemote.integration;

public class ResultItem
{

    public String error;

    public String text;
    public int color;

    public ResultItem(String text)
    {
        error = "";
        color = 0;
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
