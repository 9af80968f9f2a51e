/*
 * Card subsection holding one marker text string, set at construction and returned unchanged by
 * getMarkerText.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.MarkerTextSubSection;

public class MarkerTextSubSectionImpl extends BaseDynamicCardSubSectionImpl implements MarkerTextSubSection
{
    private final String markerText;

    public MarkerTextSubSectionImpl(String markerText)
    {
        this.markerText = markerText;
    }

    @Override
    public String getMarkerText()
    {
        return markerText;
    }

}
