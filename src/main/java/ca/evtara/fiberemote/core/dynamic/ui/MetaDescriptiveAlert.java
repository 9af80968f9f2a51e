package ca.evtara.fiberemote.core.dynamic.ui;

/**
 * Holds only the TextType enum, which says how alert text is interpreted.
 */
public interface MetaDescriptiveAlert
{
    /**
     * To specify the way the text must be interpreted
     */
    enum TextType
    {
        /**
         * The text can be rendered as is, no special processing.
         */
        PLAIN,
        /**
         * The text is in markdown and must be converted to the usual native equivalent AttributedText
         */
        MARKDOWN
    }

}
