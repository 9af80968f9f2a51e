/*
 * Enumerates the text styles a MetaLabel can report and apply.
 */
package ca.evtara.fiberemote.dynamic.ui;

public enum MetaTextStyle
{
    CARD_MESSAGE_TITLE,
    CARD_MESSAGE,
}
